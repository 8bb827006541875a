/*
 * Plays a short recitation one verse at a time on a landscape, full-screen screen. Each step shows
 * verses[index] in tex_s1 and loads clips[index] into the one MediaPlayer held in sound, which is
 * reset and prepared again rather than recreated. next() and previous() move index and show or
 * hide the numbered ff markers. The completion listener set in onCreate calls next(), so playback
 * moves on by itself until a lookup past the end fails and the replay button appears. looop()
 * swaps that listener for one that restarts the same clip, and play() pauses or resumes using the
 * playing flag, which the other handlers also rewrite. Banner and interstitial ads load in
 * onCreate, and leaving while audio plays shows the interstitial if one is ready.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.TextView
import android.widget.Toast
import android.media.AudioManager
import android.graphics.Typeface

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_s1.*

class S3 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    lateinit var mAdView : AdView
    // Loaded again each time one is closed, so a fresh ad can be waiting for the next exit from
    // the screen.
    lateinit var mInterstitialAd: InterstitialAd

    // Assigned only inside requestAudioFocus(), so removeAudioFocus() depends on onCreate having
    // run that first.
    lateinit var audioManager: AudioManager
    // Play state, flipped by play(); looop() keeps its own flag, looping.
    var playing: Boolean = true
    // false means a finished clip moves on through next(); true means it restarts. Flipped at the
    // end of looop(), after the listener has been swapped.
    var looping: Boolean = false
    // Created once in onCreate from clips[0] and reused for every verse. Each change of verse goes
    // through reset, setDataSource, prepare and start on this same object, and onDestroy releases
    // it.
    var sound: MediaPlayer? = null
    // Zero-based cursor for the current verse. The same value picks the text in verses, the
    // audio in clips and the ff marker to show or hide.
    var index: Int? = null
    lateinit var mycustum: Typeface
    var s: Int = 0
    // clips[i] plays with verses[i], so both must stay in the same order. With five entries
    // the valid indices are 0..4.
    var clips = arrayOf(R.raw.s3_1,   R.raw.s3_2,  R.raw.s3_3,   R.raw.s3_4,  R.raw.s3_5)
    // Filled from the R.array.s3 string array in onCreate. It stays null until then, which is why
    // each lookup uses !!.
    var verses: Array<String>? = null

    // The order matters here: the layout must be set before the synthetic views such as tex_name
    // are touched, index and verses must be set before the first lookup, and sound must exist
    // before a listener is attached to it.
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) //Horizontal only
        setContentView(R.layout.activity_s1)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Gets the ad view defined in the layout.
        mAdView = findViewById(R.id.adView)
        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest)

        // The completion listener below keeps one interstitial loading in the background, ready
        // for back_activity() and onBackPressed().
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // set the ad listener
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                // Request a new ad if the previous ad is closed.
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()
        mycustum = Typeface.createFromAsset(assets,"font/ar.ttf")
        tex_name.setTypeface(mycustum)
        tex_name.setText("سورة الفلق")
        index = 0
        verses = resources.getStringArray(R.array.s3)
        tex_s1.setText(verses!![index!!])
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once. Later steps reuse this player and therefore reset and prepare it themselves.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Called after playback has started. Its Boolean result is not used here, so the first
        // verse plays whether or not focus was granted.
        requestAudioFocus()
        // ff0 marks the first verse. next() reveals ff1, ff2 and so on as index rises, so index +
        // 1 markers are visible at a time.
        ff0.visibility = View.VISIBLE
        pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                next()
            }
        })
        ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                previous()
            }
        })
        // Auto-advance: each finished clip calls next(). looop() later replaces this listener and
        // can put an equivalent one back.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                next()
            }
        })
        // Replay returns to verse 0: it hides ff1 to ff19 while ff0 stays visible, reloads clip 0,
        // and sets the pause icon and playing = true to match the started audio.
        replayy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    replayy.setVisibility(View.GONE)
                    pplay.setBackgroundResource(R.drawable.ppause)
                    playing = true
                    sound!!.stop()
                    index = 0
                    ff1.setVisibility(View.GONE)
                    ff2.setVisibility(View.GONE)
                    ff3.setVisibility(View.GONE)
                    ff4.setVisibility(View.GONE)
                    ff5.setVisibility(View.GONE)
                    ff6.setVisibility(View.GONE)
                    ff7.setVisibility(View.GONE)
                    ff8.setVisibility(View.GONE)
                    ff9.setVisibility(View.GONE)
                    ff10.setVisibility(View.GONE)
                    ff11.setVisibility(View.GONE)
                    ff12.setVisibility(View.GONE)
                    ff13.setVisibility(View.GONE)
                    ff14.setVisibility(View.GONE)
                    ff15.setVisibility(View.GONE)
                    ff16.setVisibility(View.GONE)
                    ff17.setVisibility(View.GONE)
                    ff18.setVisibility(View.GONE)
                    ff19.setVisibility(View.GONE)
                    tex_s1.setText(verses!![index!!])
                    // Raw resources sit inside the package file, so the descriptor must be passed
                    // with its start offset and declared length. reset() is needed first because
                    // the player is in the stopped state. The descriptor is closed only after
                    // prepare() has read from it.
                    val afd = getResources().openRawResourceFd(clips[index!!])
                    sound!!.reset()
                    sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
                    sound!!.prepare()
                    sound!!.start()
                    afd.close()
                } finally {
                }
            }
        })
    }

    // Stops the current clip, animates the verse text and moves one verse forward. Example: at
    // index 2, index becomes 3, verses[3] and clips[3] are loaded, and ff3 is shown.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows the text from nothing to full size around its centre over 600 ms. The overshoot
        // interpolator makes it pass full size slightly before it settles.
        val anim = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f)
        anim.duration = 600
        val interpolator = OvershootInterpolator()
        anim.setInterpolator(interpolator)
        val textView = findViewById<View>(R.id.tex_s1) as TextView
        textView.startAnimation(anim)
        try {
            // Incremented before any lookup. At index 4 this becomes 5, clips[5] throws, and
            // index keeps the value 5.
            index = index!! + 1
            tex_s1.setText(verses!![index!!])
            val afd = getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index 0 has no branch because ff0 is already shown in onCreate, and the markers are
            // only shown here, never hidden.
            when (index) {
                1 -> ff1.setVisibility(View.VISIBLE)
                2 -> ff2.setVisibility(View.VISIBLE)
                3 -> ff3.setVisibility(View.VISIBLE)
                4 -> ff4.setVisibility(View.VISIBLE)
                5 -> ff5.setVisibility(View.VISIBLE)
                6 -> ff6.setVisibility(View.VISIBLE)
                7 -> ff7.setVisibility(View.VISIBLE)
                8 -> ff8.setVisibility(View.VISIBLE)
                9 -> ff9.setVisibility(View.VISIBLE)
                10 -> ff10.setVisibility(View.VISIBLE)
                11 -> ff11.setVisibility(View.VISIBLE)
                12 -> ff12.setVisibility(View.VISIBLE)
                13 -> ff13.setVisibility(View.VISIBLE)
                14 -> ff14.setVisibility(View.VISIBLE)
                15 -> ff15.setVisibility(View.VISIBLE)
                16 -> ff16.setVisibility(View.VISIBLE)
                17 -> ff17.setVisibility(View.VISIBLE)
                18 -> ff18.setVisibility(View.VISIBLE)
                19 -> ff19.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            // Past the last verse: offer to start over.
            replayy.setVisibility(View.VISIBLE)
            // The player was stopped at the top of next(). Preparing it again lets a later start()
            // from play() replay the clip that is still loaded.
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    // Moves one verse back. Example: at index 3, index becomes 2, verse 2 plays and ff3 is hidden.
    // At index 0 the lookup with -1 throws, and the catch block resets everything to verse 0
    // instead.
    fun previous() {
        try {
            replayy.setVisibility(View.GONE)
            sound!!.stop()
            pplay.setBackgroundResource(R.drawable.ppause)
            playing = true
            val anim = ScaleAnimation(
                    0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f)
            anim.duration = 600
            val interpolator = OvershootInterpolator()
            anim.setInterpolator(interpolator)
            val textView = findViewById<View>(R.id.tex_s1) as TextView
            textView.startAnimation(anim)
            try {
                index = index!! - 1
                tex_s1.setText(verses!![index!!])
                val afd = getResources().openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
                sound!!.prepare()
                sound!!.start()
                afd.close()
                // Hides the marker of the verse just left, one above the new index.
                val index = index!! + 1
                if (index == 1) ff1.setVisibility(View.GONE) else if (index == 2) ff2.setVisibility(View.GONE) else if (index == 3) ff3.setVisibility(View.GONE) else if (index == 4) ff4.setVisibility(View.GONE) else if (index == 5) ff5.setVisibility(View.GONE) else if (index == 6) ff6.setVisibility(View.GONE) else if (index == 7) ff7.setVisibility(View.GONE) else if (index == 8) ff8.setVisibility(View.GONE) else if (index == 9) ff9.setVisibility(View.GONE) else if (index == 10) ff10.setVisibility(View.GONE) else if (index == 11) ff11.setVisibility(View.GONE) else if (index == 12) ff12.setVisibility(View.GONE) else if (index == 13) ff13.setVisibility(View.GONE) else if (index == 14) ff14.setVisibility(View.GONE) else if (index == 15) ff15.setVisibility(View.GONE) else if (index == 16) ff16.setVisibility(View.GONE) else if (index == 17) ff17.setVisibility(View.GONE) else if (index == 18) ff18.setVisibility(View.GONE) else if (index == 19) ff19.setVisibility(View.GONE)
            } catch (e: Exception) {
                // Before the first verse: restart from the beginning.
                sound!!.stop()
                // Puts index back to 0 from -1 so that the lookups below and later calls to next()
                // start from the first verse.
                index = 0
                ff1.setVisibility(View.GONE)
                ff2.setVisibility(View.GONE)
                ff3.setVisibility(View.GONE)
                ff4.setVisibility(View.GONE)
                ff5.setVisibility(View.GONE)
                ff6.setVisibility(View.GONE)
                ff7.setVisibility(View.GONE)
                ff8.setVisibility(View.GONE)
                ff9.setVisibility(View.GONE)
                ff10.setVisibility(View.GONE)
                ff11.setVisibility(View.GONE)
                ff12.setVisibility(View.GONE)
                ff13.setVisibility(View.GONE)
                ff14.setVisibility(View.GONE)
                ff15.setVisibility(View.GONE)
                ff16.setVisibility(View.GONE)
                ff17.setVisibility(View.GONE)
                ff18.setVisibility(View.GONE)
                ff19.setVisibility(View.GONE)
                tex_s1.setText(verses!![index!!])
                val afd = getResources().openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
                sound!!.prepare()
                sound!!.start()
                afd.close()
            }
        } finally {
        }
    }

    // Responds to focus changes from the system. A brief loss pauses or lowers the volume, a
    // permanent loss stops playback, and gaining focus back restores the volume to 1.0.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_GAIN -> {
// focus regained: restore full volume
                sound!!.setVolume(1.0f, 1.0f)
            }
            // stop() is followed by prepare() so that play() can start the same clip again.
            // playing and the icon are changed to match the halted audio.
            AudioManager.AUDIOFOCUS_LOSS -> {


                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
// Lost focus for a short time, but we have to stop
// playback. We don't release the media player because playback
// is likely to resume
                if (sound!!.isPlaying) sound!!.pause()

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
// Lost focus for a short time, but it's ok to keep playing
// at an attenuated level
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
            }
        }
    }

    // Uses the stream-type form of requestAudioFocus with this activity as the listener. It
    // returns true only when the system grants focus.
    private fun requestAudioFocus(): Boolean {
// Request audio focus for playback

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this,
// Use the music stream.
                AudioManager.STREAM_MUSIC,
// Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    // Returns true when the system reports that the listener's focus has been given up.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }

    // Linked to a view's click, so it takes that view. Example: while playing is true it pauses,
    // shows the pplay icon, and then sets playing to false. The next tap takes the other branch
    // and resumes.
    fun play(view: View) {
        if (playing == true) {
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    fun looop(view: View) {

        if (looping == false) {
            // Both branches run the same wobble: rotation keyframes of 100 ms, with repeatCount 10
            // giving 11 runs, about 1.1 seconds in all.
            val rotate = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount =10
            rotate.duration = 100
            rotate.start()
            // Restarts the same clip when it ends. index is not changed, so the verse repeats
            // until looop() is tapped again.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val rotate = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount =10
            rotate.duration = 100
            rotate.start()
            // Back to auto-advance through next().
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    next()
                }
            })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }

    // The interstitial is shown only when audio was playing at the time and an ad has finished
    // loading. In every case the activity finishes.
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        } else finish()
    }

    // The system Back key follows the same rules as back_activity().
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        } else finish()
    }


    // Builds a new request each time, since an interstitial is shown once and then needs a fresh
    // load.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }
    // Gives up audio focus, stops any playback and then releases the player. release() comes after
    // the isPlaying check because a released MediaPlayer cannot be queried.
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
