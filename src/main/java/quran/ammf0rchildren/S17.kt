/*
 * Shows a surah's verses one at a time on a fullscreen landscape screen and plays a matching raw
 * audio clip for each, with a banner ad and an interstitial ad. The shared index picks both the
 * verse string in verses and the clip in clips, and the single MediaPlayer in sound is reused for
 * every clip through reset, setDataSource, prepare and start. next() and previous() move index,
 * animate the text and show or hide the ff panels, while the completion listener either advances
 * with next() or, in loop mode, restarts the same clip. The playing flag and the pplay background
 * decide whether a tap on play() pauses or resumes, and audio focus changes pause, stop or duck
 * the player. onCreate must run first, since it sets index, verses, sound and audioManager, which
 * the other methods dereference.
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_s1.*

class S17 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    var sound: MediaPlayer? = null
    // Position in both verses and clips; it is null until onCreate sets it to 0, so every method
    // reads it with !!.
    var index: Int? = null
    var s: Int = 0

    var verses: Array<String>? = null
    lateinit var mycustum: Typeface
    lateinit var audioManager: AudioManager
    lateinit var mAdView: AdView
     lateinit var mInterstitialAd:InterstitialAd

    // Raw audio resources, one per verse in order; with eight entries the valid indices are 0 to
    // 7, and an index of 8 or more makes clips[index] throw, which is one way next() reaches its
    // catch.
    var clips = arrayOf(
        R.raw.s171,
        R.raw.s172,
        R.raw.s173,
        R.raw.s174,
        R.raw.s175,
        R.raw.s176,
        R.raw.s177,
        R.raw.s178
    )

    // True while a clip is meant to be running; it starts true because onCreate starts the first
    // clip, and play() uses it to choose between pause and resume.
    var playing: Boolean = true
    // False means a finished clip advances to the next verse; looop() flips it and swaps the
    // completion listener to match.
    var looping: Boolean = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s1)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,

            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The banner ad is requested once at creation, and no further load is made for it.
        mAdView= findViewById(R.id.adView);
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest);

        // The interstitial is loaded now and again after each close, so back_activity and
        // onBackPressed can find one already loaded.
        mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        mInterstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()


        mycustum = Typeface.createFromAsset(getAssets(), "font/ar.ttf")

        tex_name.setTypeface(mycustum)
        tex_name.text = "سورة الزلزلة"


        index = 0
        verses = resources.getStringArray(R.array.s17)


        tex_s1.text = verses!![index!!]

        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly; later clips go through reset and prepare instead.
        sound = MediaPlayer.create(this, clips[index!!])
        // Also assigns audioManager, which removeAudioFocus needs in onDestroy; the result is
        // ignored, so the clip starts whether or not focus is granted.
        requestAudioFocus()
        sound!!.start()


        // ff0 belongs to the first verse and stays visible; the panels from ff1 onward are shown
        // as index reaches their number.
        ff0.visibility = View.VISIBLE
       pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                next()

            }
        })
       ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                previous()

            }
        })




        // Default completion behaviour: when a clip ends, next() loads the following verse, so the
        // verses play through on their own until looop() replaces this listener.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                next()
            }
        })

        // Replay restarts from verse 0: it hides every panel after ff0, reloads clip 0 into the
        // same player and sets playing to true so the button shows pause.
        replayy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                replayy.visibility = View.GONE
                pplay.setBackgroundResource(R.drawable.ppause)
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
                tex_s1.text = verses!![index!!]
                // reset() returns the stopped player to its idle state so a new data source can be
                // set; prepare() must finish before start(), and the descriptor is closed once the
                // player has been prepared.
                val afd = resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getDeclaredLength()
                )
                sound!!.prepare()
                sound!!.start()
                afd.close()

            }


        })


    }

    // Advances one verse. Example: from index 2 it stops the current clip, sets index to 3, shows
    // verses[3], plays clips[3] and makes ff3 visible, leaving ff1 and ff2 as they were.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true


        // Grows the verse text from zero to full size around its centre; the overshoot makes it
        // swell slightly past full size before it settles.
        val scale = ScaleAnimation(
            0f, 1f, 0f, 1f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scale.setDuration(600)
        scale.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(scale)

        try {
            // index is advanced before the lookups, so running past the end of verses or clips
            // throws here and the catch below shows replayy while index keeps the past-the-end
            // value.
            index = index!! + 1
            tex_s1.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()


            // Panels accumulate: next() only ever shows one, so after reaching index n all of ff1
            // to ffn are visible.
            if (index == 1) {
                ff1.visibility = View.VISIBLE
            } else if (index == 2) {
                ff2.visibility = View.VISIBLE
            } else if (index == 3) {
                ff3.visibility = View.VISIBLE
            } else if (index == 4) {
                ff4.visibility = View.VISIBLE
            } else if (index == 5) {
                ff5.visibility = View.VISIBLE
            } else if (index == 6) {
                ff6.visibility = View.VISIBLE
            } else if (index == 7) {
                ff7.visibility = View.VISIBLE
            } else if (index == 8) {
                ff8.visibility = View.VISIBLE
            } else if (index == 9) {
                ff9.visibility = View.VISIBLE
            } else if (index == 10) {
                ff10.visibility = View.VISIBLE
            } else if (index == 11) {
                ff11.visibility = View.VISIBLE
            } else if (index == 12) {
                ff12.visibility = View.VISIBLE
            } else if (index == 13) {
                ff13.visibility = View.VISIBLE
            } else if (index == 14) {
                ff14.visibility = View.VISIBLE
            } else if (index == 15) {
                ff15.visibility = View.VISIBLE
            } else if (index == 16) {
                ff16.visibility = View.VISIBLE
            } else if (index == 17) {
                ff17.visibility = View.VISIBLE
            } else if (index == 18) {
                ff18.visibility = View.VISIBLE
            } else if (index == 19) {
                ff19.visibility = View.VISIBLE
            }


        } catch (e: Exception) {
            // Past the last verse: offer to start over
            replayy.visibility = View.VISIBLE
            // The stop() at the top left the player stopped; preparing it again lets a later tap
            // on play() start it, and playing false makes that tap resume instead of pause.
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }


    }

    // Steps back one verse and hides the panel of the verse being left. Example: from index 3 it
    // plays clips[2] and hides ff3; from index 0 the lookup verses[-1] throws, and the catch below
    // restarts verse 0.
    fun previous() {

        replayy.visibility = View.GONE

        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true

        val scale = ScaleAnimation(
            0f, 1f, 0f, 1f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scale.setDuration(600)
        scale.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(scale)

        try {
            index = index!! - 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()


            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if (index == 1) {
                ff1.visibility = View.GONE
            } else if (index == 2) {
                ff2.visibility = View.GONE
            } else if (index == 3) {
                ff3.visibility = View.GONE
            } else if (index == 4) {
                ff4.visibility = View.GONE
            } else if (index == 5) {
                ff5.visibility = View.GONE
            } else if (index == 6) {
                ff6.visibility = View.GONE
            } else if (index == 7) {
                ff7.visibility = View.GONE
            } else if (index == 8) {
                ff8.visibility = View.GONE
            } else if (index == 9) {
                ff9.visibility = View.GONE
            } else if (index == 10) {
                ff10.visibility = View.GONE
            } else if (index == 11) {
                ff11.visibility = View.GONE
            } else if (index == 12) {
                ff12.visibility = View.GONE
            } else if (index == 13) {
                ff13.visibility = View.GONE
            } else if (index == 14) {
                ff14.visibility = View.GONE
            } else if (index == 15) {
                ff15.visibility = View.GONE
            } else if (index == 16) {
                ff16.visibility = View.GONE
            } else if (index == 17) {
                ff17.visibility = View.GONE
            } else if (index == 18) {
                ff18.visibility = View.GONE
            } else if (index == 19) {
                ff19.visibility = View.GONE
            }


        } catch (e: Exception) {
            // Before the first verse: restart from the beginning
            sound!!.stop()
            // Resetting to 0 and hiding every panel after ff0 returns the screen to its starting
            // state before clip 0 is reloaded.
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
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }


    }

    // Reacts to focus changes for the request that requestAudioFocus made with this activity as
    // listener.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            // Gaining focus restores full volume after a duck; it does not restart a clip that a
            // transient loss paused.
            AudioManager.AUDIOFOCUS_GAIN -> {


                if (sound!! != null) {


                    sound!!.setVolume(1.0f, 1.0f)
                }


            }

            // A transient loss pauses the clip without changing playing or the button, so the
            // screen still shows the pause icon.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {


                if (sound!!.isPlaying) sound!!.pause()

            }

            // A full focus loss stops the player but keeps it, so sound can still be used after
            // this.
            AudioManager.AUDIOFOCUS_LOSS -> {


                // After stop() the player must be prepared again before start(); playing false and
                // the play icon let the next tap on play() resume it.
                if (sound!!.isPlaying()) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }


            }
            // Ducking lowers both channels to a tenth of full volume until focus is gained again.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
            }


        }

    }

    // Requests lasting focus for the music stream with this activity as listener, and reports
    // whether it was granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val result =
            audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    //Remove audio focus
    private fun removeAudioFocus(): Boolean {
        // audioManager is lateinit and is only assigned in requestAudioFocus, so this depends on
        // onCreate having run.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }


    fun play(view: View) {
        // playing is true while a clip plays, so the tap pauses it; otherwise the tap resumes.
        if (playing) {


            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }


        playing = !playing

    }


    // Toggles loop mode. When turned on, it replaces the completion listener with one that
    // restarts the same clip; when turned off, it restores the listener that calls next(). The
    // icon, a short wiggle of the button and a toast mark each state.
    fun looop(view: View) {

        if (!looping) {
            looop.setBackgroundResource(R.drawable.rep1)

            var animator =
                ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    duration = 100
                }
            // This later assignment replaces the INFINITE set inside apply, so the wiggle plays 11
            // times at 100 ms each, about 1.1 seconds.
            animator.repeatCount = 10
            animator.start()


            // Restarting from onCompletion replays the clip already loaded, so index and the text
            // stay on the same verse.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {

                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()


                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()


        } else {
            looop.setBackgroundResource(R.drawable.rep2)
            var animator =
                ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    duration = 100
                }
            animator.repeatCount = 10
            animator.start()

            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {


                    next()


                }
            })
            Toast.makeText(
                this,
                "ايقاف التكرار والتشغيل التلقائى",
                Toast.LENGTH_SHORT
            ).show()


        }
        // Flipped after the listener swap, so the next call takes the other branch.
        looping = !looping
    }

    // Leaving during playback stops the clip and shows the interstitial if one has loaded; when
    // nothing is playing, it just finishes without an ad.
    fun back_activity(view: View) {
        if (sound!!.isPlaying()) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }

            finish()

        } else {
            finish()
        }







    }

    // Applies the same rule as back_activity to the system back button: an ad appears only when
    // leaving while a clip plays and an interstitial is loaded.
    override fun onBackPressed() {
        if (sound!!.isPlaying()) {
            sound!!.stop()

            if (mInterstitialAd.isLoaded() ) {
                mInterstitialAd.show();
            }
            finish()

        } else {
            finish()
        }


    }
    // Starts a fresh interstitial load; it is called at creation and from onAdClosed.
    private fun requestNewInterstitial() {
        var adRequest = AdRequest.Builder().build()

        mInterstitialAd.loadAd(adRequest)
    }

    // Abandons the audio focus taken in onCreate, then stops any clip that is still playing.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()


        if (sound!!.isPlaying()) {
            sound!!.stop()

            finish()

        } else {
            finish()
        }

        // release() frees the player, and any later call on sound is not valid, so this must stay
        // its last use.
        sound!!.release()
    }


}
