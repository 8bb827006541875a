/*
 * Runs a landscape, full-screen player that steps through one surah entry by entry, with an ad
 * banner loaded at start. Each index shows the matching verse string and plays the matching raw
 * clip through one MediaPlayer, which is reset and refilled rather than recreated. next() and
 * previous() move the shared index, reveal or hide one ff layout and restart playback. The
 * completion listener calls next(), so clips chain until the index runs past the clip list and the
 * catch branch shows the replay button. play() and looop() toggle pause and repeat,
 * onAudioFocusChange reacts to focus changes, and Back and onDestroy stop the player, which
 * onDestroy then releases.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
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

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Implementing OnAudioFocusChangeListener lets the activity pass itself both to requestAudioFocus
 * and to abandonAudioFocus.
 */
class S30 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener{

    /**
     * Flipped by play(): true means audio is running, so the next tap pauses. looop() keeps its
     * own flag, looping.
     */
    var playing = true
    /**
     * False means a finished clip advances through next(). True means the finished clip restarts,
     * so one verse repeats.
     */
    var looping = false


    /**
     * Created once in onCreate and reused by every track change. Each !! here assumes onCreate has
     * run, and onDestroy releases it.
     */
    var sound: MediaPlayer? = null
    /**
     * Shared position in verses and clips, starting at 0. next() can push it to 17, one past the
     * last clip, and previous() can briefly make it -1; each method's catch branch handles that
     * value.
     */
    var index: Int? = null
    lateinit var mycustum: Typeface
    /**
     * Loaded from R.array.s30 in onCreate and read with the same index as clips.
     */
    var verses: Array<String>? = null
    var s: Int = 0

    /**
     * Index i plays clips[i] and shows verses[i], so both must keep the same order. Valid
     * indices here are 0..16.
     */
    var clips = arrayOf(R.raw.s301, R.raw.s302, R.raw.s303, R.raw.s304, R.raw.s305, R.raw.s306, R.raw.s307, R.raw.s308, R.raw.s309, R.raw.s3010, R.raw.s3011, R.raw.s3012, R.raw.s3013, R.raw.s3014, R.raw.s3015, R.raw.s3016, R.raw.s3017)


    /**
     * Runs in this order: window setup, ad request, title font and text, verse 0, clip 0 started,
     * audio focus requested, then the button and completion listeners wired.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The font is loaded from assets once and applied only to the title view.
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).setText("سورة الطارق")
        index = 0
        verses = resources.getStringArray(R.array.s30)
        findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])

        // MediaPlayer.create returns an already prepared player, so start() can follow at once.
        // Later tracks reuse this object through reset, setDataSource and prepare.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Besides asking for focus, this assigns audioManager, which removeAudioFocus in onDestroy
        // depends on.
        requestAudioFocus()
        // ff0 is shown from the start. ff1..ff19 are revealed as next() reaches each index.
        findViewById<LinearLayout>(R.id.ff0).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                next()
            }

        })
        findViewById<ImageView>(R.id.ppack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                previous()
            }

        })
        // Chains tracks, so finishing one entry moves on to the next through next(). looop()
        // replaces this listener.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                next()

            }
        })
        // Replay restarts from entry 0. It hides every revealed layout, resets the index and loads
        // clip 0 into the existing player. It also sets playing to true and shows the pause icon,
        // so the next play() tap pauses.
        findViewById<ImageView>(R.id.replayy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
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
                // reset() puts the player back to idle, where setDataSource is allowed. prepare()
                // is synchronous, so start() can follow directly. The descriptor is closed only
                // after playback has started.
                val afdd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afdd.getFileDescriptor(), afdd.getStartOffset(), afdd.getDeclaredLength())
                sound!!.prepare()
                sound!!.start()
                afdd.close()
            }
        })
    }


    /**
     * Bound in onCreate before loadAd is called on it.
     */
    lateinit var mAdView: AdView
    /**
     * Advances one entry. Example: from index 4 it sets 5, shows verses[5], plays clips[5] and
     * reveals ff5. From 16 the increment gives 17, and indexing at 17 throws, at the latest on
     * clips[17], which sends control to the catch branch.
     */
    fun next() {
        // Stopping first keeps the old clip from sounding while the new source loads.
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the verse text from 0 to full size about its centre over 600 ms. The overshoot
        // interpolator takes it briefly past full size before it settles.
        val myAnim = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val interpolator = OvershootInterpolator()
        myAnim.setDuration(600)
        myAnim.setInterpolator(interpolator)

        findViewById<TextView>(R.id.tex_s1).startAnimation(myAnim)
        try {
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afdd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afdd.getFileDescriptor(), afdd.getStartOffset(), afdd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afdd.close()
            // Only the layout for the new index is revealed. Earlier ones stay visible from
            // earlier calls, so ff1 up to ff(index) all show. Cases 17 to 19 need index values
            // that throw before this when is reached.
            when (index) {


                1 -> findViewById<LinearLayout>(R.id.ff1).setVisibility(View.VISIBLE)

                2 -> findViewById<LinearLayout>(R.id.ff2).setVisibility(View.VISIBLE)

                3 -> findViewById<LinearLayout>(R.id.ff3).setVisibility(View.VISIBLE)

                4 -> findViewById<LinearLayout>(R.id.ff4).setVisibility(View.VISIBLE)

                5 -> findViewById<LinearLayout>(R.id.ff5).setVisibility(View.VISIBLE)

                6 -> findViewById<LinearLayout>(R.id.ff6).setVisibility(View.VISIBLE)

                7 -> findViewById<LinearLayout>(R.id.ff7).setVisibility(View.VISIBLE)

                8 -> findViewById<LinearLayout>(R.id.ff8).setVisibility(View.VISIBLE)

                9 -> findViewById<LinearLayout>(R.id.ff9).setVisibility(View.VISIBLE)

                10 -> findViewById<LinearLayout>(R.id.ff10).setVisibility(View.VISIBLE)

                11 -> findViewById<LinearLayout>(R.id.ff11).setVisibility(View.VISIBLE)

                12 -> findViewById<LinearLayout>(R.id.ff12).setVisibility(View.VISIBLE)

                13 -> findViewById<LinearLayout>(R.id.ff13).setVisibility(View.VISIBLE)

                14 -> findViewById<LinearLayout>(R.id.ff14).setVisibility(View.VISIBLE)

                15 -> findViewById<LinearLayout>(R.id.ff15).setVisibility(View.VISIBLE)

                16 -> findViewById<LinearLayout>(R.id.ff16).setVisibility(View.VISIBLE)

                17 -> findViewById<LinearLayout>(R.id.ff17).setVisibility(View.VISIBLE)

                18 -> findViewById<LinearLayout>(R.id.ff18).setVisibility(View.VISIBLE)

                19 -> findViewById<LinearLayout>(R.id.ff19).setVisibility(View.VISIBLE)

            }
        } catch (e: Exception) {
            // End-of-list path. The index stays at 17 and the replay button appears. prepare()
            // readies the stopped player, so a play() tap (playing is now false) starts the clip
            // that was last loaded.
            findViewById<ImageView>(R.id.replayy).setVisibility(View.VISIBLE)
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }


    }

