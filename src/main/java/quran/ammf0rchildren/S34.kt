/*
 * Shows one surah in landscape fullscreen and plays it verse by verse, with banner and
 * interstitial ads around it. onCreate loads the verse strings, starts the first clip on a single
 * MediaPlayer, wires the buttons and requests audio focus. next(), previous() and the replay
 * button all move the shared index and then reload that same player from a raw resource. They also
 * update the verse text and show or hide the numbered ff layouts as progress markers. The player's
 * completion listener drives auto-advance, and looop() swaps that listener out; the audio-focus
 * callbacks, back handling and onDestroy stop the player or adjust its volume.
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
 * Plays one surah verse by verse. Verse text comes from R.array.s34 and audio from clips, both
 * indexed by the same index, so their order must match.
 */
class S34 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Play state, toggled by play(); looop() keeps its own flag, looping.
     */
    var playing=true
    /**
     * Holds which completion listener looop() installed last; it starts false, which matches the
     * next() listener set in onCreate.
     */
    var looping=false
    /**
     * Position shared by verses and clips; null until onCreate sets it to 0. After next() runs
     * past the last clip it stays at 19 until previous() or replay moves it.
     */
    var index:Int? = null
    /**
     * A single player is reused for every clip through reset, setDataSource and prepare, and is
     * released only in onDestroy.
     */
    var sound:MediaPlayer? = null
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView: AdView
    var verses:Array<String>? = null
    lateinit var mycustum:Typeface
    /**
     * Assigned inside requestAudioFocus(), so removeAudioFocus() in onDestroy relies on onCreate
     * having called that first.
     */
    lateinit var audioManager:AudioManager
    var s: Int =0
    /**
     * 19 clips, so valid indexes are 0 to 18. Stepping past either end makes get throw, and
     * next() and previous() use that throw to detect the ends.
     */
    var clips= arrayOf(
        R.raw.s341, R.raw.s342, R.raw.s343, R.raw.s344, R.raw.s345,
        R.raw.s346, R.raw.s347, R.raw.s348, R.raw.s349,
        R.raw.s3410, R.raw.s3411, R.raw.s3412, R.raw.s3413, R.raw.s3414,
        R.raw.s3415, R.raw.s3416, R.raw.s3417, R.raw.s3418, R.raw.s3419
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        mAdView = this.findViewById(R.id.adView)
        var adRequest= AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // A new interstitial is loaded here and again each time one is closed, so back navigation
        // can show a ready ad.
        mInterstitialAd = InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        })
        requestNewInterstitial()
        mycustum= Typeface.createFromAsset(assets,"font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).setText("سورة الانفطار")
        // Must be set before the verse and clip lookups just below, which force-unwrap it.
        index=0
        verses=resources.getStringArray(R.array.s34)
        findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly without prepare().
        sound=MediaPlayer.create(this,clips.get(index!!))
        sound!!.start()
        requestAudioFocus()
        // ff0 marks the first verse and is never hidden by the replay or reset paths, which only
        // hide ff1 to ff19.
        findViewById<LinearLayout>(R.id.ff0).visibility= View.VISIBLE
        // الزر التالى
        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                next()
            }

        })
        // الزر السابق

        findViewById<ImageView>(R.id.ppack).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                previous()
            }

        })


        // دالة كيفية الانتقال الى الاية التالية

        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                // Auto-advance when a clip finishes; looop() replaces this listener to repeat one
                // verse instead.
                next()
            }

        })

        /// زر لاعادة السورة من البداية

        findViewById<ImageView>(R.id.replayy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Resets the view to the first verse: the replay button is hidden, the pause icon
                // is shown and every marker after ff0 is hidden, the same reset that previous()
                // does from its catch block.
                findViewById<ImageView>(R.id.replayy).visibility = View.GONE
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing=true
                // Stopping first keeps the old clip from sounding while the player is reset and
                // reloaded for clip 0.
                sound!!.stop()
                index=0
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
                findViewById<TextView>(R.id.tex_s1).setText(verses!!.get(index!!))
                // Raw resources sit inside the APK, so the descriptor's start offset and declared
                // length are passed along to play only that clip's slice.
                var s = resources.openRawResourceFd(
                    clips.get(index!!)
                )
                sound!!.reset()
                sound!!.setDataSource(s.fileDescriptor, s.getStartOffset(), s.getDeclaredLength())
                sound!!.prepare()
                sound!!.start()
                // MediaPlayer documents that the descriptor may be closed once setDataSource
                // returns, so closing after start is fine.
                s.close()
            }

        })



    }

    fun next(){
        // Stopping before the reload prevents overlap, and playing is set true so play() pauses on
        // the next tap.
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true
        // Grows the verse text from zero to full size around its center; the overshoot
        // interpolator makes it pass full size briefly and settle over 600 ms.
        var animation = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            ScaleAnimation.RELATIVE_TO_SELF,
            .5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            .5f
        );
         animation.setDuration(600);
        animation.setInterpolator( OvershootInterpolator())
        val s1 = findViewById<TextView>(R.id.tex_s1)
        s1.startAnimation(animation);
        try {

            // At the last clip, index 18 becomes 19 and the get on verses or clips throws, so
            // control drops to the catch block with index left at 19.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!!.get(index!!))
            var s = resources.openRawResourceFd(
                clips!!.get(index!!)
            )
            sound!!.reset()
            sound!!.setDataSource(s.fileDescriptor, s.getStartOffset(), s.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            s.close()
            // Reveals the marker for the verse now playing, for example index 3 shows ff3; index 0
            // has no case because ff0 is always visible.
            when (index) {
                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE

                2->  findViewById<LinearLayout>(R.id.ff2).visibility= View.VISIBLE

                3->  findViewById<LinearLayout>(R.id.ff3).visibility= View.VISIBLE


                4->  findViewById<LinearLayout>(R.id.ff4).visibility= View.VISIBLE

                5->  findViewById<LinearLayout>(R.id.ff5).visibility= View.VISIBLE

                6->  findViewById<LinearLayout>(R.id.ff6).visibility= View.VISIBLE

                7->  findViewById<LinearLayout>(R.id.ff7).visibility= View.VISIBLE

                8->  findViewById<LinearLayout>(R.id.ff8).visibility= View.VISIBLE

                9->  findViewById<LinearLayout>(R.id.ff9).visibility= View.VISIBLE

                10->  findViewById<LinearLayout>(R.id.ff10).visibility= View.VISIBLE

                11->  findViewById<LinearLayout>(R.id.ff11).visibility= View.VISIBLE
                12->  findViewById<LinearLayout>(R.id.ff12).visibility= View.VISIBLE
                13->  findViewById<LinearLayout>(R.id.ff13).visibility= View.VISIBLE
                14->  findViewById<LinearLayout>(R.id.ff14).visibility= View.VISIBLE
                15->  findViewById<LinearLayout>(R.id.ff15).visibility= View.VISIBLE
                16->  findViewById<LinearLayout>(R.id.ff16).visibility= View.VISIBLE
                17->  findViewById<LinearLayout>(R.id.ff17).visibility= View.VISIBLE
                18->  findViewById<LinearLayout>(R.id.ff18).visibility= View.VISIBLE
                19->  findViewById<LinearLayout>(R.id.ff19).visibility= View.VISIBLE


            }

        }catch (c:Exception){
            // Reached at the end of the surah: the replay button appears, and prepare() readies
            // the stopped player so play() can start it again with the last loaded clip.
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            sound!!.prepare()
            playing=false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }

    }

    fun previous(){
        // Moving back from the end hides the replay button that next() showed.
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true

        var animation = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            ScaleAnimation.RELATIVE_TO_SELF,
            .5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            .5f
        );
        animation.setDuration(600);
        animation.setInterpolator( OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(animation);
        try {
            // From index 0 this gives -1 and the lookup throws, so the catch block restarts from
            // the first verse.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!!.get(index!!))
            var s = resources.openRawResourceFd(
                clips!!.get(index!!)
            )
            sound!!.reset()
            sound!!.setDataSource(s.fileDescriptor, s.getStartOffset(), s.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            s.close()
            // Hides the marker of the verse just left, for example going from 5 to 4 hides ff5.
            when (index!! + 1) {

                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE

                2->  findViewById<LinearLayout>(R.id.ff2).visibility= View.GONE

                3->  findViewById<LinearLayout>(R.id.ff3).visibility= View.GONE


                4->  findViewById<LinearLayout>(R.id.ff4).visibility= View.GONE

                5->  findViewById<LinearLayout>(R.id.ff5).visibility= View.GONE

                6->  findViewById<LinearLayout>(R.id.ff6).visibility= View.GONE

                7->  findViewById<LinearLayout>(R.id.ff7).visibility= View.GONE

                8->  findViewById<LinearLayout>(R.id.ff8).visibility= View.GONE

                9->  findViewById<LinearLayout>(R.id.ff9).visibility= View.GONE

                10->  findViewById<LinearLayout>(R.id.ff10).visibility= View.GONE

                11->  findViewById<LinearLayout>(R.id.ff11).visibility= View.GONE
                12->  findViewById<LinearLayout>(R.id.ff12).visibility= View.GONE
                13->  findViewById<LinearLayout>(R.id.ff13).visibility= View.GONE
                14->  findViewById<LinearLayout>(R.id.ff14).visibility= View.GONE
                15->  findViewById<LinearLayout>(R.id.ff15).visibility= View.GONE
                16->  findViewById<LinearLayout>(R.id.ff16).visibility= View.GONE
                17->  findViewById<LinearLayout>(R.id.ff17).visibility= View.GONE
                18->  findViewById<LinearLayout>(R.id.ff18).visibility= View.GONE
                19->  findViewById<LinearLayout>(R.id.ff19).visibility= View.GONE


            }

        }catch (c:Exception){
            // The catch block restores index 0, hides every marker after ff0 and replays the first
            // clip, so tapping previous on the first verse restarts it.
            sound!!.stop()
            index=0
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
            findViewById<TextView>(R.id.tex_s1).setText(verses!!.get(index!!))
            var s = resources.openRawResourceFd(
                clips!!.get(index!!)
            )

            sound!!.reset()
            sound!!.setDataSource(s.fileDescriptor, s.getStartOffset(), s.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            s.close()

        }
    }
    override fun onAudioFocusChange(focusChange:Int) {
        when (focusChange) {
            // Full volume is restored whether or not the player is playing.
            AudioManager.AUDIOFOCUS_GAIN ->                 // restore the volume
                if (sound!! != null) {
                    sound!!.setVolume(
                        1.0f,
                        1.0f
                    )
                }
            // Stops but keeps the player, so later taps and the calls in onBackPressed and
            // onDestroy can still use it.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // After stop() a MediaPlayer needs prepare() before start() works again, which
                    // lets play() resume later.
                    sound!!.prepare()
                    playing=false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            // Pauses only; playing stays unchanged and the GAIN branch restores volume without
            // calling start().
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying) sound!!.pause()
            }
            // Ducks to one tenth of full volume; the GAIN branch sets it back to 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->                 // Lower the volume, keep playing
                if (sound!!.isPlaying) sound!!.setVolume(
                    0.1f,
                    0.1f
                )

        }
    }

    /**
     * Requests long-lasting focus on the music stream with this activity as listener and returns
     * true only when the request is granted.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result =
            audioManager!!.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Returns true only when abandoning focus reports granted; it reads audioManager, which
     * requestAudioFocus() assigns.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager!!.abandonAudioFocus(this)
    } /////////////////// end audio focus player

    /**
     * Pauses when playing is true and resumes when it is false, swapping the icon to match.
     */
    fun play(view: View) {
        // Icons swap with state: the pplay icon is shown while paused and the ppause icon while
        // playing.
        if (playing)
        {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }else
        {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing=!playing


    }

    /**
     * With looping false the completion listener replays the same clip, so one verse repeats
     * forever. With looping true it goes back to next(), restoring auto-advance.
     */
    fun looop(view: View) {

        if (!looping) {
            // Wiggles the loop button through rotation keyframes of 5, 5, 5, -5 and 0 degrees.
            // With 100 ms per run and a repeat count of 10 it runs 11 times, about 1.1 s.
            var animator=
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop),"rotation", 5f,5f,5f, -5f, 0f );
            animator.setRepeatCount(10);
            animator.setDuration(100);

            // Starts the animation.
            animator.start()


            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

                    // The clip that just ended is still loaded, so start() replays the same verse
                    // without changing index or markers.
                    sound!!.start()

                }

            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {

            var animator=
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop),"rotation", 5f,5f,5f, -5f, 0f );
            animator.setRepeatCount(10);
            animator.setDuration(100);

            // Starts the animation.
            animator.start()
            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {
                   // Restores the listener onCreate installed, so finishing a clip advances again.
                   next()
                }

            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        // Flipped after the listener swap so the next tap takes the other branch.
        looping=!looping
    }

    fun back_activity(view: View) {
        // The interstitial is offered only when audio was playing at the moment of leaving and an
        // ad has loaded; the activity finishes in either case.
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
               mInterstitialAd.show()
            }
            finish() }
        else
            finish()
    }

    /**
     * Same behavior as back_activity for the system back button.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish() }
        else
            finish()



    }
    private fun requestNewInterstitial() {

        val adRequest = AdRequest.Builder()

            .build()

        // Each call starts a fresh load; isLoaded() in the back handlers decides whether the
        // result is shown.
        mInterstitialAd.loadAd(adRequest)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Focus is abandoned before the player is stopped and released; release() comes last,
        // after any stop, so no later call here uses a released player.
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
        finish() }
        else
        finish()
        sound!!.release()
    }
    }
