/*
 * Plays a short sura one verse at a time in a landscape, full-screen activity. onCreate starts
 * verse 0, and next() and previous() then change the verse text and its clip together while
 * showing or hiding the numbered ff rows. A single MediaPlayer, sound, is created once and reused
 * for every clip through reset, setDataSource, prepare and start, so each step stops or resets it
 * first. index is the shared cursor for verses, clips and rows, and the code finds either end by
 * catching the failed lookup instead of checking bounds. Audio focus is requested once at start
 * and given up in onDestroy, while onAudioFocusChange, play() and looop() all act on the same
 * player and the playing flag.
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
 * Shows one verse at a time from R.array.s10 with its clip from clips. It moves to the next verse
 * when a clip finishes or on the forward button, and moves back on the back button.
 */
class S10 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Null until onCreate sets it to 0. Every method reads it with !!, so none of them may run
     * before onCreate. It selects the verse text, the clip and which ff row is visible.
     */
    var index: Int? = null
    /**
     * Filled from R.array.s10 in onCreate and read by position with index.
     */
    var verses: Array<String>? = null
    /**
     * Font loaded from the app assets in onCreate. Only the title view gets it.
     */
    lateinit var mycustum: Typeface
    /**
     * The one player used for all clips. MediaPlayer.create makes it already prepared, later steps
     * reload it in place, and only onDestroy releases it.
     */
    var sound: MediaPlayer? = null
    lateinit var mAdView: AdView
    /**
     * Set by requestAudioFocus(). removeAudioFocus() reads it, so the request must run first or
     * the lateinit access throws.
     */
    lateinit var audioManager: AudioManager
    /**
     * Play state, toggled by play(); looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * Starts false, so the first looop() call turns repeat on.
     */
    var looping = false
    var s: Int = 0
    /**
     * Clip i plays with verses[i]. With four entries, index is valid only from 0 to 3. next()
     * and previous() rely on the out-of-range exception to detect either end.
     */
    var clips = arrayOf(R.raw.s10_1, R.raw.s10_2, R.raw.s10_3, R.raw.s10_4)


    /**
     * Builds the screen and starts verse 0 at once. The listeners set below assume that sound and
     * index already exist, so their setup must stay after the player is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        // The full-screen flag hides the status bar while the verses play.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        // Builds and loads a banner ad request. Nothing below waits for the ad.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        mycustum = Typeface.createFromAsset(this@S10.assets, "font/ar.ttf")
        val tex_s1 = findViewById<View>(R.id.tex_name) as TextView
        tex_s1.setTypeface(mycustum)
        (findViewById<View>(R.id.tex_name) as TextView).text = "سورة قريش"


        // Starts at the first verse. The text and the clip use the same position.
        index = 0
        verses = resources.getStringArray(R.array.s10)
        (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
        // create() returns a player that is already prepared, so start() can follow without
        // prepare().
        sound = MediaPlayer.create(this@S10, clips[index!!])
        sound!!.start()
        // The result is ignored, so playback has already begun whether or not focus is granted.
        requestAudioFocus()
        // ff0 is shown here. Neither replay nor previous() ever hides it, so it stays as the first
        // row throughout.
        val linearLayout = findViewById<View>(R.id.ff0) as LinearLayout
        linearLayout.visibility = View.VISIBLE

        // Forward and back share their logic with next() and previous(). The same next() also runs
        // when a clip ends.
        findViewById<View>(R.id.pforward).setOnClickListener {
            next()
        }
        findViewById<View>(R.id.ppack).setOnClickListener {
            previous()
        }

        // Auto-advance: each finished clip calls next(), so the verses play on in order until the
        // last one. looop() later swaps this listener.
        sound!!.setOnCompletionListener {
            next()
        }
        // next() shows this button after the last verse. Pressing it restarts from verse 0 with
        // the play icon set to pause.
        val replay = findViewById<View>(R.id.replayy) as ImageView
        replay.setOnClickListener {
            replay.visibility = View.GONE
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            // stop() and then reset() put the player back in a state that accepts a new data
            // source.
            sound!!.stop()
            // Rows ff1 to ff19 are hidden below, so the screen matches verse 0, the same state
            // onCreate starts from.
            index = 0
            val ff1 = findViewById<View>(R.id.ff1) as LinearLayout
            ff1.visibility = View.GONE
            val ff2 = findViewById<View>(R.id.ff2) as LinearLayout
            ff2.visibility = View.GONE
            val ff3 = findViewById<View>(R.id.ff3) as LinearLayout
            ff3.visibility = View.GONE
            val ff4 = findViewById<View>(R.id.ff4) as LinearLayout
            ff4.visibility = View.GONE
            val ff5 = findViewById<View>(R.id.ff5) as LinearLayout
            ff5.visibility = View.GONE
            val ff6 = findViewById<View>(R.id.ff6) as LinearLayout
            ff6.visibility = View.GONE
            val ff7 = findViewById<View>(R.id.ff7) as LinearLayout
            ff7.visibility = View.GONE
            val ff8 = findViewById<View>(R.id.ff8) as LinearLayout
            ff8.visibility = View.GONE
            val ff9 = findViewById<View>(R.id.ff9) as LinearLayout
            ff9.visibility = View.GONE
            val ff10 = findViewById<View>(R.id.ff10) as LinearLayout
            ff10.visibility = View.GONE
            val ff11 = findViewById<View>(R.id.ff11) as LinearLayout
            ff11.visibility = View.GONE
            val ff12 = findViewById<View>(R.id.ff12) as LinearLayout
            ff12.visibility = View.GONE
            val ff13 = findViewById<View>(R.id.ff13) as LinearLayout
            ff13.visibility = View.GONE
            val ff14 = findViewById<View>(R.id.ff14) as LinearLayout
            ff14.visibility = View.GONE
            val ff15 = findViewById<View>(R.id.ff15) as LinearLayout
            ff15.visibility = View.GONE
            val ff16 = findViewById<View>(R.id.ff16) as LinearLayout
            ff16.visibility = View.GONE
            val ff17 = findViewById<View>(R.id.ff17) as LinearLayout
            ff17.visibility = View.GONE
            val ff18 = findViewById<View>(R.id.ff18) as LinearLayout
            ff18.visibility = View.GONE
            val ff19 = findViewById<View>(R.id.ff19) as LinearLayout
            ff19.visibility = View.GONE

            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            // reset() returns the player to idle. setDataSource points it at the clip by file
            // descriptor, offset and length, because a raw resource can sit inside a larger file.
            // prepare() loads it before start().
            val afd9 = resources
                .openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd9!!.fileDescriptor,
                afd9.startOffset,
                afd9.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            // The descriptor is closed only after setDataSource and prepare have used it.
            afd9!!.close()
        }
    }

    /**
     * Moves forward one verse. It stops the clip, shows the pause icon, animates the text and then
     * tries to load the verse at index + 1. Past the end, control goes to the catch block instead.
     */
    fun next() {
        val playButton = findViewById<View>(R.id.pplay) as ImageView
        sound!!.stop()
        playButton.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the text from nothing to full size around its centre over 600 ms. The overshoot
        // makes it swell slightly past full size before it settles.
        val fade_in = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        fade_in.duration = 600
        fade_in.interpolator = OvershootInterpolator()
        val text = findViewById<View>(R.id.tex_s1) as TextView
        text.startAnimation(fade_in)
        // Any exception inside the block reaches the catch, including a failed resource open or
        // prepare, not only an index past the end.
        try {
            // index is increased before any lookup, so when the lookup throws it stays one past
            // the last verse (4 with four clips). A later previous() then lands on verse 3.
            index = index!! + 1
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            // Uses the same reload sequence as the replay handler, now for the new index.
            val afd = resources
                .openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd!!.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd!!.close()


            // Shows the row matching the new index. Moving from 0 to 1 shows ff1 and from 1 to 2
            // shows ff2, so after reaching verse N the rows ff1 to ffN are visible.
            when (index) {

                1 -> {
                    val ff1 = findViewById<View>(R.id.ff1) as LinearLayout
                    ff1.visibility = View.VISIBLE
                }
                2 -> {
                    val ff2 = findViewById<View>(R.id.ff2) as LinearLayout
                    ff2.visibility = View.VISIBLE
                }
                3 -> {
                    val ff3 = findViewById<View>(R.id.ff3) as LinearLayout
                    ff3.visibility = View.VISIBLE
                }
                4 -> {
                    val ff4 = findViewById<View>(R.id.ff4) as LinearLayout
                    ff4.visibility = View.VISIBLE
                }
                5 -> {
                    val ff5 = findViewById<View>(R.id.ff5) as LinearLayout
                    ff5.visibility = View.VISIBLE
                }
                6 -> {
                    val ff6 = findViewById<View>(R.id.ff6) as LinearLayout
                    ff6.visibility = View.VISIBLE
                }
                7 -> {
                    val ff7 = findViewById<View>(R.id.ff7) as LinearLayout
                    ff7.visibility = View.VISIBLE
                }
                8 -> {
                    val ff8 = findViewById<View>(R.id.ff8) as LinearLayout
                    ff8.visibility = View.VISIBLE
                }
                9 -> {
                    val ff9 = findViewById<View>(R.id.ff9) as LinearLayout
                    ff9.visibility = View.VISIBLE
                }
                10 -> {
                    val ff10 = findViewById<View>(R.id.ff10) as LinearLayout
                    ff10.visibility = View.VISIBLE
                }
                11 -> {
                    val ff11 = findViewById<View>(R.id.ff11) as LinearLayout
                    ff11.visibility = View.VISIBLE
                }
                12 -> {
                    val ff12 = findViewById<View>(R.id.ff12) as LinearLayout
                    ff12.visibility = View.VISIBLE
                }
                13 -> {
                    val ff13 = findViewById<View>(R.id.ff13) as LinearLayout
                    ff13.visibility = View.VISIBLE
                }
                14 -> {
                    val ff14 = findViewById<View>(R.id.ff14) as LinearLayout
                    ff14.visibility = View.VISIBLE
                }
                15 -> {
                    val ff15 = findViewById<View>(R.id.ff15) as LinearLayout
                    ff15.visibility = View.VISIBLE
                }
                16 -> {
                    val ff16 = findViewById<View>(R.id.ff16) as LinearLayout
                    ff16.visibility = View.VISIBLE
                }
                17 -> {
                    val ff17 = findViewById<View>(R.id.ff17) as LinearLayout
                    ff17.visibility = View.VISIBLE
                }
                18 -> {
                    val ff18 = findViewById<View>(R.id.ff18) as LinearLayout
                    ff18.visibility = View.VISIBLE
                }
                19 -> {
                    val ff19 = findViewById<View>(R.id.ff19) as LinearLayout
                    ff19.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            // past the last verse: offer the replay button
            val replay = findViewById<View>(R.id.replayy) as ImageView
            replay.visibility = View.VISIBLE
            // The player was stopped at the top of next(), and preparing it again lets play()
            // start it without a reload. Example: after the last clip ends, the player still holds
            // that clip, so pressing play replays it.
            sound!!.prepare()
            // With playing false and the play icon shown, the next play() call takes its start
            // branch.
            playing = false
            playButton.setBackgroundResource(R.drawable.pplay)
        }

    }

    /**
     * Moves back one verse with the same reload sequence as next() and hides the row that the
     * current verse showed. The replay button is hidden first, because stepping back from the end
     * leaves a verse to play.
     */
    fun previous() {
        val replay = findViewById<View>(R.id.replayy) as ImageView
        replay.visibility = View.GONE
        sound!!.stop()
        val playButton = findViewById<View>(R.id.pplay) as ImageView
        playButton.setBackgroundResource(R.drawable.ppause)
        playing = true
        val fade_in = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        fade_in.duration = 600
        fade_in.interpolator = OvershootInterpolator()
        val text = findViewById<View>(R.id.tex_s1) as TextView
        text.startAnimation(fade_in)


        try {
            // From 0 this gives -1. The verses lookup then throws and sends control to the catch
            // block below.
            index = index!! - 1
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            val afd = resources
                .openRawResourceFd(clips[index!!])
            sound!!.reset()

            sound!!.setDataSource(
                afd!!.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd!!.close()

            // index + 1 is the position just left, and its row is the one next() showed on
            // arriving there. Example: at index 2, ff1 and ff2 are visible. previous() sets index
            // to 1, and index + 1 = 2 hides ff2.
            when (index!! + 1) {

                1 -> {
                    val ff1 = findViewById<View>(R.id.ff1) as LinearLayout
                    ff1.visibility = View.GONE
                }
                2 -> {
                    val ff2 = findViewById<View>(R.id.ff2) as LinearLayout
                    ff2.visibility = View.GONE
                }
                3 -> {
                    val ff3 = findViewById<View>(R.id.ff3) as LinearLayout
                    ff3.visibility = View.GONE
                }
                4 -> {
                    val ff4 = findViewById<View>(R.id.ff4) as LinearLayout
                    ff4.visibility = View.GONE
                }
                5 -> {
                    val ff5 = findViewById<View>(R.id.ff5) as LinearLayout
                    ff5.visibility = View.GONE
                }
                6 -> {
                    val ff6 = findViewById<View>(R.id.ff6) as LinearLayout
                    ff6.visibility = View.GONE
                }
                7 -> {
                    val ff7 = findViewById<View>(R.id.ff7) as LinearLayout
                    ff7.visibility = View.GONE
                }
                8 -> {
                    val ff8 = findViewById<View>(R.id.ff8) as LinearLayout
                    ff8.visibility = View.GONE
                }
                9 -> {
                    val ff9 = findViewById<View>(R.id.ff9) as LinearLayout
                    ff9.visibility = View.GONE
                }
                10 -> {
                    val ff10 = findViewById<View>(R.id.ff10) as LinearLayout
                    ff10.visibility = View.GONE
                }
                11 -> {
                    val ff11 = findViewById<View>(R.id.ff11) as LinearLayout
                    ff11.visibility = View.GONE
                }
                12 -> {
                    val ff12 = findViewById<View>(R.id.ff12) as LinearLayout
                    ff12.visibility = View.GONE
                }
                13 -> {
                    val ff13 = findViewById<View>(R.id.ff13) as LinearLayout
                    ff13.visibility = View.GONE
                }
                14 -> {
                    val ff14 = findViewById<View>(R.id.ff14) as LinearLayout
                    ff14.visibility = View.GONE
                }
                15 -> {
                    val ff15 = findViewById<View>(R.id.ff15) as LinearLayout
                    ff15.visibility = View.GONE
                }
                16 -> {
                    val ff16 = findViewById<View>(R.id.ff16) as LinearLayout
                    ff16.visibility = View.GONE
                }
                17 -> {
                    val ff17 = findViewById<View>(R.id.ff17) as LinearLayout
                    ff17.visibility = View.GONE
                }
                18 -> {
                    val ff18 = findViewById<View>(R.id.ff18) as LinearLayout
                    ff18.visibility = View.GONE
                }
                19 -> {
                    val ff19 = findViewById<View>(R.id.ff19) as LinearLayout
                    ff19.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // stepped back before the first verse: restart from the beginning
            sound!!.stop()
            // Recovers from -1 by returning to 0 and hiding every row. The result is the same
            // state as pressing replay.
            index = 0
            val ff1 = findViewById<View>(R.id.ff1) as LinearLayout
            ff1.visibility = View.GONE
            val ff2 = findViewById<View>(R.id.ff2) as LinearLayout
            ff2.visibility = View.GONE
            val ff3 = findViewById<View>(R.id.ff3) as LinearLayout
            ff3.visibility = View.GONE
            val ff4 = findViewById<View>(R.id.ff4) as LinearLayout
            ff4.visibility = View.GONE
            val ff5 = findViewById<View>(R.id.ff5) as LinearLayout
            ff5.visibility = View.GONE
            val ff6 = findViewById<View>(R.id.ff6) as LinearLayout
            ff6.visibility = View.GONE
            val ff7 = findViewById<View>(R.id.ff7) as LinearLayout
            ff7.visibility = View.GONE
            val ff8 = findViewById<View>(R.id.ff8) as LinearLayout
            ff8.visibility = View.GONE
            val ff9 = findViewById<View>(R.id.ff9) as LinearLayout
            ff9.visibility = View.GONE
            val ff10 = findViewById<View>(R.id.ff10) as LinearLayout
            ff10.visibility = View.GONE
            val ff11 = findViewById<View>(R.id.ff11) as LinearLayout
            ff11.visibility = View.GONE
            val ff12 = findViewById<View>(R.id.ff12) as LinearLayout
            ff12.visibility = View.GONE
            val ff13 = findViewById<View>(R.id.ff13) as LinearLayout
            ff13.visibility = View.GONE
            val ff14 = findViewById<View>(R.id.ff14) as LinearLayout
            ff14.visibility = View.GONE
            val ff15 = findViewById<View>(R.id.ff15) as LinearLayout
            ff15.visibility = View.GONE
            val ff16 = findViewById<View>(R.id.ff16) as LinearLayout
            ff16.visibility = View.GONE
            val ff17 = findViewById<View>(R.id.ff17) as LinearLayout
            ff17.visibility = View.GONE
            val ff18 = findViewById<View>(R.id.ff18) as LinearLayout
            ff18.visibility = View.GONE
            val ff19 = findViewById<View>(R.id.ff19) as LinearLayout
            ff19.visibility = View.GONE

            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            val afd9 = resources
                .openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd9!!.fileDescriptor,
                afd9.startOffset,
                afd9.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd9!!.close()
        }

    }

    /**
     * On permanent loss the player stops but is kept for later use. On transient loss it pauses.
     * When asked to duck, it drops to 10% volume (0.1f on both channels) and keeps playing. On
     * gain it goes back to full volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // playing changes only on permanent loss. After a transient pause the flag still says
        // playing, so the next play() call takes its pause branch.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Nothing happens if the clip is already paused or stopped. The flag and icon
                // change only when sound was running.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // After stop() the player must be prepared again before start(), so play() can
                    // resume it later.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying)
                sound!!.pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying)
                sound!!.setVolume(0.1f, 0.1f)
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null)
                sound!!.setVolume(1.0f, 1.0f)
        }
    }

    /**
     * Asks for long-term focus on the music stream with this activity as the listener. Returns
     * whether the system granted it.
     */
    private fun requestAudioFocus(): Boolean {
        this.audioManager = getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
        val result = this.audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true
        }
        return false
    }

    /**
     * Gives up the focus held for this listener. Returns true when the system reports that the
     * request was granted.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager
            .abandonAudioFocus(this)
    }

    /**
     * When playing is true the clip is paused. The initial true matches the
     * start() call in onCreate.
     */
    fun play(view: View) {
        // The View argument is not used. Each call flips playing, so two calls in a row pause and
        // then resume the same clip.
        if (playing) {
            sound!!.pause()
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)

        }
        playing = !playing
    }


    /**
     * Switches what happens when a clip ends. With looping off, it sets a listener that restarts
     * the same clip. With looping on, it restores the listener that calls next().
     */
    fun looop(view: View) {

        if (!looping) {
            // Wiggles the loop button by stepping through the rotation values in each 100 ms
            // cycle. repeatCount 10 gives 11 cycles, about 1.1 s in all.
            val anim = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop),
                "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()

            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    val playButton = findViewById<View>(R.id.pplay) as ImageView
                    playButton.setBackgroundResource(R.drawable.ppause)
                    // Restarts the clip that just finished. index is unchanged, so the same verse
                    // plays again.
                    sound!!.start()
                }
            })
            // A short toast and a new icon confirm the mode: rep1 marks repeat on and rep2 marks
            // it off.
            Toast.makeText(this@S10, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep1)
        } else {
            val anim = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop),
                "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()

            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    // Matches the listener set in onCreate, so auto-advance resumes from the verse
                    // now playing.
                    next()
                }
            })
            Toast.makeText(this@S10, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep2)

        }
        // Flipped after the listener is swapped, so the flag always names the mode now in effect.
        looping = !looping
    }

    /**
     * Both branches call finish(). The clip is stopped first only when it is playing.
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
     * The back key does the same as back_activity and leaves with the sound stopped.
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
     * Gives up focus and then frees the player. release() comes last because the isPlaying and
     * stop() calls before it need a live player.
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