    /**
     * Steps back one entry and hides the replay button. Example: from index 3 the index becomes 2
     * and clips[2] plays. The when on index + 1 = 3 then hides ff3, the layout next() revealed on
     * reaching 3.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val myAnim = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val interpolator = OvershootInterpolator()
        myAnim.setDuration(600)
        myAnim.setInterpolator(interpolator)

        findViewById<TextView>(R.id.tex_s1).startAnimation(myAnim)
        try {
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afdd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afdd.getFileDescriptor(), afdd.getStartOffset(), afdd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afdd.close()
            when (index!! + 1) {
                19 -> findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)

                18 -> findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)

                17 -> findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)

                16 -> findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)

                15 -> findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)

                14 -> findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)

                13 -> findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)

                12 -> findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)

                11 -> findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)

                10 -> findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)

                9 -> findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)

                8 -> findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)

                7 -> findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)

                6 -> findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)

                5 -> findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)

                4 -> findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)

                3 -> findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)

                2 -> findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)

                1 -> findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            // Stepping back from 0 makes the index -1, and verses[-1] throws. This branch resets
            // to entry 0, hides every layout and plays clip 0 again, just as the replay button
            // does.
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
            val afdd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afdd.getFileDescriptor(), afdd.getStartOffset(), afdd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afdd.close()
        }
    }

    /**
     * Every branch acts on the one shared player. Ducking lowers the volume to 0.1 on both
     * channels, and GAIN sets it back to 1.0. A transient loss pauses playback without changing
     * playing or the icon.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }

            // Permanent loss stops the player but keeps it, so later taps, Back and onDestroy can
            // still use it.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying()) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying()) sound!!.pause()

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying()) sound!!.setVolume(0.1f, 0.1f)
        }

    }




    /**
     * Assigned only inside requestAudioFocus. Reading it before that call throws
     * UninitializedPropertyAccessException, so removeAudioFocus depends on onCreate having
     * requested focus.
     */
    lateinit var audioManager: AudioManager

    private// Request audio focus for playback
    /**
     * Uses the stream-type form of the request with STREAM_MUSIC and full GAIN. It returns true
     * only when the system grants focus at once.
     */
    fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private// Abandon audio focus
    /**
     * Passes the same listener object that requested focus, which is how the system matches the
     * abandon to the request.
     */
    fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }


    /**
     * Acts on the playing flag: true pauses and shows the play icon, false starts and shows the
     * pause icon, and then the flag flips. next(), previous() and replay set the flag back to true
     * because they start playback themselves.
     */
    fun play(view: View) {
        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    /**
     * Swaps the completion listener on the shared player. Turning repeat on makes completion
     * restart the same clip. Turning it off makes completion call next() again, as in onCreate. A
     * toast and the icon show the new mode.
     */
    fun looop(view: View) {
        if (!looping) {
            // Wiggles the icon through rotations of 5, -5 and 0 degrees at 100 ms per run. The run
            // repeats 10 more times, about 1.1 s in all.
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {

                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

                    // A player that has completed can be started again from the beginning without
                    // another prepare().
                    sound!!.start()

                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {

                    next()
                }
            })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        // The flag flips after the listener swap, so it names the mode just set.
        looping = !looping
    }

    /**
     * Stops audio only while it is playing, then finishes in either case. onBackPressed does the
     * same for the system Back key. Neither releases the player, which is left to onDestroy.
     */
    fun back_activity(view: View) {


        if (sound!!.isPlaying()) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }


    }

    override fun onBackPressed() {


        if (sound!!.isPlaying()) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Abandons focus, stops the player if it is playing, calls finish() again, and releases the
     * player last, so every earlier call still has a live player. The sound field keeps the
     * released object afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()

        if (sound!!.isPlaying()) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
        sound!!.release()
    }

}
