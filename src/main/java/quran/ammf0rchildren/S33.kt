/*
 * Plays recited audio clips one verse at a time in a landscape, fullscreen activity. It shows each
 * verse's text from a string array and reveals numbered marker views as playback moves forward.
 * index is the shared cursor into both verses and clips. next() and previous() move it, reload the
 * single MediaPlayer from a raw resource and toggle markers, and the completion listener calls
 * next() so the clips chain on their own. Play/pause, loop, replay, audio-focus and back handlers
 * all act on the same player and the playing flag. onCreate must run first, because it sets up
 * verses, the player and audioManager, which the other methods dereference with !!.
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_s27.*

class S33 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    // Assigned inside requestAudioFocus(), so removeAudioFocus() and onDestroy depend on that call
    // having run in onCreate.
    lateinit var audioManager: AudioManager
    // Loaded once from the assets font/ar.ttf and applied only to the title view.
    lateinit var mycustum: Typeface
    // Position shared by verses and clips: 0 after onCreate or a reset. next() can leave it one
    // past the last verse, and previous() briefly takes it to -1 before its catch sets it back to
    // 0.
    var index: Int? = null
    // Filled from R.array.s33 in onCreate; its order must match clips entry for entry, since both
    // are read with the same index.
    var verses: Array<String>? = null
    var s: Int = 0
    // The one MediaPlayer for the whole screen. It is created in onCreate, reloaded for each verse
    // with reset/setDataSource/prepare, and released only in onDestroy.
    var sound: MediaPlayer? = null
    // Raw audio resource IDs in verse order, read as clips[index] alongside verses[index].
    var clips: Array<Int> = arrayOf(R.raw.s331, R.raw.s332, R.raw.s333, R.raw.s334,R.raw.s335,
            R.raw.s336,R.raw.s337,R.raw.s338,R.raw.s339,R.raw.s3310,
            R.raw.s3311,R.raw.s3312,R.raw.s3313,R.raw.s3314,R.raw.s3315,
            R.raw.s3316,R.raw.s3317,R.raw.s3318,R.raw.s3319,R.raw.s3320,
            R.raw.s3321,R.raw.s3322,R.raw.s3323,R.raw.s3324,R.raw.s3325,
            R.raw.s3326,R.raw.s3327,R.raw.s3328,R.raw.s3329,R.raw.s3330,
            R.raw.s3331,R.raw.s3332,R.raw.s3333,R.raw.s3334,R.raw.s3335,
            R.raw.s3336)

    // Banner view found in the layout; it gets a single load in onCreate.
    lateinit var mAdView: AdView
    // Full-screen ad shown only when leaving while audio plays; a fresh one is requested after
    // each close.
    lateinit var mInterstitialAd: InterstitialAd
    // Order matters here: the layout must be set before any synthetic view such as tex_name is
    // touched, and index, verses and sound must exist before the click listeners can call next()
    // or previous().
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

        // Inflates activity_s27, whose views are reached through the kotlinx synthetic imports
        // used throughout this class.
        setContentView(R.layout.activity_s27)

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //adViews
        mAdView = findViewById(R.id.adView)
        // Default ad request with no extra targeting, built for the banner.
        val adRequest = AdRequest.Builder()
                .build()

        mAdView.loadAd(adRequest)

        // The listener is attached before the first load, so every closed interstitial triggers a
        // new load through requestNewInterstitial().
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        }
        requestNewInterstitial()

        mycustum = Typeface.createFromAsset(getAssets(), "font/ar.ttf")
        tex_name.setTypeface(mycustum)

        tex_name.text="سورة المطففين"

        // Must be set before the first lookup, since index starts out null and the !! below would
        // throw.
        index = 0

        verses = this.getResources().getStringArray(R.array.s33)

        // verses and clips are indexed in step: entry i of the string array is the text shown
        // while clip i plays.
        tex_s1.text = verses!![index!!]
        // MediaPlayer.create returns a player already prepared, so start() can follow directly;
        // later clips reuse this instance instead of creating new ones.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is requested after playback starts, and the returned grant result is not checked.
        requestAudioFocus()


        // Marker 0 belongs to the first verse and is shown at start; next() reveals the later
        // markers one by one.
        ff0.visibility = View.VISIBLE


        pforward.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                next()

            }
        })
        ppack.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                previous()

            }
        })

        // Auto-advance: each finished clip moves to the next verse through next().
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {

            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        // Replay restarts the whole sequence: it hides the replay button, clears every marker from
        // ff1 to ff29 and plays verse 0 again.
        replayy.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {


                replayy.visibility=View.GONE
                pplay.setBackgroundResource(R.drawable.ppause)
                // Kept true so the next tap on play() pauses, matching the pause icon set just
                // above.
                playing = true
                sound!!.stop()
                index = 0
                ff1.visibility = View.GONE
                ff2.visibility = View.GONE
                ff3.visibility = View.GONE
                ff4.visibility = View.GONE
                ff5.visibility = View.GONE
                ff6.visibility = View.GONE
                ff7.visibility = View.GONE
                ff8.visibility = View.GONE
                ff9.visibility = View.GONE
                ff10.visibility = View.GONE
                ff11.visibility = View.GONE
                ff12.visibility = View.GONE
                ff13.visibility = View.GONE
                ff14.visibility = View.GONE
                ff15.visibility = View.GONE
                ff16.visibility = View.GONE
                ff17.visibility = View.GONE
                ff18.visibility = View.GONE
                ff19.visibility = View.GONE
                ff20.visibility = View.GONE
                ff21.visibility = View.GONE
                ff22.visibility = View.GONE
                ff23.visibility = View.GONE
                ff24.visibility = View.GONE
                ff25.visibility = View.GONE
                ff26.visibility = View.GONE
                ff27.visibility = View.GONE
                ff28.visibility = View.GONE
                ff29.visibility = View.GONE



                tex_s1.text = verses!![index!!]
                // Raw resources sit inside the APK, so the descriptor's offset and declared length
                // are passed along to read just this clip. reset() must come before setDataSource,
                // and prepare() before start(); the descriptor is closed once playback has begun.
                val afd2 = this@S33.getResources().openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd2.fileDescriptor, afd2.startOffset, afd2.declaredLength)
                sound!!.prepare()

                sound!!.start()
                afd2.close()
            }
        })
    }

    // Advances one verse. It stops the current clip, shows the pause icon, pops the text in with
    // an animation, then loads and plays the next clip and reveals its marker. For example, at
    // index 4 it moves to 5, shows verses[5], plays clips[5] and makes ff5 visible.
    fun next() {
        sound!!.stop()

        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales from 0 to full size around the view's centre (pivot 0.5 of its own width and
        // height), over 600 ms. The overshoot interpolator makes the text briefly grow past full
        // size before settling.
        var animation1 = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation1.duration = 600
        animation1.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animation1)
        try {
            // index is incremented before the lookups, so when it walks past the end of verses
            // or clips the exception lands in the catch below with index already one past the
            // last verse.
            index = index!! + 1

            tex_s1.text = verses!![index!!]
            val afd2 = this@S33.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd2.fileDescriptor, afd2.startOffset, afd2.declaredLength)
            sound!!.prepare()

            sound!!.start()
            afd2.close()
            // Reaching index n reveals marker ffn. clips holds 36 clips but markers only go up to
            // ff29, so indices 30 to 35 play without a marker.
            when (index) {
                1 -> {
                    ff1.visibility=View.VISIBLE
                }

                2 -> {
                    ff2.visibility=View.VISIBLE

                }

                3 -> {
                    ff3.visibility=View.VISIBLE

                }

                4 -> {
                    ff4.visibility=View.VISIBLE

                }

                5 -> {
                    ff5.visibility=View.VISIBLE

                }

                6 -> {
                    ff6.visibility=View.VISIBLE

                }

                7 -> {
                    ff7.visibility=View.VISIBLE

                }

                8 -> {
                    ff8.visibility=View.VISIBLE

                }

                9 -> {
                    ff9.visibility=View.VISIBLE

                }

                10 -> {
                    ff10.visibility=View.VISIBLE

                }

                11 -> {
                    ff11.visibility=View.VISIBLE

                }

                12 -> {
                    ff12.visibility=View.VISIBLE

                }

                13 -> {
                    ff13.visibility=View.VISIBLE

                }

                14 -> {
                    ff14.visibility=View.VISIBLE

                }

                15 -> {
                    ff15.visibility=View.VISIBLE

                }

                16 -> {
                    ff16.visibility=View.VISIBLE

                }

                17 -> {
                    ff17.visibility=View.VISIBLE

                }

                18 -> {
                    ff18.visibility=View.VISIBLE

                }

                19 -> {
                    ff19.visibility=View.VISIBLE

                }

                20 -> {
                    ff20.visibility=View.VISIBLE

                }

                21 -> {
                    ff21.visibility=View.VISIBLE

                }

                22 -> {
                    ff22.visibility=View.VISIBLE

                }

                23 -> {
                    ff23.visibility=View.VISIBLE

                }

                24 -> {
                    ff24.visibility=View.VISIBLE

                }

                25 -> {
                    ff25.visibility=View.VISIBLE

                }

                26 -> {
                    ff26.visibility=View.VISIBLE

                }

                27 -> {
                    ff27.visibility=View.VISIBLE

                }

                28 -> {
                    ff28.visibility=View.VISIBLE

                }

                29 -> {
                    ff29.visibility=View.VISIBLE

                }

            }
        } catch (e: Exception) {
            // past the last verse: offer a replay
            replayy.visibility=View.VISIBLE
            // The player was stopped at the top of next() and cannot start again until prepared,
            // so this lets a later play() tap replay the last loaded clip.
            sound!!.prepare()
            // With playing false and the play icon shown, the next play() tap takes the start
            // branch.
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }

    }

     // Steps back one verse, mirroring next(). For example, at index 3 it moves to 2, plays
     // clips[2] and hides ff3. After next() has run past the end, this returns to the last verse,
     // and that is why the replay button is hidden first.
     fun previous() {
         replayy.visibility=View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        var animation1 = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation1.duration = 600
        animation1.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animation1)
        // At index 0 the decrement gives -1, and verses[-1] throws before any reload, so the catch
        // below restarts at verse 0.
        try {
            index = index!! - 1
            tex_s1.text = verses!![index!!]
            val afd2 = this@S33.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd2.fileDescriptor, afd2.startOffset, afd2.declaredLength)
            sound!!.prepare()

            sound!!.start()
            afd2.close()
            // Hides the marker of the verse being left, one past the new index; ff0 is never hidden
            // here, so it stays visible.
            when (index!! + 1) {
                1 -> {
                    ff1.visibility=View.GONE
                }

                2 -> {
                    ff2.visibility=View.GONE

                }

                3 -> {
                    ff3.visibility=View.GONE

                }

                4 -> {
                    ff4.visibility=View.GONE

                }

                5 -> {
                    ff5.visibility=View.GONE

                }

                6 -> {
                    ff6.visibility=View.GONE

                }

                7 -> {
                    ff7.visibility=View.GONE

                }

                8 -> {
                    ff8.visibility=View.GONE

                }

                9 -> {
                    ff9.visibility=View.GONE

                }

                10 -> {
                    ff10.visibility=View.GONE

                }

                11 -> {
                    ff11.visibility=View.GONE

                }

                12 -> {
                    ff12.visibility=View.GONE

                }

                13 -> {
                    ff13.visibility=View.GONE

                }

                14 -> {
                    ff14.visibility=View.GONE

                }

                15 -> {
                    ff15.visibility=View.GONE

                }

                16 -> {
                    ff16.visibility=View.GONE

                }

                17 -> {
                    ff17.visibility=View.GONE

                }

                18 -> {
                    ff18.visibility=View.GONE

                }

                19 -> {
                    ff19.visibility=View.GONE

                }

                20 -> {
                    ff20.visibility=View.GONE

                }

                21 -> {
                    ff21.visibility=View.GONE

                }

                22 -> {
                    ff22.visibility=View.GONE

                }

                23 -> {
                    ff23.visibility=View.GONE

                }

                24 -> {
                    ff24.visibility=View.GONE

                }

                25 -> {
                    ff25.visibility=View.GONE

                }

                26 -> {
                    ff26.visibility=View.GONE

                }

                27 -> {
                    ff27.visibility=View.GONE

                }

                28 -> {
                    ff28.visibility=View.GONE

                }

                29 -> {
                    ff29.visibility=View.GONE

                }
            }
        } catch (e: Exception) {
            // before the first verse: restart from the beginning

            sound!!.stop()
            // The reset mirrors the replay button: every marker from ff1 to ff29 is hidden and
            // verse 0 is reloaded and played.
            index = 0
            ff1.visibility = View.GONE
            ff2.visibility = View.GONE
            ff3.visibility = View.GONE
            ff4.visibility = View.GONE
            ff5.visibility = View.GONE
            ff6.visibility = View.GONE
            ff7.visibility = View.GONE
            ff8.visibility = View.GONE
            ff9.visibility = View.GONE
            ff10.visibility = View.GONE
            ff11.visibility = View.GONE
            ff12.visibility = View.GONE
            ff13.visibility = View.GONE
            ff14.visibility = View.GONE
            ff15.visibility = View.GONE
            ff16.visibility = View.GONE
            ff17.visibility = View.GONE
            ff18.visibility = View.GONE
            ff19.visibility = View.GONE
            ff20.visibility = View.GONE
            ff21.visibility = View.GONE
            ff22.visibility = View.GONE
            ff23.visibility = View.GONE
            ff24.visibility = View.GONE
            ff25.visibility = View.GONE
            ff26.visibility = View.GONE
            ff27.visibility = View.GONE
            ff28.visibility = View.GONE
            ff29.visibility = View.GONE



            tex_s1.text = verses!![index!!]
            val afd2 = this@S33.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd2.fileDescriptor, afd2.startOffset, afd2.declaredLength)
            sound!!.prepare()

            sound!!.start()
            afd2.close()

        }
    }

    // Responds to system audio-focus changes on the single player. Brief losses that allow ducking
    // lower the volume to 10%, and brief losses without ducking pause playback.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound != null) {
                    // Full volume is set back whether or not the player is currently playing.
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying)
                    sound!!.setVolume(0.1f, 0.1f)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying)
                    // Only the player is paused here; the playing flag and the button icon are
                    // left untouched.
                    sound!!.pause()
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                // Lost focus for an unbounded amount of time: stop playback but keep the media
                // player, so later taps, Back and onDestroy can still use it.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // Prepared again after stop() so that a later play() tap can start the same
                    // clip; playing and the icon are switched to match the stopped state.
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
        }
    }

    // Sets audioManager, then asks for lasting focus on the music stream with this activity as
    // listener. It returns true only when the request is granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    // Gives up the focus taken in requestAudioFocus(), using the audioManager set there, and
    // returns true when the system reports success.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }
    // playing is flipped by play(); looop() keeps its own flag, looping.
    var playing = true
    // False while finished clips auto-advance through next(); true while looop() makes the current
    // clip repeat.
    var looping = false
    // Wired from the layout. The playing flag holds the state before the tap: true pauses and
    // shows the play icon, false resumes and shows the pause icon. The flag is then flipped.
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
    // Wired from the layout and toggles between two completion listeners on the shared player.
    // When not looping, it swaps in a listener that restarts the same clip; when looping, it puts
    // back the next() listener. Either way it wobbles the button, shows a short Arabic toast and
    // changes the button image.
    fun looop(view: View) {

        if (looping == false) {
            // Rotation keyframes 5, 5, 5, -5, 0 degrees over 100 ms; repeatCount 10 gives 11 runs,
            // about 1.1 seconds of wobble.
            val anim = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.setDuration(100)
            anim.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()

                }
            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val anim = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.setDuration(100)
            anim.start()
            // Puts back auto-advance, so a finished clip moves on to the next verse through
            // next().
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    next()

                }
            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping

    }
    // Wired from the layout. It shows the interstitial only when audio was playing and an ad has
    // finished loading, and it finishes the activity in every case.
    fun back_activity(view: View) {
        if (sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }else
        {
            finish()
        }
    }
    // Same flow as back_activity() for the system Back key.
    override fun onBackPressed() {
        if (sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }else
        {
            finish()
        }
    }
    // Builds a fresh request each time, because a shown interstitial must be loaded again before
    // isLoaded turns true.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()

        mInterstitialAd.loadAd(adRequest)
    }

    // Gives up audio focus, stops the clip if it is still playing and frees the player. No method
    // may touch sound once this has run.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()

        }else
        {
            finish()
        }
        sound!!.release()
    }
}
