/*
 * Plays a short surah one ayah at a time in a landscape, full-screen activity: each step shows the
 * ayah's text from a string array, plays the matching raw audio clip and reveals one more layout
 * from ff1 upward. The index field is shared by next(), previous() and the replay button. All
 * three stop the single MediaPlayer, reset it, load the clip for the new index and start it, and
 * running past either end of the list is caught as an exception rather than checked against the
 * bounds. A finished clip calls next() unless looop() has switched the listener to repeat the same
 * clip, while audio focus, a banner ad and an interstitial shown on exit during playback surround
 * this flow.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.activity_s1.*

class S5 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    // Arabic font loaded from assets in onCreate; in this file it is applied only to the title
    // view, and tex_s1 is not given it.
    lateinit var mycustum: Typeface
    // Ayah texts read from the s5 string array, indexed together with clips so that entry i is
    // shown while clip i plays.
    var verses: Array<String>? = null
    // The one player for the whole screen, created in onCreate and then reused by every step
    // through reset, setDataSource, prepare and start; onDestroy releases it.
    var sound: MediaPlayer? = null
    // Current ayah position, 0 for the first. It can move past the ends: next() leaves it at 5
    // after the last clip, and previous() briefly makes it -1 before its catch sets it back to 0.
    var index: Int? = null
    var s: Int = 0
    // Five clips, so the valid positions are 0 to 4; the length of this array, together with that
    // of verses, decides where next() stops.
    var clips = arrayOf(R.raw.s5_1, R.raw.s5_2, R.raw.s5_3, R.raw.s5_4, R.raw.s5_5)

    // Assigned only inside requestAudioFocus(), so removeAudioFocus() in onDestroy depends on
    // onCreate having reached that call.
    lateinit var audioManager: AudioManager

    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)

        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The banner gets one default request here and is not reloaded anywhere else in this
        // class.
        mAdView = findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder()

                .build()

        mAdView.loadAd(adRequest)

        // The close listener and ad unit are set before the first load at 61, so every closed
        // interstitial triggers a fresh request and the next exit can find an ad ready.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        }
        requestNewInterstitial()

        mycustum = Typeface.createFromAsset(this.assets, "font/ar.ttf")
        val txt_name = findViewById<View>(R.id.tex_name) as TextView
        txt_name.typeface = mycustum
        txt_name.text = "سورة  المسد"
        //حساب الرقم التسلسلي للسورة
        index = 0
        //خزن أسماء السور
        verses = resources.getStringArray(R.array.s5)
        //ضع اسم السورة في الماكيت

        tex_s1.text = verses!![index!!]

        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly; later clips go through reset and prepare instead because this same object is
        // reused.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is requested only after the first clip has started; from then on
        // onAudioFocusChange can pause, duck or stop playback.
        requestAudioFocus()
        // ff0 is shown for the first ayah; neither replay nor the catch in previous() hides it, so
        // it stays visible while the later layouts come and go.
        val linearLayout_flowers = findViewById<View>(R.id.ff0) as LinearLayout
        linearLayout_flowers.visibility = View.VISIBLE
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
        // Auto-advance: when a clip ends, next() moves to the following ayah. looop() replaces
        // this listener and puts it back when looping is switched off.
        sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { next() })
        // Replay rewinds to the first ayah: it hides its own button, shows the pause icon, sets
        // playing, hides every layout from ff1 to ff19 that next() revealed, and plays clip 0.
        replayy.setOnClickListener(View.OnClickListener {
            replayy.visibility = View.GONE
            pplay.setBackgroundResource(R.drawable.ppause)
            playing = true
            // stop() ends the current sound at once; reset() below returns the player to idle, the
            // only state in which setDataSource is allowed.
            sound!!.stop()
            index = 0
            val linearLayout = findViewById<View>(R.id.ff1) as LinearLayout
            linearLayout.visibility = View.GONE
            val linearLayoutff2 = findViewById<View>(R.id.ff2) as LinearLayout
            linearLayoutff2.visibility = View.GONE
            val linearLayoutff3 = findViewById<View>(R.id.ff3) as LinearLayout
            linearLayoutff3.visibility = View.GONE
            val linearLayoutff4 = findViewById<View>(R.id.ff4) as LinearLayout
            linearLayoutff4.visibility = View.GONE
            val linearLayoutff5 = findViewById<View>(R.id.ff5) as LinearLayout
            linearLayoutff5.visibility = View.GONE
            val linearLayoutff6 = findViewById<View>(R.id.ff6) as LinearLayout
            linearLayoutff6.visibility = View.GONE

            val linearLayoutff7 = findViewById<View>(R.id.ff7) as LinearLayout
            linearLayoutff7.visibility = View.GONE
            val linearLayoutff8 = findViewById<View>(R.id.ff8) as LinearLayout
            linearLayoutff8.visibility = View.GONE
            val linearLayoutff9 = findViewById<View>(R.id.ff9) as LinearLayout
            linearLayoutff9.visibility = View.GONE
            val linearLayoutff10 = findViewById<View>(R.id.ff10) as LinearLayout
            linearLayoutff10.visibility = View.GONE
            val linearLayoutff11 = findViewById<View>(R.id.ff11) as LinearLayout
            linearLayoutff11.visibility = View.GONE
            val linearLayoutff12 = findViewById<View>(R.id.ff12) as LinearLayout
            linearLayoutff12.visibility = View.GONE

            val linearLayoutff13 = findViewById<View>(R.id.ff13) as LinearLayout
            linearLayoutff13.visibility = View.GONE
            val linearLayoutff14 = findViewById<View>(R.id.ff14) as LinearLayout
            linearLayoutff14.visibility = View.GONE
            val linearLayoutff15 = findViewById<View>(R.id.ff15) as LinearLayout
            linearLayoutff15.visibility = View.GONE
            val linearLayoutff16 = findViewById<View>(R.id.ff16) as LinearLayout
            linearLayoutff16.visibility = View.GONE
            val linearLayoutff17 = findViewById<View>(R.id.ff17) as LinearLayout
            linearLayoutff17.visibility = View.GONE
            val linearLayoutff18 = findViewById<View>(R.id.ff18) as LinearLayout
            linearLayoutff18.visibility = View.GONE
            val linearLayoutff19 = findViewById<View>(R.id.ff19) as LinearLayout
            linearLayoutff19.visibility = View.GONE

            // index was set to 0 just above, so this shows the first ayah again.
            tex_s1.text = verses!![index!!]
            //play voicess
            val afd = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            // The descriptor is closed only after setDataSource and prepare have run; the player
            // has its own reference by then, so playback continues.
            afd.close()
        })

    }


    // Steps forward one ayah: stops the clip, shows the pause icon, pops the text in, then loads
    // and plays the next clip and reveals the layout numbered like the new index, so index 3 shows
    // ff3. Past the last clip it shows the replay button instead.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the text from nothing to full size about its centre over 600 ms; the overshoot
        // interpolator makes it grow slightly past full size before settling.
        val animationb = ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animationb.duration = 600
        animationb.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animationb)

        // The end of the surah is detected by the exception, not by a bounds check. With five
        // clips in clips, starting from index 0, four presses reach index 4 (clip s5_5). The
        // fifth makes index 5, the lookup below throws, and the catch shows the replay button with
        // index left at 5.
        try {


            // The index is incremented before any lookup, so when a lookup throws it stays past
            // the end, and a later previous() from 5 goes back to 4.
            index = index!! + 1

            // If verses is shorter than clips, this lookup throws first and the surah ends at the
            // length of verses.
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Layouts are only shown here, never hidden, so after stepping from 0 to 4 the layouts
            // ff1 to ff4 are all visible together with ff0.
            when (index) {
                1 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff1) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                2 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff2) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                3 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff3) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                4 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff4) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                5 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff5) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                6 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff6) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                7 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff7) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                8 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff8) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                9 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff9) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                10 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff10) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                11 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff11) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                12 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff12) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                13 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff13) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                14 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff14) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                15 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff15) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                16 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff16) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                17 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff17) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                18 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff18) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
                19 -> {
                    //display image
                    val linearLayout = findViewById<View>(R.id.ff19) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }

            }

        } catch (e: Exception) {
            // The player was stopped at the top of next() and the exception came before reset(),
            // so prepare() brings the last loaded clip back to a startable state. A play() press
            // then starts it from the beginning, and playing is set false to match the play icon.
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }

    }

    // Steps back one ayah the same way next() steps forward, and also hides the replay button in
    // case the end had been reached. From index 0 the decrement gives -1, the lookup throws, and
    // the catch rewinds to the first ayah as the replay button does.
    fun previous() {

        replayy.visibility = View.GONE
        sound!!.stop()

        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Same pop-in animation as in next(): a scale from 0 to 1 about the centre, 600 ms, with
        // overshoot.
        val animationb = ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animationb.duration = 600
        animationb.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animationb)

        try {
            // From the end state at 5 this gives 4, and the when below then hides ff5.
            index = index!! - 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])


            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Stepping back hides the layout of the ayah being left, one above the new index.
            when (index!! + 1) {
                // Example: going from 3 back to 2 makes index + 1 equal 3, so ff3 is hidden while
                // ff1 and ff2 stay shown.
                1 -> {
                    val linearLayout = findViewById<View>(R.id.ff1) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                2 -> {
                    val linearLayout = findViewById<View>(R.id.ff2) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                3 -> {
                    val linearLayout = findViewById<View>(R.id.ff3) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                4 -> {
                    val linearLayout = findViewById<View>(R.id.ff4) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                5 -> {
                    val linearLayout = findViewById<View>(R.id.ff5) as LinearLayout
                    linearLayout.visibility = View.GONE
                }

                6 -> {
                    val linearLayout = findViewById<View>(R.id.ff6) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                7 -> {
                    val linearLayout = findViewById<View>(R.id.ff7) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                8 -> {
                    val linearLayout = findViewById<View>(R.id.ff8) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                9 -> {
                    val linearLayout = findViewById<View>(R.id.ff9) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                10 -> {
                    val linearLayout = findViewById<View>(R.id.ff10) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                11 -> {
                    val linearLayout = findViewById<View>(R.id.ff11) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                12 -> {
                    val linearLayout = findViewById<View>(R.id.ff12) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                13 -> {
                    val linearLayout = findViewById<View>(R.id.ff13) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                14 -> {
                    val linearLayout = findViewById<View>(R.id.ff14) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                15 -> {
                    val linearLayout = findViewById<View>(R.id.ff15) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                16 -> {
                    val linearLayout = findViewById<View>(R.id.ff16) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                17 -> {
                    val linearLayout = findViewById<View>(R.id.ff17) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                18 -> {
                    val linearLayout = findViewById<View>(R.id.ff18) as LinearLayout
                    linearLayout.visibility = View.GONE
                }
                19 -> {
                    val linearLayout = findViewById<View>(R.id.ff19) as LinearLayout
                    linearLayout.visibility = View.GONE
                }

            }

        } catch (e: Exception) {

            // stepping back before the first ayah restarts from the beginning
            sound!!.stop()
            // -1 becomes 0 here; ff1 to ff19 are all hidden, so only ff0 remains, as when the
            // screen first opened.
            index = 0
            val linearLayout = findViewById<View>(R.id.ff1) as LinearLayout
            linearLayout.visibility = View.GONE
            val linearLayoutff2 = findViewById<View>(R.id.ff2) as LinearLayout
            linearLayoutff2.visibility = View.GONE
            val linearLayoutff3 = findViewById<View>(R.id.ff3) as LinearLayout
            linearLayoutff3.visibility = View.GONE
            val linearLayoutff4 = findViewById<View>(R.id.ff4) as LinearLayout
            linearLayoutff4.visibility = View.GONE
            val linearLayoutff5 = findViewById<View>(R.id.ff5) as LinearLayout
            linearLayoutff5.visibility = View.GONE
            val linearLayoutff6 = findViewById<View>(R.id.ff6) as LinearLayout
            linearLayoutff6.visibility = View.GONE

            val linearLayoutff7 = findViewById<View>(R.id.ff7) as LinearLayout
            linearLayoutff7.visibility = View.GONE
            val linearLayoutff8 = findViewById<View>(R.id.ff8) as LinearLayout
            linearLayoutff8.visibility = View.GONE
            val linearLayoutff9 = findViewById<View>(R.id.ff9) as LinearLayout
            linearLayoutff9.visibility = View.GONE
            val linearLayoutff10 = findViewById<View>(R.id.ff10) as LinearLayout
            linearLayoutff10.visibility = View.GONE
            val linearLayoutff11 = findViewById<View>(R.id.ff11) as LinearLayout
            linearLayoutff11.visibility = View.GONE
            val linearLayoutff12 = findViewById<View>(R.id.ff12) as LinearLayout
            linearLayoutff12.visibility = View.GONE

            val linearLayoutff13 = findViewById<View>(R.id.ff13) as LinearLayout
            linearLayoutff13.visibility = View.GONE
            val linearLayoutff14 = findViewById<View>(R.id.ff14) as LinearLayout
            linearLayoutff14.visibility = View.GONE
            val linearLayoutff15 = findViewById<View>(R.id.ff15) as LinearLayout
            linearLayoutff15.visibility = View.GONE
            val linearLayoutff16 = findViewById<View>(R.id.ff16) as LinearLayout
            linearLayoutff16.visibility = View.GONE
            val linearLayoutff17 = findViewById<View>(R.id.ff17) as LinearLayout
            linearLayoutff17.visibility = View.GONE
            val linearLayoutff18 = findViewById<View>(R.id.ff18) as LinearLayout
            linearLayoutff18.visibility = View.GONE
            val linearLayoutff19 = findViewById<View>(R.id.ff19) as LinearLayout
            linearLayoutff19.visibility = View.GONE

            tex_s1.text = verses!![index!!]
            //play voicess
            val afd = resources.openRawResourceFd(clips[index!!])

            // Same reset, load, prepare and start sequence as in next(), playing clip 0 from its
            // start.
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()


        }
    }


    // Play state, flipped by play(). looop() keeps its own flag, looping.
    var playing = true
    // Starts false because onCreate installs the auto-advance listener; each looop() press swaps
    // the listener and then flips this flag.
    var looping = false

    // Reacts to other apps taking or returning the audio focus requested in onCreate; all branches
    // act on the one shared player.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound == null) {
                    sound!!.start()
                } else

                    sound!!.setVolume(1.0f, 1.0f)
            }
            // A permanent loss stops the clip and prepares it again, so a later play() press
            // starts it from the beginning; playing and the icon are updated to match, unlike in
            // the transient cases below.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
            // A transient loss only pauses the clip; playing and the icon are left as they were.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying)
                sound!!.pause()
            // Ducking drops both channels to 10% volume; the GAIN branch restores 1.0 when focus
            // returns.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying)
                sound!!.setVolume(0.1f, 0.1f)
        }
    }

    // Asks for lasting focus on the music stream with this activity as the listener; returns true
    // only when the request is granted at once.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    // Gives up the focus taken in requestAudioFocus(); returns true when the system reports the
    // release as granted.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }


    // Toggles pause and resume of the current clip; the view argument is not used. pause() keeps
    // the position, so a later start() resumes where the clip stopped.
    fun play(view: View) {
        // When playing is true, the press pauses the clip and shows the play icon.
        if (playing) {
            /**
             * pause song
             */
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            /**
             * play song
             */
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)


        }
        // Flipped after either branch; next(), previous(), replay and a permanent focus loss are
        // the other places that set it directly.
        playing = !playing
    }

    // Switches between repeating the current clip and auto-advancing. In both modes the looop
    // button wiggles through 5, 5, 5, -5 and 0 degrees for 100 ms, run 11 times because
    // repeatCount is 10 (about 1.1 s), and then a toast and a new icon show the chosen mode.
    fun looop(view: View) {

        if (!looping) {

            val animator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // Repeat mode: when the clip ends, start() plays it again from its beginning and the
            // pause icon is shown. index does not change, so the same ayah stays on screen.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            })

            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()

            looop.setBackgroundResource(R.drawable.rep1)
        } else {

            val animator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // Puts back the same listener as onCreate, so the end of a clip calls next() again.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { next() })

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()

            looop.setBackgroundResource(R.drawable.rep2)
        }

        looping = !looping
    }

    // Closes the screen. An interstitial is shown on the way out only when a clip is still playing
    // and an ad has finished loading; onBackPressed repeats this logic.
    fun back_activity(view: View) {

        if (sound!!.isPlaying) {


            sound!!.stop()

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }

            // finish() is called in both branches, after show() when an ad was ready.
            finish()
        } else finish()


    }


    // Same exit logic as back_activity for the system back key; finish() does the closing, and
    // super.onBackPressed is not called.
    override fun onBackPressed() {
        if (sound!!.isPlaying) {


            sound!!.stop()


            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }

            finish()
        } else finish()
    }


    // Loads the next interstitial; it runs once in onCreate and again each time one closes, so a
    // new ad is fetched after every showing.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    // Abandons audio focus first, then stops playback if a clip is playing, and finally releases
    // the player.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {


            sound!!.stop()

            finish()
        } else finish()
        // Release runs in both branches and frees the player's resources; the sound field is left
        // pointing at the released object.
        sound!!.release()
    }

}
