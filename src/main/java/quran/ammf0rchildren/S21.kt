/*
 * Plays one surah as a sequence of verse clips, showing each verse's text in a custom font and
 * stepping through the verses on taps or when a clip ends. One MediaPlayer, sound, is reused
 * throughout: onCreate creates it on clip 0, and next(), previous() and the replay button reset it
 * onto clips[index] while index, the verse text and the ff0–ff19 panels change together. The
 * playing flag tracks whether the player is running so that play() can toggle it, and looop()
 * switches the completion listener between repeating the clip and advancing. Banner and
 * interstitial ads load at start, and leaving stops the audio and may show the interstitial.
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
 * The activity is its own audio focus listener, so requestAudioFocus() passes this and
 * onAudioFocusChange() reacts when other audio takes the output.
 */
class S21 : AppCompatActivity(),AudioManager.OnAudioFocusChangeListener  {
    /**
     * Loaded from the assets in onCreate and applied to the title view.
     */
    lateinit var mycustum: Typeface
    lateinit var mAdView: AdView
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Indexed by the same index as clips, so a step completes only when both lookups succeed.
     */
    var verses: Array<String>? = null
    /**
     * This is set to 0 in onCreate before any use. next(), previous() and replay all read it with
     * !!.
     */
    var index: Int? = null
    var s: Int = 0
    /**
     * Set in onCreate, and every other method reads it with !!. It is released in onDestroy.
     */
    var sound: MediaPlayer? = null
    lateinit var audioManager: AudioManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // Reloaded through onAdClosed after each showing, so a fresh ad can be ready the next time
        // the user leaves while audio plays.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()


        // The font file is read from the APK assets on every creation of this activity.
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        (findViewById(R.id.tex_name) as TextView).setTypeface(mycustum)

        (findViewById(R.id.tex_name) as TextView).text = "سورة التين"

        index = 0
        verses = resources.getStringArray(R.array.s21)
        (findViewById(R.id.tex_s1) as TextView).text = verses!![index!!]

        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly. Every later step reuses this same player through reset, setDataSource and
        // prepare.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is requested after playback has started, and the returned Boolean is not used.
        requestAudioFocus()
        (findViewById(R.id.ff0) as LinearLayout).setVisibility(View.VISIBLE)

