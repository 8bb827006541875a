/*
 * Plays a five-clip recitation one verse at a time in a full-screen landscape screen, showing the
 * matching verse text and revealing one more panel per step forward. onCreate loads the text
 * array, starts clip 0 and sets the player's completion listener to next(), so playback moves on
 * by itself. next() and previous() move index, reload the same MediaPlayer through reset,
 * setDataSource and prepare, and show or hide ff panels; an index out of range is caught, either
 * to show the replay button or to restart at the first verse. play() and looop() toggle the
 * playing and looping flags, and looop() swaps the completion listener between repeating the
 * current clip and calling next(). Audio focus is requested on start and abandoned in onDestroy,
 * and focus changes pause, duck or stop the player.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * The activity is its own audio focus listener, so the same object is passed to requestAudioFocus
 * and to abandonAudioFocus.
 */
@Suppress("DEPRECATION")
class S19 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * One player is reused for every verse. It is created once in onCreate and afterwards only
     * reset and reloaded, so a completion listener set on it survives verse changes. Every method
     * dereferences it with !!, so none may run before onCreate.
     */
    var sound: MediaPlayer? = null
    var s: Int = 0
    /**
     * Parallel to the string array loaded into verses: the same index picks both the on-screen
     * text and its audio clip.
     */
    var clips = arrayOf(R.raw.s191, R.raw.s192, R.raw.s193, R.raw.s194, R.raw.s195)
    /**
     * Assigned inside requestAudioFocus(), so removeAudioFocus() only works after that call has
     * run.
     */
    lateinit var audioManager: AudioManager
    var verses: Array<String>? = null
    /**
     * Position shared by clips and verses. onCreate sets it to 0, next() and previous() move it,
     * and both the replay button and previous()'s catch set it back to 0.
     */
    var index: Int? = null
    lateinit var mycustum: Typeface
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Play state, read and flipped by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * Starts false, which matches the next() completion listener set in onCreate; looop() flips it
     * only after swapping listeners.
     */
    var looping = false
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The interstitial is loaded here and reloaded each time it closes, so an ad may be ready
        // when back_activity() or onBackPressed() tries to show it.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        })
        requestNewInterstitial()

        mycustum = Typeface.createFromAsset(this.assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).typeface = mycustum
        findViewById<TextView>(R.id.tex_name).text = "سورة القدر"
        index = 0
        verses = resources.getStringArray(R.array.s19)
        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        // MediaPlayer.create returns an already prepared player, so start() can follow directly;
        // later clips go through reset() and prepare() instead.
        sound = MediaPlayer.create(this@S19, clips[index!!])
        requestAudioFocus()
        sound!!.start()
        val ff0 = findViewById<LinearLayout>(R.id.ff0)
        ff0.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pforward).setOnClickListener { next() }
        findViewById<ImageView>(R.id.ppack).setOnClickListener { previous() }
        // Auto-advance: each finished clip calls next(). looop() replaces this listener and can
        // restore it.
        sound!!.setOnCompletionListener { next() }
        // The replay button restarts from the first verse. It hides itself and every panel ff1 to
        // ff19, leaving ff0 visible, and sets the pause icon because playback resumes at once.
        findViewById<ImageView>(R.id.replayy).setOnClickListener {
            findViewById<ImageView>(R.id.replayy).visibility = View.GONE
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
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
            // Loading clip 0 into the existing player, rather than creating a new one, keeps
            // whichever completion listener (next() or the loop) is currently attached.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    /**
     * Moves to the following verse: stops the current clip, animates the text, loads the next text
     * and clip, and reveals that verse's panel. Past the last clip, it leaves the player stopped
     * and shows the replay button.
     */
    fun next() {
        // The stop comes first so the old clip is silent during the switch; the catch below relies
        // on the player being stopped.
        sound!!.stop()

        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true

        // Scales the verse text from 0 to full size around its own center over 600 ms. The
        // overshoot interpolator lets it grow briefly past full size before settling.
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)

        try {
            // The index is advanced before the lookups, so when it passes the last clip (clips
            // has five entries, 0..4) the array access throws, index is left one past the end, and
            // the catch shows the replay button instead of playing.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()


            // Only 1..4 can be reached here, because clips caps index at 4; the panels
            // accumulate, one more shown per step forward.
            when (index) {
                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE
                2 -> findViewById<LinearLayout>(R.id.ff2).visibility = View.VISIBLE
                3 -> findViewById<LinearLayout>(R.id.ff3).visibility = View.VISIBLE
                4 -> findViewById<LinearLayout>(R.id.ff4).visibility = View.VISIBLE
                5 -> findViewById<LinearLayout>(R.id.ff5).visibility = View.VISIBLE
                6 -> findViewById<LinearLayout>(R.id.ff6).visibility = View.VISIBLE
                7 -> findViewById<LinearLayout>(R.id.ff7).visibility = View.VISIBLE
                8 -> findViewById<LinearLayout>(R.id.ff8).visibility = View.VISIBLE
                9 -> findViewById<LinearLayout>(R.id.ff9).visibility = View.VISIBLE
                10 -> findViewById<LinearLayout>(R.id.ff10).visibility = View.VISIBLE
                11 -> findViewById<LinearLayout>(R.id.ff11).visibility = View.VISIBLE
                12 -> findViewById<LinearLayout>(R.id.ff12).visibility = View.VISIBLE
                13 -> findViewById<LinearLayout>(R.id.ff13).visibility = View.VISIBLE
                14 -> findViewById<LinearLayout>(R.id.ff14).visibility = View.VISIBLE
                15 -> findViewById<LinearLayout>(R.id.ff15).visibility = View.VISIBLE
                16 -> findViewById<LinearLayout>(R.id.ff16).visibility = View.VISIBLE
                17 -> findViewById<LinearLayout>(R.id.ff17).visibility = View.VISIBLE
                18 -> findViewById<LinearLayout>(R.id.ff18).visibility = View.VISIBLE
                19 -> findViewById<LinearLayout>(R.id.ff19).visibility = View.VISIBLE
            }

        } catch (ee: Exception) {
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            // Both lookups that can throw come before reset(), so the player still holds the last
            // clip. Preparing it after the stop above lets play() start it again without
            // reloading.
            sound!!.prepare()
            // With playing false, the next play() tap starts the player instead of pausing it, and
            // the icon matches that.
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }

    }

    /**
     * Moves to the previous verse and hides the panel of the verse being left. Stepping back from
     * the first verse instead restarts the first verse with all panels hidden.
     */
    fun previous() {
        // The replay button is hidden because stepping back leaves the finished state that next()
        // entered.
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()

        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true

        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)

        try {
            // Example: from index 0 this gives -1, the verses lookup throws and the catch takes
            // over. From 5, which next() leaves after the last verse, it gives 4 and plays the
            // last clip again.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the panel of the verse just left (index + 1), undoing what next() showed when
            // it stepped forward to that verse.
            when (index!! + 1) {
                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
                2 -> findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
                3 -> findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
                4 -> findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
                5 -> findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
                6 -> findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
                7 -> findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
                8 -> findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
                9 -> findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
                10 -> findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
                11 -> findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
                12 -> findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
                13 -> findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
                14 -> findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
                15 -> findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
                16 -> findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
                17 -> findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
                18 -> findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
                19 -> findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE

            }

        } catch (ee: Exception) {
            // Reached when index has dropped below 0. It repeats the replay button's reset: index
            // 0, all panels hidden, clip 0 reloaded into the same player.
            findViewById<ImageView>(R.id.replayy).visibility = View.GONE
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
            sound!!.start()
            afd.close()
        }

    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Full volume is restored whether or not the player is playing.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) {
                    sound!!.setVolume(1f, 1f);
                }
            }
            // Permanent loss stops the player but keeps it for later use.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Stop playback
                if (sound!!.isPlaying()) {
                    sound!!.stop()
                    // Preparing after stop() lets a later play() tap call start() again without
                    // reloading the clip.
                    sound!!.prepare()
                    // playing is set to false so play() resumes the clip rather than calling
                    // pause() on a stopped player.
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            // A transient loss pauses without changing playing. The GAIN branch only restores
            // volume and does not call start().
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying()) sound!!.pause()
            // Ducking drops both channels to 10% volume; the GAIN branch puts them back to full.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying()) sound!!.setVolume(
                0.1f,
                0.1f
            );
        }
    }

    /**
     * Registers this activity for music-stream focus and stores the AudioManager for later use. It
     * returns true only when the request was granted.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            // Use the music stream.
            AudioManager.STREAM_MUSIC,
            // Request permanent focus.
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Returns true only when abandoning focus was granted; it depends on audioManager having been
     * set by requestAudioFocus().
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    /**
     * Toggles between pause and resume of the currently loaded clip without reloading it. Where
     * next() or a focus loss stopped the player, they re-prepared it, so start() here can play it.
     */
    fun play(view: View) {
        // playing starts true because onCreate already started playback, so the first tap pauses.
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
     * Toggles loop mode by replacing the completion listener. Replay, next() and previous() leave
     * that listener alone, so the chosen mode carries over to every later verse.
     */
    fun looop(view: View) {
        if (!looping) {
            // Wobbles the loop button through rotations of 5, 5, 5, -5 and 0 degrees. It runs for
            // 100 ms and repeats 10 more times, about 1100 ms in total.
            val animator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop),
                "rotation",
                5f,
                5f,
                5f,
                -5f,
                0f
            )
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()


            // In loop mode a finished clip restarts from the same player and index stays put, so
            // the current verse repeats until the mode is turned off.
            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)

        } else {

            val animator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop),
                "rotation",
                5f,
                5f,
                5f,
                -5f,
                0f
            )
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()

            // Turning loop mode off restores the auto-advance listener installed in onCreate.
            sound!!.setOnCompletionListener {
                next()
            }

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)

        }

        looping = !looping
    }

    /**
     * Leaves the screen. An interstitial is shown only when audio was playing at that moment and
     * an ad has finished loading; the activity finishes in every case.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying()) {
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
     * Uses the same rule as back_activity(): stop, then show an ad if one is loaded, but only when
     * audio is playing; finish in every case.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying()) {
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
     * Called once in onCreate and again after each interstitial closes, so at most one load
     * follows each showing.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Abandons audio focus, stops the player if needed, then releases it. After release() the
     * player must not be used again.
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
