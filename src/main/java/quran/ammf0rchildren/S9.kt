/*
 * Plays a surah one verse at a time on a full-screen landscape screen, keeping the verse text, the
 * playing clip and a row of progress panels in step through the shared index field. onCreate
 * starts the first clip and wires the forward, back and replay buttons. The player's completion
 * listener calls next(), so verses advance on their own until the last clip ends and the replay
 * button appears. next() and previous() move index by one and reload the single MediaPlayer with
 * reset, setDataSource and prepare, and they treat an exception from an out-of-range index as the
 * end or the start. The playing and looping flags track the play button and the repeat mode, and
 * audio focus changes pause, stop or duck the same player.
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
 * Player for one surah, one verse per step: clips holds the clips and verses the matching
 * texts, both read at the same index.
 */
class S9 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Arabic font loaded from assets in onCreate and applied to the surah name text.
     */
    lateinit var mycustum: Typeface
    lateinit var audioManager: AudioManager
    /**
     * Current verse position, shared by next(), previous() and the replay button. It is set to 0
     * in onCreate and read with !! everywhere, so it must be set before any of them run. After
     * next() runs past the last clip it is left one past the end, at 7.
     */
    var index: Int? = null
    /**
     * Texts from the s9 string array resource, loaded in onCreate.
     */
    var verses: Array<String>? = null
    /**
     * The one player reused for every verse; it is reloaded in place rather than recreated, and
     * released in onDestroy.
     */
    var sound: MediaPlayer? = null
    var s = 0
    lateinit var mAdView: AdView
    /**
     * Loaded at creation and reloaded by the listener set in onCreate after each close, so a later
     * back press can show it once isLoaded is true.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Seven clips, so the valid indexes are 0 to 6; next() and previous() rely on an out-of-range
     * index throwing.
     */
    var clips = arrayOf(
        R.raw.s9_1,
        R.raw.s9_2,
        R.raw.s9_3,
        R.raw.s9_4,
        R.raw.s9_5,
        R.raw.s9_6,
        R.raw.s9_7
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) // to remove notif
        // admob
        mAdView = findViewById<View>(R.id.adView) as AdView
        // A banner request is built and loaded into adView once per creation.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // Closing the interstitial starts loading a fresh one, so a later back press has a new ad
        // to show.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        // The first interstitial load; until it completes, isLoaded is false and back presses just
        // finish.
        requestNewInterstitial()
        // set font arabic
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        val name = findViewById<View>(R.id.tex_name) as TextView
        name.setTypeface(mycustum)
        (findViewById<View>(R.id.tex_name) as TextView).text = "سورة الماعون"

        //quraan in array
        index = 0
        // The strings are read by the same index as clips, one text per clip.
        verses = this.resources.getStringArray(R.array.s9)
        (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
        // MediaPlayer.create returns a prepared player, so start can follow at once; later clips
        // go through the reset, setDataSource and prepare sequence instead.
        sound = MediaPlayer.create(this@S9, clips[index!!])
        sound!!.start()
        // Requesting focus here is also what initialises audioManager, so removeAudioFocus in
        // onDestroy depends on this call.
        requestAudioFocus()
        val lin = findViewById<View>(R.id.ff0) as LinearLayout
        // ff0 is the panel for the first verse and is shown from the start; ff1 and up are shown
        // by next() as each later verse is reached.
        lin.visibility = View.VISIBLE
        (findViewById<View>(R.id.pforward) as ImageView).setOnClickListener { next() }
        (findViewById<View>(R.id.ppack) as ImageView).setOnClickListener { previous() }
        // Auto-advance: when a clip ends the next verse starts. looop() swaps this listener out
        // and back.
        sound!!.setOnCompletionListener { next() }
        (findViewById<View>(R.id.replayy) as ImageView).setOnClickListener {
            val replay = findViewById<View>(R.id.replayy) as ImageView
            // Replay restarts from verse 0: it hides its own button, marks playing, hides every
            // later panel and loads clip 0.
            replay.visibility = View.GONE
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
            playing = true
            // The player is stopped here and reset below, which returns it to the idle state
            // before the new data source is set.
            sound!!.stop()
            index = 0
            (findViewById<View>(R.id.ff1) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff2) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff3) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff4) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff5) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff6) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff7) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff8) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff9) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff10) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff11) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff12) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff13) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff14) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff15) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff16) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff17) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff18) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff19) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            // openRawResourceFd gives the clip's byte range inside the packaged resources, so
            // startOffset and declaredLength must be passed along with the descriptor; the
            // descriptor is closed after start.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    //next button
    fun next() {
        // Every step stops the current clip first and shows the pause icon, because a new clip is
        // about to start.
        sound!!.stop()
        (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the verse text from 0 to full size around its centre over 600 ms. The overshoot
        // interpolator makes it grow slightly past full size before settling.
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        val textView = findViewById<View>(R.id.tex_s1) as TextView
        textView.startAnimation(anim)
        try {
            // The index is raised before the lookups, so on the last verse it becomes 7, a lookup
            // throws, and the catch below runs with index left at 7.
            index = index!! + 1
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Reveals one more panel per verse reached. For example, moving from index 2 to 3
            // makes ff3 visible, so ff1 through the current panel stay shown. Indexes outside 1 to
            // 19 match no branch.
            when (index) {
                1 -> (findViewById<View>(R.id.ff1) as LinearLayout).visibility = View.VISIBLE
                2 -> (findViewById<View>(R.id.ff2) as LinearLayout).visibility = View.VISIBLE
                3 -> (findViewById<View>(R.id.ff3) as LinearLayout).visibility = View.VISIBLE
                4 -> (findViewById<View>(R.id.ff4) as LinearLayout).visibility = View.VISIBLE
                5 -> (findViewById<View>(R.id.ff5) as LinearLayout).visibility = View.VISIBLE
                6 -> (findViewById<View>(R.id.ff6) as LinearLayout).visibility = View.VISIBLE
                7 -> (findViewById<View>(R.id.ff7) as LinearLayout).visibility = View.VISIBLE
                8 -> (findViewById<View>(R.id.ff8) as LinearLayout).visibility = View.VISIBLE
                9 -> (findViewById<View>(R.id.ff9) as LinearLayout).visibility = View.VISIBLE
                10 -> (findViewById<View>(R.id.ff10) as LinearLayout).visibility = View.VISIBLE
                11 -> (findViewById<View>(R.id.ff11) as LinearLayout).visibility = View.VISIBLE
                12 -> (findViewById<View>(R.id.ff12) as LinearLayout).visibility = View.VISIBLE
                13 -> (findViewById<View>(R.id.ff13) as LinearLayout).visibility = View.VISIBLE
                14 -> (findViewById<View>(R.id.ff14) as LinearLayout).visibility = View.VISIBLE
                15 -> (findViewById<View>(R.id.ff15) as LinearLayout).visibility = View.VISIBLE
                16 -> (findViewById<View>(R.id.ff16) as LinearLayout).visibility = View.VISIBLE
                17 -> (findViewById<View>(R.id.ff17) as LinearLayout).visibility = View.VISIBLE
                18 -> (findViewById<View>(R.id.ff18) as LinearLayout).visibility = View.VISIBLE
                19 -> (findViewById<View>(R.id.ff19) as LinearLayout).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // End of the surah: the replay button appears. The stopped player, still holding the
            // last clip, is prepared again so a play tap can start it. The play icon and the
            // playing flag then show a paused state.
            val replay = findViewById<View>(R.id.replayy) as ImageView
            replay.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
        }
    }

    //back button
    fun previous() {
        //disppear replay button
        val replay = findViewById<View>(R.id.replayy) as ImageView
        // The replay button is hidden first because stepping back leaves the end-of-surah state.
        replay.visibility = View.GONE
        sound!!.stop()
        (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
        playing = true

        //animation arabi textview
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        val textView = findViewById<View>(R.id.tex_s1) as TextView
        textView.startAnimation(anim)
        try {
            // Stepping back from index 3 makes it 2 and loads verse and clip 2. From index 0 it
            // becomes -1, the verses lookup throws, and the catch restarts at verse 0.
            index = index!! - 1
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the verse just left, so its panel is hidden. Going from 3 to 2 hides
            // ff3, undoing what next() showed.
            when (index!! + 1) {
                1 -> (findViewById<View>(R.id.ff1) as LinearLayout).visibility = View.GONE
                2 -> (findViewById<View>(R.id.ff2) as LinearLayout).visibility = View.GONE
                3 -> (findViewById<View>(R.id.ff3) as LinearLayout).visibility = View.GONE
                4 -> (findViewById<View>(R.id.ff4) as LinearLayout).visibility = View.GONE
                5 -> (findViewById<View>(R.id.ff5) as LinearLayout).visibility = View.GONE
                6 -> (findViewById<View>(R.id.ff6) as LinearLayout).visibility = View.GONE
                7 -> (findViewById<View>(R.id.ff7) as LinearLayout).visibility = View.GONE
                8 -> (findViewById<View>(R.id.ff8) as LinearLayout).visibility = View.GONE
                9 -> (findViewById<View>(R.id.ff9) as LinearLayout).visibility = View.GONE
                10 -> (findViewById<View>(R.id.ff10) as LinearLayout).visibility = View.GONE
                11 -> (findViewById<View>(R.id.ff11) as LinearLayout).visibility = View.GONE
                12 -> (findViewById<View>(R.id.ff12) as LinearLayout).visibility = View.GONE
                13 -> (findViewById<View>(R.id.ff13) as LinearLayout).visibility = View.GONE
                14 -> (findViewById<View>(R.id.ff14) as LinearLayout).visibility = View.GONE
                15 -> (findViewById<View>(R.id.ff15) as LinearLayout).visibility = View.GONE
                16 -> (findViewById<View>(R.id.ff16) as LinearLayout).visibility = View.GONE
                17 -> (findViewById<View>(R.id.ff17) as LinearLayout).visibility = View.GONE
                18 -> (findViewById<View>(R.id.ff18) as LinearLayout).visibility = View.GONE
                19 -> (findViewById<View>(R.id.ff19) as LinearLayout).visibility = View.GONE
            }
        } catch (e: Exception) {
            // Reached by stepping back from verse 0. Playback restarts at verse 0 with all later
            // panels hidden, the same state the replay button sets up.
            sound!!.stop()
            index = 0
            (findViewById<View>(R.id.ff1) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff2) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff3) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff4) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff5) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff6) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff7) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff8) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff9) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff10) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff11) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff12) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff13) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff14) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff15) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff16) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff17) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff18) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.ff19) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.tex_s1) as TextView).text = verses!![index!!]
            // Same reload sequence as in next(): reset the shared player, point it at clip 0's
            // range in the raw resource, prepare, start, then close the descriptor.
            val afd1 = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd1.fileDescriptor, afd1.startOffset, afd1.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd1.close()
        }
    }

    /**
     * Gain restores full volume but does not resume a paused clip. A transient loss pauses without
     * touching playing or the icon. A duckable loss drops the volume to 10 percent until a gain
     * restores it.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> sound!!.setVolume(1.0f, 1.0f)
            // On permanent loss the player is stopped but kept, so the screen stays usable.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // stop followed by prepare leaves the player ready to start, so a play tap after
                // the loss restarts the current clip from its beginning. playing is set false so
                // that this tap starts playback rather than pausing it.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) sound!!.pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) sound!!.setVolume(
                0.1f,
                0.1f
            )
        }
    }

    /**
     * Requests long-lasting focus for the music stream with this activity as the listener, and
     * returns true only when the request is granted.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives up the focus taken in requestAudioFocus. audioManager is lateinit, so this throws if
     * requestAudioFocus never ran.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(
            this
        )
    }

    /**
     * Play state, flipped by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * True while the repeat mode is on; looop() flips it after switching the completion listener.
     */
    var looping = false
    /**
     * Pauses or resumes the shared player without reloading it, so resuming continues from the
     * paused position. It depends on playing matching the real state: next(), previous() and
     * replay set it true, while the end of the surah and a permanent focus loss set it false.
     */
    fun play(view: View) {
        if (playing) {
            // playing true means audio is running, so this tap pauses it and shows the play icon.
            sound!!.pause()
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    /**
     * Switches the completion listener between repeating the current clip and advancing with
     * next(), then flips looping. Both branches wiggle the button, rotating it between 5 and -5
     * degrees and back to 0. A repeatCount of 10 runs the 100 ms animation 11 times, about 1.1 s
     * in all.
     */
    fun looop(view: View) {
        if (!looping) {
            val anim =
                ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // While repeating, each finished clip starts again from its beginning on the same data
            // source, so next() is not called and index stays put.
            sound!!.setOnCompletionListener {
                (findViewById<View>(R.id.pplay) as ImageView).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }


            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep1)
        } else {
            val anim =
                ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Restores the auto-advance listener set in onCreate.
            sound!!.setOnCompletionListener { next() }

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            (findViewById<View>(R.id.looop) as ImageView).setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }


    /**
     * The interstitial is shown only when audio was playing at the time of the tap and an ad has
     * finished loading; either way the activity finishes.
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
     * Handles the system back key with the same steps as back_activity.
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
     * Loads a new interstitial with a default request; it is called at creation and after each ad
     * is closed.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Gives up audio focus, stops playback if it is running, and releases the shared player. After
     * release the player cannot be used again.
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
