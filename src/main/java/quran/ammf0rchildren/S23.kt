/*
 * Plays one surah verse by verse on a full-screen landscape screen. onCreate loads the verse texts
 * and starts the first clip. After that, next() and previous() move one shared index through the
 * verses and clips arrays, swap the text and refill the single MediaPlayer from a raw clip.
 * Running off either end is found by a failed array lookup: past the end shows the replay button,
 * and before the start replays verse zero. Panels ff1 to ff19 mark progress, shown by next() and
 * hidden by previous() and the replay paths, while completion, focus and looop() listeners drive
 * the same player.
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
 * Implements the focus listener itself, so requestAudioFocus() passes this and the system calls
 * onAudioFocusChange() on this activity.
 */
class S23 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    lateinit var mycustum: Typeface
    /**
     * One clip per verse. The same index reads this array and verses, so both must hold the
     * same number of entries. The catch in next() fires on whichever runs out first.
     */
    var clips = arrayOf<Int>(R.raw.s231, R.raw.s232, R.raw.s233, R.raw.s234, R.raw.s235, R.raw.s236, R.raw.s237, R.raw.s238, R.raw.s239, R.raw.s2310, R.raw.s2311)
    /**
     * Null until onCreate reads the string array; every access uses !!, so next() and previous()
     * must not run before onCreate.
     */
    var verses: Array<String>? = null
    /**
     * Shared position in verses and clips. previous() can briefly make it -1, and next() can leave
     * it past the end; only a later lookup decides whether the value is usable.
     */
    var index: Int? = null
    /**
     * One player for the whole screen: created with the first clip in onCreate, then reset and
     * refilled for every later clip, and released in onDestroy.
     */
    var sound: MediaPlayer? = null
    var s: Int = 0
    /**
     * Assigned only inside requestAudioFocus(), so removeAudioFocus() relies on that call having
     * run first, which onCreate does.
     */
    lateinit var audioManager: AudioManager
    /**
     * Tracks which icon pplay shows: true with the pause icon, false with the play icon. Every
     * navigation sets it true; overrun and permanent focus loss set it false.
     */
    var playing = true
    var looping = false
    /**
     * Shown only from back_activity() and onBackPressed(), and only when audio was playing and the
     * ad had loaded.
     */
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView = findViewById(R.id.adView);
        val adRequest = AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Interstitial ad, reloaded each time it is closed
        mInterstitialAd = InterstitialAd(this@S23);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The listener reloads only after a close, so this first call is what makes the first ad
        // available.
        requestNewInterstitial();

        // The asset font is applied to the title view only; the verse view tex_s1 keeps its layout
        // typeface.
        mycustum = Typeface.createFromAsset(getAssets(), "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).typeface = mycustum
        findViewById<TextView>(R.id.tex_name).text = "سورة الضحى"
        index = 0

        verses = resources.getStringArray(R.array.s23)
        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once. Later clips need reset, setDataSource and prepare instead.
        sound = MediaPlayer.create(this@S23, clips[index!!])
        sound!!.start()
        requestAudioFocus()

        // ff0 is shown at start and nothing here hides it, so the first marker stays while ff1 to
        // ff19 come and go.
        findViewById<LinearLayout>(R.id.ff0).setVisibility(View.VISIBLE)

        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                next()
            }
        })

        findViewById<ImageView>(R.id.ppack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                previous()
            }
        })



        // In the default mode each finished clip calls next(), so verses play through in order
        // until next() overruns and shows replay. looop() can replace this listener.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                next()

            }
        })


        // Restart from the first verse and hide all progress markers
        findViewById<ImageView>(R.id.replayy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The replay button hides itself and the play button switches to the pause icon
                // before verse zero is loaded again.
                findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing = true
                // Stopping first silences the current clip even if the reload below fails.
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
                findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
                // The raw clip sits inside the app package, so the file descriptor alone is not
                // enough; startOffset and declaredLength select the clip's bytes.
                val descr = resources.openRawResourceFd(clips[index!!])

                // reset() returns the player to the idle state, which is the only state where
                // setDataSource is allowed. prepare() then loads the clip synchronously before
                // start().
                sound!!.reset()
                sound!!.setDataSource(descr.fileDescriptor, descr.startOffset,
                        descr.declaredLength)

                sound!!.prepare()
                sound!!.start()
                // Closing after setDataSource has returned is allowed, because the player keeps
                // its own reference to the file.
                descr.close()


            }
        })
    }

    /**
     * Advances one verse, animates the text, reloads the player and reveals the matching marker.
     * Overrun is handled in the catch and leaves the player stopped but prepared.
     */
    fun next() {
        // Stopping before the lookup means the old clip is silent even when the lookup fails and
        // the catch runs.
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows the verse text from zero to full size around its centre. With
        // OvershootInterpolator over 600 ms it briefly passes full size, then settles.
        var anim = ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()

        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)


        // Past the last verse the lookup fails and the replay button is shown
        try {
            // The index is advanced before any lookup, so on overrun it stays one past the end.
            // With 11 clips, index 10 becomes 11 and the catch shows replay. Another tap tries 12
            // and fails again, while previous() from 11 steps back to 10.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descr = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(descr.fileDescriptor, descr.startOffset,
                    descr.declaredLength)

            sound!!.prepare()
            sound!!.start()
            descr.close()
            // Marker n is revealed once verse n begins. With 11 clips, next() only reaches ff1
            // to ff10.
            if (index == 1) {
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.VISIBLE)
            }
             else if (index == 2) {
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.VISIBLE)
            }
             else if (index == 3) {
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.VISIBLE)
            }
             else if (index == 4) {
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.VISIBLE)
            }
             else if (index == 5) {
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.VISIBLE)
            }
            else if (index == 6) {
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.VISIBLE)
            }
            else if (index == 7) {
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.VISIBLE)
            }
            else if (index == 8) {
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.VISIBLE)
            }
            else if (index == 9) {
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.VISIBLE)
            }
            else if (index == 10) {
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.VISIBLE)
            }
            else if (index == 11) {
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.VISIBLE)
            }
            else if (index == 12) {
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.VISIBLE)
            }
            else if (index == 13) {
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.VISIBLE)
            }
            else if (index == 14) {
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.VISIBLE)
            }
            else if (index == 15) {
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.VISIBLE)
            }
            else if (index == 16) {
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.VISIBLE)
            }
            else if (index == 17) {
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.VISIBLE)
            }
            else if (index == 18) {
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.VISIBLE)
            }
            else if (index == 19) {
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            findViewById<ImageView>(R.id.replayy).setVisibility(View.VISIBLE)
            // The player was stopped at the top of next(); prepare() returns it to the prepared
            // state so a later play() can call start() on it.
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }


    }


    /**
     * Steps back one verse and hides the marker of the verse being left. Stepping back from verse
     * zero replays verse zero instead.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
        // A step backwards also clears the replay button that next() shows after the last verse.
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        var anim = ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()

        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)


        // Before the first verse the lookup fails and playback restarts from the beginning
        try {
            // From 0 this gives -1, verses!![-1] throws, and the catch restarts at verse zero.
            // From an overrun of 12 (two taps past the end) it gives 11, clips[11] throws, and the
            // catch also restarts at zero.
            index = index!! - 1

            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descr = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(descr.fileDescriptor, descr.startOffset,
                    descr.declaredLength)

            sound!!.prepare()
            sound!!.start()
            descr.close()
            // This local shadows the field. Going from verse 3 to verse 2 sets the field to 2 and
            // this value to 3, so ff3 is hidden and ff2 stays, since verse 2 is now playing.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if (index == 1) {
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
            }
            else  if (index == 2) {
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
            }
            else  if (index == 3) {
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
            }
            else  if (index == 4) {
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
            }
            else  if (index == 5) {
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
            }
            else  if (index == 6) {
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
            }
            else  if (index == 7) {
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
            }
            else  if (index == 8) {
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
            }
            else  if (index == 9) {
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
            }
            else if (index == 10) {
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
            }
            else  if (index == 11) {
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
            }
            else  if (index == 12) {
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
            }
            else  if (index == 13) {
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
            }
            else  if (index == 14) {
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
            }
            else  if (index == 15) {
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
            }
            else  if (index == 16) {
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
            }
            else  if (index == 17) {
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
            }
            else  if (index == 18) {
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
            }
            else  if (index == 19) {
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
            }
        } catch (e: Exception) {


            // Same reset as the replay button in onCreate. The pause icon and playing = true were
            // already set at the top of previous().
            findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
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
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descr = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(descr.fileDescriptor, descr.startOffset,
                    descr.declaredLength)

            sound!!.prepare()
            sound!!.start()
            descr.close()

        }


    }

    /**
     * Transient loss pauses without touching playing or the icon. AUDIOFOCUS_GAIN below only
     * restores volume and does not restart the clip.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying) sound!!.pause()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Ducking lowers both channels to a tenth of full volume. A clip that is not
                // playing keeps its volume.
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f);
            }

            // Full volume is restored here whether or not the player is playing.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound != null)
                    sound!!.setVolume(1.0f, 1.0f);
            }

            // Permanent loss only stops the player, so it can be started again later.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // After stop() the player cannot start again without prepare(), so it is
                    // prepared here and the icon is set to play for play() to restart it.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }

        }
    }


    /**
     * Asks for long-lived focus on the music stream. The value 1 compared below is
     * AudioManager.AUDIOFOCUS_REQUEST_GRANTED.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val result = audioManager!!.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        if (result == 1) {
            return true
        }
        return false
    }

    private fun removeAudioFocus(): Boolean {
        // Gives up the focus taken in requestAudioFocus() and reports whether the system granted
        // the release.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager!!.abandonAudioFocus(this)
    }


    /**
     * playing starts true because playback begins in onCreate, so the first tap pauses.
     */
    fun play(view: View) {
        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        // The flag is flipped after the branch, so it records the state the tap has just produced.
        playing = !playing
    }

    // Keeps its own flag, looping, apart from play()'s playing
    fun looop(view: View) {
        // While looping is off, this branch turns it on. It makes each finished clip restart
        // instead of advancing.
        if (!looping) {
            // A short wobble of the button: keyframes 5, 5, 5, -5 and 0 degrees over 100 ms.
            // repeatCount 10 means 11 runs in all, about 1.1 seconds.
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f).apply {
                repeatCount = 10
                duration = 100
                start()
            }
            // Replaces the completion listener set in onCreate. A finished clip now restarts
            // without changing index, so the same verse repeats until looop() is tapped again.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(arg0: MediaPlayer) {
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                    sound!!.start()


                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            // The button icon switches to rep1 while repeat is on and to rep2 when it is turned
            // off, matching the toast.
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)

        } else {
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f).apply {
                repeatCount = 10
                duration = 100
                start()
            }

            // Puts back the same auto-advance behaviour that onCreate installed, so finished clips
            // call next() again.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(arg0: MediaPlayer) {
                    next()
                }
            })


            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }

        // Flipped only after both branches, so the test at the top always sees the mode that was
        // active before this tap.
        looping = !looping

    }

    /**
     * Does the same thing as onBackPressed(). The interstitial is shown only if audio was playing
     * and the ad is loaded, and the activity finishes in every case.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying()) {
            sound!!.stop();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            }
            finish()
        } else {
            finish()
        }

    }

    /**
     * Replaces the default back handling without calling super; finish() closes the screen
     * instead.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying()) {
            sound!!.stop();

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            finish()
        } else {
            finish()
        }

    }

    /**
     * Builds a fresh request on each call. It runs once from onCreate and again after each close
     * of the interstitial.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


     /**
      * Releases audio focus first and the player last. After release() the player cannot be used
      * again, so nothing later may touch sound.
      */
     override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying()){
            sound!!.stop()
            finish()
        }else{
             finish()
        }
        sound!!.release()
    }
}
