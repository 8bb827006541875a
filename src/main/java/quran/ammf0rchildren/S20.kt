/*
 * Shows one surah an ayah at a time on a full-screen landscape screen, pairing each ayah's text
 * from a string array with an audio clip from raw resources and playing them through one reused
 * MediaPlayer. The shared state is index: next(), previous(), the replay handler and the restart
 * path in previous() all move it, then reload the player with reset, setDataSource, prepare and
 * start. Panels ff0 to ffN stay visible up to the current ayah, so moving forward reveals one
 * panel and moving back hides one. A finished clip calls next() unless looop() has swapped the
 * listener to restart the same clip, and audio focus changes pause, duck or stop the player.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.graphics.Typeface

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Plays one surah ayah by ayah: index selects the text in verses and the clip in clips
 * together, so both must list the ayat in the same order.
 */
class S20 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Created once in onCreate and reused for every ayah. Every method dereferences it with !!, so
     * none may run before onCreate assigns it.
     */
    var sound: MediaPlayer? = null
    /**
     * Set to 0 in onCreate and moved only by next(), previous() and the replay handler. When
     * next() runs off the end, the field keeps the out-of-range value, so a later previous() steps
     * back onto the last valid ayah.
     */
    var index: Int? = null
    /**
     * Loaded from R.array.s20 in onCreate. Its length, together with the size of clips, bounds the
     * usable index range.
     */
    var verses: Array<String>? = null
    /**
     * 19 clips, so valid indexes are 0..18. Stepping past either end throws, and next() and
     * previous() rely on that to detect the ends.
     */
    var clips = arrayOf(
        R.raw.s201,
        R.raw.s202,
        R.raw.s203,
        R.raw.s204,
        R.raw.s205,
        R.raw.s206,
        R.raw.s207,
        R.raw.s208,
        R.raw.s209,
        R.raw.s2010,
        R.raw.s2011,
        R.raw.s2012,
        R.raw.s2013,
        R.raw.s2014,
        R.raw.s2015,
        R.raw.s2016,
        R.raw.s2017,
        R.raw.s2018,
        R.raw.s2019
    )
    lateinit var mAdView: AdView
    /**
     * Built from the asset font/ar.ttf and applied to the title view only.
     */
    lateinit var mycustum: Typeface
    var s: Int = 0
    /**
     * Play state, read and flipped by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * False means a finished clip advances through next(). True means it restarts the current
     * clip. Only looop() flips it, and the starting value false matches the listener set in
     * onCreate.
     */
    var looping = false
    /**
     * Assigned only in requestAudioFocus(). removeAudioFocus() reads it, so focus must have been
     * requested first or the lateinit access throws.
     */
    lateinit var audioManager: AudioManager
    /**
     * Sets up the screen, then starts ayah 0 at once. MediaPlayer.create returns an already
     * prepared player, so start() can follow directly, while later clips go through reset and
     * prepare by hand.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s1)
        // FLAG_FULLSCREEN is passed as both the flags and the mask, so only that one window flag
        // changes.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //-----------------------------ad id code------------------------------
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        //-----------------------------ad id end code---------------------------
        //---------------------------------add font-----------------------------
        mycustum = Typeface.createFromAsset(this.assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).setText("سورة العلق")
        index = 0
        verses = resources.getStringArray(R.array.s20)
        // Text and clip are both read at index 0 here, and the same index drives both arrays
        // everywhere else.
        findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Playback has already started by this point, so it continues whether or not the focus
        // request is granted.
        requestAudioFocus()
        // ff0 goes with index 0. next() shows ffN when it reaches index N.
        findViewById<LinearLayout>(R.id.ff0).setVisibility(View.VISIBLE)



        //code for forward only----------------------------------------------------------------------------
        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                next()
            }
        })
        //code for packward only-------------------------
        findViewById<ImageView>(R.id.ppack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                previous()
            }
        })
        // Auto-advance. It is set once on the single player, and the same MediaPlayer object is
        // reused for every clip, so this listener stays in place until looop() replaces it.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        // Restarts from the first ayah. It hides ff1 to ff19 but leaves ff0 visible, which matches
        // the state onCreate sets up, and it sets playing true to match the pause icon.
        findViewById<ImageView>(R.id.replayy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing = true
                sound!!.stop()
                index = 0
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
                // The descriptor is opened before reset() and closed only after start(), so it
                // stays open while setDataSource and prepare read from it.
                val afd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                // prepare() is synchronous, so start() can follow at once; the tap handler waits
                // until the clip is ready.
                sound!!.prepare()
                sound!!.start()
                afd.close()
            }
        })
    }

    /////////////////////////////player enxted for activities//////////////////////////////////////
    fun next() {
        // Advances one ayah: stops the current clip, pops the text in, then loads verses and clips
        // at index+1 into the same player. The forward button and clip completion both call it, so
        // a completion at the last ayah also lands in the catch. Example: from index 4 it shows
        // verses[4+1], plays clips[5] and reveals ff5.
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        // playing is set true before the try so that play() agrees with the pause icon. The catch
        // sets it back to false when there is no next ayah.
        playing = true
        // Scales the text from zero to full size around its centre over 600 ms. The overshoot
        // interpolator goes slightly past full size before settling.
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        scale.setDuration(600)
        scale.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(scale)
        try {

            // index rises before any array access, so if an access throws, the field keeps the
            // raised value.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Reveals only the panel for the new index while earlier panels stay visible, so at
            // index N panels ff0 through ffN are shown.
            if (index != null && index == 1) {
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.VISIBLE)
            } else if (index != null && index == 2) {
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.VISIBLE)
            } else if (index != null && index == 3) {
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.VISIBLE)
            } else if (index != null && index == 4) {
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.VISIBLE)
            } else if (index != null && index == 5) {
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.VISIBLE)
            } else if (index != null && index == 6) {
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.VISIBLE)
            } else if (index != null && index == 7) {
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.VISIBLE)
            } else if (index != null && index == 8) {
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.VISIBLE)
            } else if (index != null && index == 9) {
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.VISIBLE)
            } else if (index != null && index == 10) {
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.VISIBLE)
            }
            else if (index != null && index == 11) {
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.VISIBLE)
            } else if (index != null && index == 12) {
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.VISIBLE)
            } else if (index != null && index == 13) {
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.VISIBLE)
            } else if (index != null && index == 14) {
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.VISIBLE)
            } else if (index != null && index == 15) {
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.VISIBLE)
            } else if (index != null && index == 16) {
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.VISIBLE)
            } else if (index != null && index == 17) {
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.VISIBLE)
            } else if (index != null && index == 18) {
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.VISIBLE)
            } else if (index != null && index == 19) {
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            // Reached whenever the next index has no text or clip. The last clip is prepared
            // again, so play can replay it; the replay button restarts from the first ayah.
            findViewById<ImageView>(R.id.replayy).setVisibility(View.VISIBLE)
            sound!!.prepare()
            // With playing false, the next play() tap calls start() on the re-prepared clip
            // instead of pause().
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }

    ///////////////////////////END///////////////////
    fun previous() {
        // Steps back one ayah, mirroring next(): stop, animate, then load index-1. Example: from 5
        // it plays clips[4] and hides ff5. Hiding the replay button means a step back from past
        // the end leaves the restart control off screen.
        findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        scale.setDuration(600)
        scale.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(scale)
        try {
            // From index 0 this gives -1. verses[-1] throws before any clip is touched.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the panel of the ayah being left, numbered one above the new index. Example:
            // going from 3 to 2 hides ff3.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            // This local index shadows the field, so the chain below tests the panel number while
            // the field keeps the new position.
            if (index != null && index == 1) {
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
            } else if (index != null && index == 2) {
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
            } else if (index != null && index == 3) {
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
            } else if (index != null && index == 4) {
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
            } else if (index != null && index == 5) {
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
            } else if (index != null && index == 6) {
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
            } else if (index != null && index == 7) {
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
            } else if (index != null && index == 8) {
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
            } else if (index != null && index == 9) {
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
            } else if (index != null && index == 10) {
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
            } else if (index != null && index == 11) {
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
            } else if (index != null && index == 12) {
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
            } else if (index != null && index == 13) {
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
            } else if (index != null && index == 14) {
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
            } else if (index != null && index == 15) {
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
            } else if (index != null && index == 16) {
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
            } else if (index != null && index == 17) {
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
            } else if (index != null && index == 18) {
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
            } else if (index != null && index == 19) {
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            // stepped before the first ayah: start over from the beginning
            findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
            sound!!.stop()
            // Reaches the same state as the replay handler: index 0, ff0 left visible, ff1 to ff19
            // hidden, clip 0 playing, and playing still true from the top of the method.
            index = 0
            findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    ///////////////////////////////Audio Focus Code//////////////////
    override fun onAudioFocusChange(focus: Int) {
        // Handles focus changes for the request made in onCreate. Transient losses touch only the
        // player; the playing flag and the play icon change only on a lasting loss.
        when (focus) {
            // Regaining focus sets both channels back to full volume, undoing the duck below. It
            // does not call start().
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! == null) {
                } else {
                    sound!!.setVolume(1f, 1f)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS//long activity-->Stop
            -> {
                // On a lasting loss playback stops. The player is kept, so later taps can load and
                // play the next clip.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // prepare() after stop() returns the player to a prepared state, so a later
                    // play() tap can start it again.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
            // A short loss pauses in place and keeps the position. playing stays true and the icon
            // is left unchanged.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT//short activity-->pause
            -> if (sound!!.isPlaying) sound!!.pause()
            // Ducking lowers both channels to a tenth of full volume until a gain sets 1.0 again.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK//short activity reduce sound volumn-->reduce sound
            -> if (sound!!.isPlaying) {
                sound!!.setVolume(.1f, .1f)
            }
        }
    }

    /**
     * Uses the stream-type form of requestAudioFocus on the music stream, asking for full gain,
     * and returns true only for AUDIOFOCUS_REQUEST_GRANTED. It also assigns audioManager, which
     * removeAudioFocus() needs.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result: Int = audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Called from onDestroy. Returns true when the request to abandon focus is granted.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager!!.abandonAudioFocus(this)
    }

    ///////////////////////////////FINISH//////////////////////////////
    ///////////////////////////PLAY AND PAUSE///////////////////
    fun play(view: View) {
        // Toggles on the playing flag, not on sound.isPlaying, so every method that starts or
        // stops the player must keep the flag and the icon in step. Example: with playing true it
        // pauses, shows the play icon and leaves the flag false. The View parameter is not read.
        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    ////////////////////LLOOP/////////////////
    fun looop(view: View) {
        // Swaps the completion listener instead of using the player's own looping. Both branches
        // shake the loop icon with rotation keyframes 5, 5, 5, -5, 0 over 100 ms. repeatCount 10
        // gives 11 runs, about 1.1 s in all.
        if (!looping) {
            val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Loop on: each completion restarts the same clip, so index never advances and
            // next() is not called.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // The icon is set to pause because the clip starts again from the beginning
                    // straight away.
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Loop off: completion goes back to next(), the same auto-advance set in onCreate.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    next()
                }
            })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        // The flag flips after the branch, so it records the mode just applied. next(), previous()
        // and the replay handler never touch it, so the mode carries across ayat.
        looping = !looping
    }
    //////////////////////////END////////////////////
    ////////////////////////BACK TO MAIN ACTIVITY////////////////
    fun back_activity(view: View) {
        // Stops a playing clip, then finishes; finish() runs in both branches. The View parameter
        // is not read.
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else finish()
    }

    /**
     * Does the same as back_activity() and calls finish() directly instead of the superclass back
     * handling.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else finish()
    }

    /**
     * Abandons focus, stops a playing clip and calls release() last, since isPlaying and stop()
     * must not be used on a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else finish()
        sound!!.release()
    }
}