        (findViewById(R.id.pforward) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                next()
            }
        })
        (findViewById(R.id.ppack) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                previous()
            }
        })
        // Advances automatically when a clip ends. looop() replaces this listener and can restore
        // it.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        (findViewById(R.id.replayy) as ImageView).setOnClickListener(object : View.OnClickListener {
            // Replay hides its own button, returns to the first verse and hides ff1–ff19 so that
            // only ff0 stays visible, as at start.
            override fun onClick(v: View) {
                (findViewById(R.id.replayy) as ImageView).setVisibility(View.GONE)
                (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
                playing = true
                sound!!.stop()
                index = 0

                (findViewById(R.id.ff1) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff2) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff3) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff4) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff5) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff6) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff7) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff8) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff9) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff10) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff11) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff12) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff13) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff14) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff15) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff16) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff17) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff18) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff19) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.tex_s1) as TextView).text = verses!![index!!]

                // reset() is legal from the stopped state left by stop(), and the player needs
                // setDataSource, then prepare, before start. Closing the descriptor after prepare
                // keeps the resource file from staying open.
                val afd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()
            }
        })


    }

    /**
     * Moves to the following verse: it stops the clip, animates the text, loads verse and clip at
     * the new index and reveals that verse's panel. A failed lookup leaves playback paused with
     * the replay button showing.
     */
    fun next() {
        sound!!.stop()
        (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
        playing = true

        // Scales the text from nothing to full size around its centre over 600 ms. The overshoot
        // makes it grow slightly past full size before settling.
        val anim = ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        (findViewById(R.id.tex_s1) as TextView).startAnimation(anim)

        try {
            // The index moves before anything is looked up. If the lookup throws past the end, the
            // index stays one past the last entry. With 8 clips, index becomes 8, and previous()
            // later brings it back to 7.
            index = index!! + 1
            (findViewById(R.id.tex_s1) as TextView).text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Panels build up: a step from 2 to 3 shows ff3 while ff1 and ff2 stay visible, until
            // previous() or replay hides them.
            when (index) {
                1 -> (findViewById(R.id.ff1) as LinearLayout).setVisibility(View.VISIBLE)
                2 -> (findViewById(R.id.ff2) as LinearLayout).setVisibility(View.VISIBLE)
                3 -> (findViewById(R.id.ff3) as LinearLayout).setVisibility(View.VISIBLE)
                4 -> (findViewById(R.id.ff4) as LinearLayout).setVisibility(View.VISIBLE)
                5 -> (findViewById(R.id.ff5) as LinearLayout).setVisibility(View.VISIBLE)
                6 -> (findViewById(R.id.ff6) as LinearLayout).setVisibility(View.VISIBLE)
                7 -> (findViewById(R.id.ff7) as LinearLayout).setVisibility(View.VISIBLE)
                8 -> (findViewById(R.id.ff8) as LinearLayout).setVisibility(View.VISIBLE)
                9 -> (findViewById(R.id.ff9) as LinearLayout).setVisibility(View.VISIBLE)
                10 -> (findViewById(R.id.ff10) as LinearLayout).setVisibility(View.VISIBLE)
                11 -> (findViewById(R.id.ff11) as LinearLayout).setVisibility(View.VISIBLE)
                12 -> (findViewById(R.id.ff12) as LinearLayout).setVisibility(View.VISIBLE)
                13 -> (findViewById(R.id.ff13) as LinearLayout).setVisibility(View.VISIBLE)
                14 -> (findViewById(R.id.ff14) as LinearLayout).setVisibility(View.VISIBLE)
                15 -> (findViewById(R.id.ff15) as LinearLayout).setVisibility(View.VISIBLE)
                16 -> (findViewById(R.id.ff16) as LinearLayout).setVisibility(View.VISIBLE)
                17 -> (findViewById(R.id.ff17) as LinearLayout).setVisibility(View.VISIBLE)
                18 -> (findViewById(R.id.ff18) as LinearLayout).setVisibility(View.VISIBLE)
                19 -> (findViewById(R.id.ff19) as LinearLayout).setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            // past the last verse: offer to start over
            (findViewById(R.id.replayy) as ImageView).visibility = View.VISIBLE
            // When clips[index] throws, it does so before reset(), so the player still holds the
            // last clip in the stopped state. Preparing it here means that a play() tap replays
            // that clip. From index 7, index becomes 8, the lookup throws, and play() restarts
            // clip 7.
            sound!!.prepare()
            playing = false
            (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
        }

    }

    /**
     * Steps back one verse and hides the panel of the verse it leaves. Stepping back from the
     * first verse reloads the first verse instead.
     */
    fun previous() {

        try {
            (findViewById(R.id.replayy) as ImageView).setVisibility(View.GONE)

            sound!!.stop()
            (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
            playing = true
            val anim = ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
            anim.duration = 600
            anim.interpolator = OvershootInterpolator()
            (findViewById(R.id.tex_s1) as TextView).startAnimation(anim)
            try {
                // From 0 this yields -1, verses!![-1] throws, and the inner catch handles it.
                index = index!! - 1
                (findViewById(R.id.tex_s1) as TextView).text = verses!![index!!]

                val afd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()
                // This selects the panel of the verse just left: from index 3, index becomes 2,
                // and 2 + 1 hides ff3.
                when (index!! + 1) {
                    1 -> (findViewById(R.id.ff1) as LinearLayout).setVisibility(View.GONE)
                    2 -> (findViewById(R.id.ff2) as LinearLayout).setVisibility(View.GONE)
                    3 -> (findViewById(R.id.ff3) as LinearLayout).setVisibility(View.GONE)
                    4 -> (findViewById(R.id.ff4) as LinearLayout).setVisibility(View.GONE)
                    5 -> (findViewById(R.id.ff5) as LinearLayout).setVisibility(View.GONE)
                    6 -> (findViewById(R.id.ff6) as LinearLayout).setVisibility(View.GONE)
                    7 -> (findViewById(R.id.ff7) as LinearLayout).setVisibility(View.GONE)
                    8 -> (findViewById(R.id.ff8) as LinearLayout).setVisibility(View.GONE)
                    9 -> (findViewById(R.id.ff9) as LinearLayout).setVisibility(View.GONE)
                    10 -> (findViewById(R.id.ff10) as LinearLayout).setVisibility(View.GONE)
                    11 -> (findViewById(R.id.ff11) as LinearLayout).setVisibility(View.GONE)
                    12 -> (findViewById(R.id.ff12) as LinearLayout).setVisibility(View.GONE)
                    13 -> (findViewById(R.id.ff13) as LinearLayout).setVisibility(View.GONE)
                    14 -> (findViewById(R.id.ff14) as LinearLayout).setVisibility(View.GONE)
                    15 -> (findViewById(R.id.ff15) as LinearLayout).setVisibility(View.GONE)
                    16 -> (findViewById(R.id.ff16) as LinearLayout).setVisibility(View.GONE)
                    17 -> (findViewById(R.id.ff17) as LinearLayout).setVisibility(View.GONE)
                    18 -> (findViewById(R.id.ff18) as LinearLayout).setVisibility(View.GONE)
                    19 -> (findViewById(R.id.ff19) as LinearLayout).setVisibility(View.GONE)
                }
            } catch (e: Exception) {
                // before the first verse: restart from the beginning
                (findViewById(R.id.replayy) as ImageView).setVisibility(View.GONE)
                sound!!.stop()
                // Resets to the first verse, hides every panel except ff0, and loads clip 0 again
                // with the same reset and prepare sequence.
                index = 0

                (findViewById(R.id.ff1) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff2) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff3) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff4) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff5) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff6) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff7) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff8) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff9) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff10) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff11) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff12) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff13) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff14) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff15) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff16) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff17) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff18) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.ff19) as LinearLayout).setVisibility(View.GONE)
                (findViewById(R.id.tex_s1) as TextView).text = verses!![index!!]

                val afd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()
            }

        } finally {

        }
    }

    /**
     * Raw audio ids in verse order. Its eight entries limit how far next() can go. As a property
     * initializer it runs when the activity is constructed, before onCreate reads it, even though
     * it is declared below onCreate.
     */
    var clips = arrayOf(R.raw.s211, R.raw.s212, R.raw.s213, R.raw.s214, R.raw.s215, R.raw.s216, R.raw.s217, R.raw.s218)

    /**
     * Adjusts the single player when the system reports a change in audio focus.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Ducking drops the volume to 10% on both channels. AUDIOFOCUS_GAIN brings it back to
            // full.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying()) {
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
            // A transient loss only pauses the player. The playing flag and the play icon stay as
            // they were.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying()) {
                sound!!.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying()) {
                    sound!!.stop()
                    // Clearing playing and showing the play icon means the next play() tap calls
                    // start() rather than pause().
                    sound!!.prepare()
                    playing = false
                    (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
                }
                // On a permanent loss of focus, the player is only stopped, so later taps can
                // still use it.
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }
        }
    }

    /**
     * Stores audioManager, which removeAudioFocus() needs, so this call must happen before
     * onDestroy. It requests full focus on the music stream.
     */
    private fun requestAudioFocus(): Boolean {
        this.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Returns true only when the system grants the request to abandon focus.
     */
    private fun removeAudioFocus(): Boolean {
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this))
    }


    /**
     * Play state, read and flipped by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    var looping = false
    /**
     * Pauses or resumes the current clip depending on playing, swaps the icon, then flips the
     * flag. If the flag is out of step with the player, a tap does the opposite of what the icon
     * shows.
     */
    fun play(view: View) {
        if (playing) {
            sound!!.pause()
            (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing

    }
    /**
     * Switches between repeating the current clip and advancing, with a short wobble of the button
     * and a toast each time.
     */
    fun looop(view: View){
        if (!looping) {
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f,-5f,0f)
            // A repeatCount of 10 gives 11 passes of 100 ms, so the wobble lasts about 1.1 s and
            // ends at rotation 0.
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // After playback completes, start() plays the same clip again from its beginning, so
            // the current verse repeats until looping is switched off.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    (findViewById(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            (findViewById(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep1)
        } else {
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f,-5f,0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // This restores the listener that advances to the next verse through next().
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    next()
                }
            })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            (findViewById(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep2)
        }
        // looping starts false, so the first tap turns repetition on.
        looping = !looping
    }
    /**
     * Behaves the same as the back key: if audio is playing, it stops it, shows the interstitial
     * when one is loaded, then finishes.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            // The ad is shown only when audio was playing at the moment of leaving and an ad has
            // finished loading.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }

    /**
     * Loads a new ad into the same InterstitialAd instance. It is called at start and after each
     * close.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Abandons focus through the audioManager stored by requestAudioFocus(), stops the clip if it
     * is playing, then releases the player. After release, sound is still non-null but can no
     * longer be used.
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
