/*
 * Plays one chapter verse by verse in a landscape, full-screen screen. The shared index picks the
 * verse text from a string array and the raw audio clip from clips, and a single MediaPlayer is
 * reused for each clip. Forward, back, replay, completion and looping all move or hold that index,
 * and they show or hide one row layout per verse so the rows reached so far stay visible. The
 * play, loop and focus handlers keep the playing flag and the play/pause icon in step. onCreate
 * must run first, because every other method dereferences verses, index and sound with !!, and it
 * also loads a banner ad and an interstitial that is shown on exit.
 */
package quran.ammf0rchildren

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.content.Context
import android.content.pm.ActivityInfo
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * Implements OnAudioFocusChangeListener so the activity itself can be passed to requestAudioFocus
 * and receive focus changes in onAudioFocusChange.
 */
class S35 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Loaded from assets in onCreate and applied only to the title view.
     */
    lateinit var mycustum: Typeface
    /**
     * Null until onCreate fills it; it is indexed by the same index as clips, so entry k is shown
     * while clip k plays.
     */
    var verses: Array<String>? = null
    /**
     * Loaded in onCreate and reloaded after each close; it is shown only when the user leaves
     * while audio is still playing.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * One player reused for every clip through reset and setDataSource rather than recreated;
     * onDestroy releases it, after which no method may touch it.
     */
    var sound: MediaPlayer? = null
    lateinit var mAdView: AdView
    /**
     * Starts true because onCreate begins playback at once; play() flips it, and next, previous,
     * replay and focus loss set it directly to match the icon they draw.
     */
    var playing = true
    /**
     * false means completion advances to the next verse, true means completion restarts the same
     * clip; only looop() flips it.
     */
    var looping = false
    /**
     * Set to 0 in onCreate and kept in 0..28 for playable clips; next and previous briefly push it
     * to 29 or -1, which their catch blocks handle.
     */
    var index: Int? = null
    var s = 0
    lateinit var audioManager: AudioManager
    /**
     * 29 clips, indexes 0 to 28, so index k plays clips[k] alongside verses[k], and reaching k in
     * next() reveals row ffk.
     */
    var clips = arrayOf(R.raw.s351, R.raw.s352, R.raw.s353, R.raw.s354, R.raw.s355, R.raw.s356, R.raw.s357,
        R.raw.s358, R.raw.s359, R.raw.s3510, R.raw.s3511, R.raw.s3512, R.raw.s3513, R.raw.s3514, R.raw.s3515, R.raw.s3516, R.raw.s3517, R.raw.s3518, R.raw.s3519,
        R.raw.s3520, R.raw.s3521, R.raw.s3522, R.raw.s3523, R.raw.s3524, R.raw.s3525, R.raw.s3526, R.raw.s3527, R.raw.s3528, R.raw.s3529)

    /**
     * Order matters: the content view must be set before any findViewById, and sound must exist
     * before the listeners that use it are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape is requested before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s27)

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView = findViewById(R.id.adView)
        val adRequest1 = AdRequest.Builder()
                .build()

        // The banner is loaded once per screen and never reloaded here.
        mAdView.loadAd(adRequest1)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // Reloading on close lets isLoaded become true again if the interstitial is shown and
        // dismissed while this screen is still open.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        }
        // The first load starts now so an ad may be ready by the time the user leaves.
        requestNewInterstitial()
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")

        var m = findViewById<TextView>(R.id.tex_name)
        m.setTypeface(mycustum)
        m = findViewById(R.id.tex_name)
        m.text = "سورة التكوير"

        // Starting at 0 pairs the first verse string with the first clip.
        index = 0
        verses = resources.getStringArray(R.array.s35)

        m = findViewById(R.id.tex_s1)
        m.text = verses!![index!!]

        // MediaPlayer.create hands back a prepared player, so start can follow without a prepare
        // call.
        sound = MediaPlayer.create(this, clips[index!!])

        sound!!.start()
        // Passing this as the listener routes later focus changes to onAudioFocusChange; it also
        // sets audioManager, which removeAudioFocus needs.
        requestAudioFocus()

        var layout = findViewById<LinearLayout>(R.id.ff0)
        // Row ff0 belongs to verse 0 and is shown from the start; next() only reveals ff1 and
        // later, and the replay and restart paths never hide ff0.
        layout.visibility = View.VISIBLE
        // forward  button
        var i = findViewById<ImageView>(R.id.pforward)
        i.setOnClickListener { next() }
        i = findViewById(R.id.ppack)
        i.setOnClickListener { previous() }
        // Default auto-advance: when a clip ends, next() plays the following verse. looop() swaps
        // this listener out and back.
        sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            next()
        })
            // The replay button is made visible only by next()'s catch at the end of the chapter;
            // a click rewinds to verse 0, hides rows ff1 to ff29 and plays clip 0.
            i = findViewById(R.id.replayy)
            i.setOnClickListener {
                i.visibility = View.GONE
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                // Playback restarts below, so the flag and icon are set to the pause state.
                playing = true
                // Stopping first makes the following reset start from a known state.
                sound!!.stop()

                index = 0
                var layout = findViewById<LinearLayout>(R.id.ff1)
                layout.visibility = View.GONE

                 layout = findViewById(R.id.ff2)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff3)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff4)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff5)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff6)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff7)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff8)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff9)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff10)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff11)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff12)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff13)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff14)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff15)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff16)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff17)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff18)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff19)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff20)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff21)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff22)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff23)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff24)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff25)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff26)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff27)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff28)
                layout.visibility = View.GONE
                layout = findViewById(R.id.ff29)
                layout.visibility = View.GONE
                var m = findViewById<TextView>(R.id.tex_s1)
                m.text = verses!![index!!]

                // A raw resource lives inside the package file, so the descriptor comes with a
                // start offset and length, and all three are passed to setDataSource.
                val afd = resources.openRawResourceFd(clips[index!!])
                // The same reset, setDataSource, prepare and start sequence as in next(), here
                // reloading clip 0.
                sound!!.reset()
                sound!!.setDataSource(
                    afd!!.fileDescriptor,
                    afd!!.startOffset,
                    afd!!.declaredLength
                )
                sound!!.prepare()
                sound!!.start()

                // The descriptor belongs to this code and is closed once the player has been given
                // its source.
                afd!!.close()

            }
    }

    /**
     * Advances one verse: stops the current clip, animates the verse text, loads the next text and
     * clip, and reveals that verse's row. For example, from index 3 it sets index 4, shows
     * verses[4], plays clips[4] and makes ff4 visible.
     */
    fun next() {
        sound!!.stop()
        val playButton = findViewById<ImageView>(R.id.pplay)
        playButton.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales from 0 to full size on both axes around the view's centre (pivot 0.5 of its own
        // width and height); with 600 ms and an overshoot interpolator the text grows slightly
        // past full size and then settles.
        val a = ScaleAnimation(
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        a.setDuration(600)
        a.setInterpolator(OvershootInterpolator())
        var m = findViewById<TextView>(R.id.tex_s1)
        m.startAnimation(a)
        try {
            // Any exception in this block lands in the catch, not only running past the end.
            // clips holds 29 clips (indexes 0 to 28), so stepping from 28 to 29 throws and shows
            // the replay button. index stays at 29, so a later back press plays clip 28.
            index = index!! + 1
            m = findViewById(R.id.tex_s1)
            m.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            // After stop the player cannot take a new source directly; reset returns it to idle so
            // setDataSource is allowed.
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            // prepare is synchronous, so start can be called right after it returns.
            sound!!.prepare()
            sound!!.start()

            afd!!.close()

            // Only the row for the new index is shown; earlier rows keep the visibility they
            // already had, so after stepping forward from 0 to 5 rows ff0 to ff5 are visible.
            // Values with no case change nothing.
            when (index) {
                1 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff1)
                    layout.visibility = View.VISIBLE
                }
                2 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff2)
                    layout.visibility = View.VISIBLE
                }
                3 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff3)
                    layout.visibility = View.VISIBLE
                }
                4 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff4)
                    layout.visibility = View.VISIBLE
                }
                5 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff5)
                    layout.visibility = View.VISIBLE
                }
                6 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff6)
                    layout.visibility = View.VISIBLE
                }
                7 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff7)
                    layout.visibility = View.VISIBLE
                }
                8 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff8)
                    layout.visibility = View.VISIBLE
                }
                9 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff9)
                    layout.visibility = View.VISIBLE
                }
                10 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff10)
                    layout.visibility = View.VISIBLE
                }
                11 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff11)
                    layout.visibility = View.VISIBLE
                }
                12 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff12)
                    layout.visibility = View.VISIBLE}
                13 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff13)
                    layout.visibility = View.VISIBLE
                }
                14 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff14)
                    layout.visibility = View.VISIBLE
                }
                15 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff15)
                    layout.visibility = View.VISIBLE
                }
                16 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff16)
                    layout.visibility = View.VISIBLE

                }
                17 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff17)
                    layout.visibility = View.VISIBLE
                }
                18 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff18)
                    layout.visibility = View.VISIBLE
                }
                19 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff19)
                    layout.visibility = View.VISIBLE
                }
                20 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff20)
                    layout.visibility = View.VISIBLE}
                21 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff21)
                    layout.visibility = View.VISIBLE
                }
                22 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff22)
                    layout.visibility = View.VISIBLE
                }
                23 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff23)
                    layout.visibility = View.VISIBLE
                }
                24 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff24)
                    layout.visibility = View.VISIBLE}
                25 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff25)
                    layout.visibility = View.VISIBLE
                }
                26 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff26)
                    layout.visibility = View.VISIBLE
                }
                27 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff27)
                    layout.visibility = View.VISIBLE
                }
                28 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff28)
                    layout.visibility = View.VISIBLE
                }
                29 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff29)
                    layout.visibility = View.VISIBLE
                }


            }
        } catch (e: Exception) {
            // past the last verse: offer a replay
            var i = findViewById<ImageView>(R.id.replayy)
        i.visibility=View.VISIBLE
        // When the throw comes from the index lookups, sound still holds the last clip in the
        // stopped state; prepare makes it startable again so a play press can replay it.
        sound!!.prepare()
        playing = false
        // With playing false and the play icon shown, the next play() press takes the start
        // branch.
        playButton.setBackgroundResource(R.drawable.pplay)
                       }
    }


    /**
     * Steps back one verse, mirroring next(): stop, animate, load the previous text and clip, then
     * hide the row of the verse being left. From index 0 the decrement to -1 makes verses[-1]
     * throw, and the catch restarts at verse 0.
     */
    fun previous() {
        var i = findViewById<ImageView>(R.id.replayy)
        // Going back leaves the end of the chapter, so the replay button is hidden even if next()
        // had shown it.
        i.visibility = View.GONE

        sound!!.stop()

        val playButton = findViewById<ImageView>(R.id.pplay)
        playButton.setBackgroundResource(R.drawable.ppause)
        // Playback always resumes after a back step, so the state is set to playing with the pause
        // icon.
        playing = true
        val a = ScaleAnimation(
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        a.setDuration(600)
        a.setInterpolator(OvershootInterpolator())
        var m = findViewById<TextView>(R.id.tex_s1)
        m.startAnimation(a)
        try {
            index = index!! - 1
            m = findViewById(R.id.tex_s1)
            m.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()

            afd!!.close()

            // Each back step hides the row of the verse being left, one past the new index, e.g.
            // moving from 4 to 3 hides ff4.
            when (index!! + 1) {
                1 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff1)
                    layout.visibility = View.GONE
                }
                2 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff2)
                    layout.visibility = View.GONE
                }
                3 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff3)
                    layout.visibility = View.GONE
                }
                4 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff4)
                    layout.visibility = View.GONE
                }
                5 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff5)
                    layout.visibility = View.GONE
                }
                6 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff6)
                    layout.visibility = View.GONE
                }
                7 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff7)
                    layout.visibility = View.GONE
                }
                8 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff8)
                    layout.visibility = View.GONE
                }
                9 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff9)
                    layout.visibility = View.GONE
                }
                10 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff10)
                    layout.visibility = View.GONE
                }
                11 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff11)
                    layout.visibility = View.GONE
                }
                12 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff12)
                layout.visibility = View.GONE            }
                13 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff13)
                    layout.visibility = View.GONE
                }
                14 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff14)
                    layout.visibility = View.GONE
                }
                15 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff15)
                    layout.visibility = View.GONE
                }
                16 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff16)
                    layout.visibility = View.GONE
                }
                17 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff17)
                    layout.visibility = View.GONE
                }
                18 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff18)
                    layout.visibility = View.GONE
                }
                19 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff19)
                    layout.visibility = View.GONE
                }
                20 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff20)
                    layout.visibility = View.GONE
                }
                21 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff21)
                    layout.visibility = View.GONE
                }
                22 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff22)
                    layout.visibility = View.GONE
                }
                23 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff23)
                    layout.visibility = View.GONE
                }
                24 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff24)
                    layout.visibility = View.GONE
                }
                25 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff25)
                    layout.visibility = View.GONE
                }
                26 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff26)
                    layout.visibility = View.GONE
                }
                27 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff27)
                    layout.visibility = View.GONE
                }
                28 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff28)
                    layout.visibility = View.GONE
                }
                29 -> {
                    var layout = findViewById<LinearLayout>(R.id.ff29)
                    layout.visibility = View.GONE
                }


            }
        } catch (e: Exception) {
            // before the first verse: restart from the beginning
            sound!!.stop()

            // Restarting resets to row ff0 only: every later row is hidden before clip 0 is
            // reloaded.
            index = 0
            var layout = findViewById<LinearLayout>(R.id.ff1)
            layout.visibility = View.GONE

            layout = findViewById(R.id.ff2)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff3)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff4)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff5)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff6)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff7)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff8)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff9)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff10)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff11)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff12)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff13)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff14)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff15)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff16)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff17)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff18)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff19)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff20)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff21)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff22)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff23)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff24)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff25)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff26)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff27)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff28)
            layout.visibility = View.GONE
            layout = findViewById(R.id.ff29)
            layout.visibility = View.GONE
            var m = findViewById<TextView>(R.id.tex_s1)
            m.text = verses!![index!!]

            // Same reset, setDataSource, prepare and start sequence as in next(), reloading clip
            // 0.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd!!.fileDescriptor,
                afd!!.startOffset,
                afd!!.declaredLength
            )
            sound!!.prepare()
            sound!!.start()

            afd!!.close()

        }


    }
    /**
     * Ducking lowers both channels to 10% volume while a clip plays; regaining focus restores full
     * volume but does not restart a paused clip.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying) {
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                sound!!.setVolume(1.0f, 1.0f)
            }
            // A transient loss pauses and keeps the position; playing and the icon are left
            // unchanged.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying) {
                    sound!!.pause()
                }
            }
            // After a permanent loss the player is stopped but kept, so later reset, start or
            // isPlaying calls on sound still work.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // prepare moves the stopped player back to prepared, so the next play() press
                    // can call start on it.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
        }
    }
    /**
     * Stores the AudioManager in audioManager and requests permanent focus on the music stream;
     * returns true only when the request is granted.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,  // Use the music stream.
            AudioManager.AUDIOFOCUS_GAIN  // Request permanent focus.
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /// Remove focus
    private fun removeAudioFocus(): Boolean {
        // Abandons focus for the same listener that requestAudioFocus registered, so it relies on
        // audioManager having been set in onCreate; returns true when the manager reports GRANTED.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(
            this
        )
    }
    /**
     * Toggles pause and resume on the current clip. pause keeps the position, so start continues
     * from there, and the icon then shows the action the next press will take.
     */
    fun play(view: View) {
        // playing is the play state; looop() keeps its own flag.
        if (playing) {
            sound!!.pause()

            val playButton = findViewById<ImageView>(R.id.pplay)

            playButton.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()

            val playButton = findViewById<ImageView>(R.id.pplay)
            playButton.setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    /**
     * Toggles repeat of the current verse. Turning it on makes completion restart the same clip;
     * turning it off makes completion call next() again. Either way the loop icon wobbles:
     * keyframes 5, 5, 5, -5, 0 degrees over 100 ms, repeated 10 more times, so about 1100 ms.
     */
    fun looop(view: View) {

        val i: ImageView
        if (!looping) {
            i = findViewById(R.id.looop)
            val animationc = ObjectAnimator.ofFloat(i, "rotation",
                5f, 5f, 5f, -5f, 0f)
            animationc.repeatCount = 10
            animationc.duration = 100
            animationc.start()
            // A MediaPlayer holds one completion listener, so this replaces the auto-advance
            // listener set in onCreate.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                val playButton = findViewById<ImageView>(R.id.pplay)
                playButton.setBackgroundResource(R.drawable.ppause)
                // start after completion plays the clip again from its beginning; the icon is set
                // to pause because playback resumes.
                sound!!.start()
            })

            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            i.setBackgroundResource(R.drawable.rep1)
        } else {
            i = findViewById(R.id.looop)
            val animationc = ObjectAnimator.ofFloat(i, "rotation",
                5f, 5f, 5f, -5f, 0f)
            animationc.repeatCount = 10
            animationc.duration = 100
            animationc.start()


            // Restores the auto-advance behaviour installed in onCreate.
            sound!!.setOnCompletionListener {
                next()
            }

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            i.setBackgroundResource(R.drawable.rep2)
        }

        looping = !looping

    }

    /**
     * Leaving while a clip plays stops it and shows the interstitial if one is loaded; leaving
     * while stopped or paused closes the screen without an ad.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }

    /**
     * Same rule as back_activity; super is not called, and finish closes the screen directly.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }


    }

    /**
     * Each call builds a new request, so every reload asks for a fresh ad.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder()
                .build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Abandons focus, stops playback if it is running, and then releases the player; release must
     * come last, because every other method assumes sound is still usable.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }

        sound!!.release()
    }
}
