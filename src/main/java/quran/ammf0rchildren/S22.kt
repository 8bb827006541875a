/*
 * Plays a fixed sequence of eight raw audio clips on a landscape, fullscreen screen and shows the
 * string at the same position from a string array. A single MediaPlayer is reused throughout.
 * next(), previous() and the replay button each reset it, load the clip at index from its raw
 * resource descriptor, prepare it and start it. index and playing are shared by every handler.
 * onCreate must run first, because it assigns index, verses, sound and audioManager, which the
 * other methods dereference with !!. The completion listener drives auto-advance, and looop()
 * swaps it for a self-restart; audio focus is requested at start and abandoned in onDestroy.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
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
 * Plays the clips in clips one after another and shows the matching text from R.array.s22. Each
 * step reveals one more ffN row, so the rows show how far through the sequence the user is.
 */
class S22 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * The single player for the whole screen: created prepared in onCreate, reloaded through
     * reset/setDataSource/prepare for each later clip, and released only in onDestroy.
     */
    var sound: MediaPlayer? = null
    /**
     * Play state, flipped by play(); looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * True while the completion listener restarts the current clip instead of calling next();
     * looop() flips it only after swapping the listener.
     */
    var looping = false
    var s = 0
    lateinit var mAdView: AdView
    /**
     * Read from R.array.s22 in onCreate and indexed with the same index as clips, so each text
     * entry is paired with the clip at the same position.
     */
    var verses: Array<String>? = null
    /**
     * Loaded from the assets path font/ar.ttf and applied only to the title view.
     */
    lateinit var mycustum: Typeface
    /**
     * Shared position into verses and clips. It can end up at 8, one past the last clip, after
     * next() runs off the end.
     */
    var index: Int? = null
    /**
     * Assigned inside requestAudioFocus(), and removeAudioFocus() reads it, so the request in
     * onCreate has to happen before onDestroy runs.
     */
    lateinit var audioManager: AudioManager
    /**
     * Holds 8 clips, so valid positions are 0..7. Reading past either end throws, and next() and
     * previous() rely on that exception to detect the ends.
     */
    var clips = arrayOf(
        R.raw.s221,
        R.raw.s222,
        R.raw.s223,
        R.raw.s224,
        R.raw.s225,
        R.raw.s226,
        R.raw.s227,
        R.raw.s228
    )

    /**
     * Builds the screen and starts clip 0 at once. Playback begins before audio focus is
     * requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        // The banner loads a default AdRequest once and is not refreshed by this class.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).text = "سورة الشرح"

        // The start state is index 0 with ff0 shown; ff0 is never hidden by this class, so at
        // position n the rows ff0 through ffn are visible.
        index = 0
        verses = resources.getStringArray(R.array.s22)
        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly; later clips reuse this object instead of creating a new one.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        requestAudioFocus()
        findViewById<LinearLayout>(R.id.ff0).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.pforward).setOnClickListener {
            next()
        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener {
            previous()
        }
        // Gives auto-advance: each finished clip calls next(), which starts the next one until
        // the list runs out.
        sound!!.setOnCompletionListener { next() }
        // Restores the start state from the end-of-list screen: pause icon, playing true, index 0,
        // rows ff1 to ff19 hidden, and clip 0 replayed on the same player.
        findViewById<ImageView>(R.id.replayy).setOnClickListener {
            findViewById<ImageView>(R.id.replayy).visibility = View.GONE
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            // stop() then reset() returns the player to its idle state, which setDataSource
            // requires.
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            // The descriptor points into the packaged resource, so startOffset and declaredLength
            // pick out just this clip's bytes.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()

            // Use MediaPlayer to start playing the audio
            sound!!.start()
            // Closed only after setDataSource and prepare have used the descriptor.
            afd.close()
        }

    }

    /**
     * Advances one step. Example: index 2 becomes 3, the text shows verses[3], clips[3] plays and
     * ff3 appears. From index 7, index becomes 8 and clips[8] throws before reset(), which sends
     * control to the catch block. Called by the forward button and by the completion listener.
     */
    fun next() {
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the text view from 0 to full size around its centre; it starts before the text
        // changes and runs whether or not the step succeeds.
        val animation: Animation = ScaleAnimation(
            0.00f,
            1.00f,
            0.00f,
            1.00f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f
        )

        animation.duration = 600
        animation.interpolator = OvershootInterpolator()

        val txt = findViewById<TextView>(R.id.tex_s1)
        txt.startAnimation(animation)

        try {
            // index is incremented before anything is read, so an exception leaves it one past the
            // last position.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()

            // Use MediaPlayer to start playing the audio
            sound!!.start()
            afd.close()


            // The row revealed is the one numbered after the new index, adding one row per step.
            if (index == 1) {
                findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE

            } else if (index == 2) {
                findViewById<LinearLayout>(R.id.ff2).visibility = View.VISIBLE

            } else if (index == 3) {
                findViewById<LinearLayout>(R.id.ff3).visibility = View.VISIBLE

            } else if (index == 4) {
                findViewById<LinearLayout>(R.id.ff4).visibility = View.VISIBLE

            } else if (index == 5) {
                findViewById<LinearLayout>(R.id.ff5).visibility = View.VISIBLE

            } else if (index == 6) {
                findViewById<LinearLayout>(R.id.ff6).visibility = View.VISIBLE

            } else if (index == 7) {
                findViewById<LinearLayout>(R.id.ff7).visibility = View.VISIBLE

            } else if (index == 8) {
                findViewById<LinearLayout>(R.id.ff8).visibility = View.VISIBLE

            } else if (index == 9) {
                findViewById<LinearLayout>(R.id.ff9).visibility = View.VISIBLE

            } else if (index == 10) {
                findViewById<LinearLayout>(R.id.ff10).visibility = View.VISIBLE

            } else if (index == 11) {
                findViewById<LinearLayout>(R.id.ff11).visibility = View.VISIBLE

            } else if (index == 12) {
                findViewById<LinearLayout>(R.id.ff12).visibility = View.VISIBLE

            } else if (index == 13) {
                findViewById<LinearLayout>(R.id.ff13).visibility = View.VISIBLE

            } else if (index == 14) {
                findViewById<LinearLayout>(R.id.ff14).visibility = View.VISIBLE

            } else if (index == 15) {
                findViewById<LinearLayout>(R.id.ff15).visibility = View.VISIBLE

            } else if (index == 16) {
                findViewById<LinearLayout>(R.id.ff16).visibility = View.VISIBLE

            } else if (index == 17) {
                findViewById<LinearLayout>(R.id.ff17).visibility = View.VISIBLE

            } else if (index == 18) {
                findViewById<LinearLayout>(R.id.ff18).visibility = View.VISIBLE

            } else if (index == 19) {
                findViewById<LinearLayout>(R.id.ff19).visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            // End of list: the replay button appears and the play icon returns, so the user can
            // restart.
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            // The player was only stopped at the top of next(), still holding the last clip, so
            // prepare() returns it to the prepared state and play() can start that clip again.
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }

    /**
     * Steps back one clip. Example: index 3 becomes 2, clip 2 plays and ff3 is hidden. From the
     * end state at 8, index becomes 7, clip 7 plays and ff8 is hidden. From 0, index becomes -1,
     * the array read throws, and the catch block restarts at clip 0.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation: Animation = ScaleAnimation(
            0.00f,
            1.00f,
            0.00f,
            1.00f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f
        )

        animation.duration = 600
        animation.interpolator = OvershootInterpolator()

        val txt = findViewById<TextView>(R.id.tex_s1)
        txt.startAnimation(animation)

        try {
            // Decremented before any read, so index -1 is what triggers the catch block.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()

            // Use MediaPlayer to start playing the audio
            sound!!.start()
            afd.close()


            // Hides the row of the clip being left, numbered one above the new index.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if (index == 1) {
                findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE

            } else if (index == 2) {
                findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE

            } else if (index == 3) {
                findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE

            } else if (index == 4) {
                findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE

            } else if (index == 5) {
                findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE

            } else if (index == 6) {
                findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE

            } else if (index == 7) {
                findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE

            } else if (index == 8) {
                findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE

            } else if (index == 9) {
                findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE

            } else if (index == 10) {
                findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE

            } else if (index == 11) {
                findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE

            } else if (index == 12) {
                findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE

            } else if (index == 13) {
                findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE

            } else if (index == 14) {
                findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE

            } else if (index == 15) {
                findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE

            } else if (index == 16) {
                findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE

            } else if (index == 17) {
                findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE

            } else if (index == 18) {
                findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE

            } else if (index == 19) {
                findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE

            }
        } catch (e: Exception) {
            // Stepping back past the first verse restarts from the beginning
            findViewById<ImageView>(R.id.replayy).visibility = View.GONE
            // Same steps as the replay button; playing and the pause icon were already set at the
            // top of previous().
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()

            // Use MediaPlayer to start playing the audio
            sound!!.start()
            afd.close()
        }
    }

    /**
     * Maps each focus change onto the shared player: permanent loss stops it, transient loss
     * pauses it, duckable loss lowers the volume, and gain raises it back.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // The player is only stopped, not released, so it can be used again.
            AudioManager.AUDIOFOCUS_LOSS -> { // Stop the MediaPlayer
                // Acts only while sound is audible. After stop(), prepare() keeps the player
                // startable, and setting playing to false keeps the next play() tap on its start
                // branch.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> // Pause the audio playback
                if (sound!!.isPlaying) {
                    // playing and the icon are left as they are, and the GAIN case below does not
                    // restart playback.
                    sound!!.pause()
                }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> { // Lower the volume
                if (sound!!.isPlaying) {
                    // Lowers both left and right channels to one tenth of full volume while
                    // another app plays over this one.
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
            // Restores full volume, whether or not the player is playing.
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }
        }
    }

    /**
     * Uses the stream-type form of requestAudioFocus with this activity as listener. onCreate
     * ignores the returned flag, so playback continues whatever the result.
     */
    private fun requestAudioFocus(): Boolean {
        // Initialize the AudioManager variable
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // Request audio focus
        val result = audioManager.requestAudioFocus(
            this@S22,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Remove the AudioFocus for a particular AudioFocusChangeListener
     *
     * @return bool flag to capture the status if the result of abandoning audio focus is successful or not
     */
    private fun removeAudioFocus(): Boolean {
        // Abandons focus for the same listener instance that was passed when requesting it.
        val result = audioManager.abandonAudioFocus(this@S22)
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result
    }

    /**
     * playing starts true because onCreate begins playback, so the first tap pauses.
     */
    fun play(view: View) {
        // Toggles on the shared playing flag rather than on the player's own state; for example,
        // after the end of list sets playing to false, a tap calls start() on the prepared last
        // clip.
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
     * With looping false, the finished clip restarts itself instead of advancing. The other branch
     * puts back next() as the completion action.
     */
    fun looop(view: View) {
        // Both branches give the loop button the same shake, then swap the completion listener,
        // show a toast and change the icon.
        if (!looping) {

            val animator =
                ObjectAnimator.ofFloat(this.findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            // A repeat count of 10 means 11 runs in total, so at 100 ms each the shake lasts about
            // 1.1 seconds, moving through the 5, 5, 5, -5, 0 degree keyframes each time.
            animator.repeatCount = 10 // num of times to shake
            animator.duration = 100 // duration of a single shake

            animator.start()

            // When a clip finishes the player is in the completed state, so start() plays the same
            // clip again from its beginning and index does not move.
            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val animator =
                ObjectAnimator.ofFloat(this.findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10 // num of times to shake
            animator.duration = 100 // duration of a single shake

            animator.start()

            // Puts back the auto-advance listener, the same one set in onCreate.
            sound!!.setOnCompletionListener { next() }
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }

    /**
     * Stops any audible playback and closes the screen; the player itself is released later in
     * onDestroy.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Does not call super, so finish() is what closes the screen; it behaves the same as
     * back_activity.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Abandons audio focus before stopping and releasing the player; after release() the player
     * cannot be used again.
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
