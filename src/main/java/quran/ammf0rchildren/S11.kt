/*
 * Plays a five-clip recitation one verse at a time, with the matching text from a string array, on
 * a full-screen landscape screen that also loads a banner ad and an interstitial ad. A shared
 * index picks both the clip and the verse. The next and previous methods and the replay button
 * move that index, load the matching clip into the single MediaPlayer from a raw resource, and
 * show or hide the ffN progress markers. When a clip finishes, the completion listener calls next,
 * which gives auto-advance, until looop swaps it for a listener that restarts the same clip. Audio
 * focus is requested before the first clip starts and abandoned in onDestroy, which also releases
 * the player.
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

import kotlinx.android.synthetic.main.activity_s1.*

class S11 : AppCompatActivity(),AudioManager.OnAudioFocusChangeListener {


    // One player is reused for every clip. It is created in onCreate and released only in
    // onDestroy, so every handler assumes it is non-null.
    var sound: MediaPlayer? = null
    // Clips in recitation order. Entry i plays with verses[i], so index is valid from 0 to 4
    // here.
    var clips = arrayOf(R.raw.s11_1,R.raw.s11_2,R.raw.s11_3,R.raw.s11_4,R.raw.s11_5)
    var verses: Array<String>? = null
    // Null until onCreate sets it to 0. Next can leave it at clips.size, and previous briefly
    // makes it -1 before its catch resets it to 0.
    var index: Int? = null
    var s = 0
    // Play state, toggled by play(); looop() keeps its own flag, looping.
    var playing = true
    // True while the completion listener repeats the current clip instead of advancing.
    var looping = false
    // Set only in requestAudioFocus, so removeAudioFocus relies on that call having run first.
    lateinit var audioManager : AudioManager
    lateinit var mAdView: AdView
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mycustum :Typeface



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s1)
        this.window
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // Loads a fresh interstitial after each one closes, so one can be ready at the next exit.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()




        //arabic font

        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")

        // The typeface from assets is applied only to the title view.
        tex_name.typeface = mycustum


        tex_name.text = "سورة الفيل"




        index = 0

        verses = this.resources.getStringArray(R.array.s11)
        tex_s1.text = verses!![index!!]


        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // without a prepare call.
        sound = MediaPlayer.create(this, clips[index!!])


        // The grant result is not checked here, so playback starts whether or not focus was
        // granted.
        requestAudioFocus()
        sound!!.start()


        // ff0 marks the first verse, and next shows ff1 onward as later verses are reached. The
        // completion listener set below gives auto-advance until looop replaces it.
        ff0.visibility=View.VISIBLE
        // player forward
        pforward.setOnClickListener { next() }



        //player privous
        ppack.setOnClickListener { previous() }



        //player auto complet
        sound!!.setOnCompletionListener { next() }

        //button rebeat
        replayy.setOnClickListener {
            // Restores the starting state: pause icon, playing set to true, index 0 and every
            // marker hidden. It then reloads clip 0 the same way next loads a clip.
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

            // Raw clips are opened as a descriptor with an offset and length. Reset moves the
            // stopped player back to Idle so that setDataSource and prepare can run.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }

    }


    // Advances one verse. It stops the current clip, restores the pause icon and the playing flag,
    // and pops the verse text in with a 600 ms overshoot scale from its centre before loading the
    // next clip.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(anim)

        try {
            // The index is incremented before the lookups. Past the last clip the lookup throws,
            // and index is left at clips.size.
            index = index!! + 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Marker N appears when index N becomes current. For example, moving from index 2 to 3
            // shows ff3.
            when (index) {
                1 -> ff1.visibility = View.VISIBLE
                2 -> ff2.visibility = View.VISIBLE
                3 -> ff3.visibility = View.VISIBLE
                4 -> ff4.visibility = View.VISIBLE
                5 -> ff5.visibility = View.VISIBLE
                6 -> ff6.visibility = View.VISIBLE
                7 -> ff7.visibility = View.VISIBLE
                8 -> ff8.visibility = View.VISIBLE
                9 -> ff9.visibility = View.VISIBLE
                10 -> ff10.visibility = View.VISIBLE
                11 -> ff11.visibility = View.VISIBLE
                12 -> ff12.visibility = View.VISIBLE
                13 -> ff13.visibility = View.VISIBLE
                14 -> ff14.visibility = View.VISIBLE
                15 -> ff15.visibility = View.VISIBLE
                16 -> ff16.visibility = View.VISIBLE
                17 -> ff17.visibility = View.VISIBLE
                18 -> ff18.visibility = View.VISIBLE
                19 -> ff19.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Reached when no clip follows, for example going from index 4 to 5. The lookup throws
            // before reset runs, so the player is still stopped. Prepare makes it startable again
            // for play, and the replay button and play icon are shown.
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }

    }

    // Steps back one verse using the same stop, icon and animation steps as next. Unlike next, it
    // hides the replay button.
    fun previous() {


        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(anim)
        try {
            index = index!! - 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the marker of the verse being left. Going from index 3 back to 2, index + 1 is
            // 3, so ff3 is hidden.
            when (index!! + 1) {
                1 -> ff1.visibility = View.GONE
                2 -> ff2.visibility = View.GONE
                3 -> ff3.visibility = View.GONE
                4 -> ff4.visibility = View.GONE
                5 -> ff5.visibility = View.GONE
                6 -> ff6.visibility = View.GONE
                7 -> ff7.visibility = View.GONE
                8 -> ff8.visibility = View.GONE
                9 -> ff9.visibility = View.GONE
                10 -> ff10.visibility = View.GONE
                11 -> ff11.visibility = View.GONE
                12 -> ff12.visibility = View.GONE
                13 -> ff13.visibility = View.GONE
                14 -> ff14.visibility = View.GONE
                15 -> ff15.visibility = View.GONE
                16 -> ff16.visibility = View.GONE
                17 -> ff17.visibility = View.GONE
                18 -> ff18.visibility = View.GONE
                19 -> ff19.visibility = View.GONE
            }


        } catch (e: Exception) {
            // Reached when stepping back from index 0, where verses[-1] throws. The recitation
            // restarts at index 0 with every marker hidden, much like the replay button, and the
            // playing flag and icon keep the values set above.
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

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }

    }

    // Ducks to 10% volume for short losses that allow it, pauses for other short losses, and
    // stops the player on a permanent loss.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) {
                sound!!.setVolume(0.1f, 0.1f)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) {
                sound!!.pause()
            }

            // The player is stopped but kept, so later taps, Back and onDestroy can still use it.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }

            // Restores full volume after ducking. A clip that was paused by a transient loss is
            // not restarted here.
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }
            else -> {
            }
        }
    }

    // Gets the audio service, stores it for removeAudioFocus, and asks for lasting focus on the
    // music stream with this activity as the listener. It returns whether the request was granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    // Gives up the focus held by this listener and returns true when the system grants that.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    // Toggles between pausing and resuming the current clip and swaps the button between the play
    // and pause icons. The playing flag tracks which state the button shows, so next, previous,
    // replay and focus loss also set it.
    fun play(view: View) {
        if (playing) {
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)

        }
        playing = !playing
    }



    // Switches the completion listener between restarting the same clip and calling next. It also
    // wiggles the button through 5, 5, 5, -5 and 0 degrees over 100 ms, run 11 times because
    // repeatCount counts extra runs, then shows a toast and swaps the icon.
    fun looop(view: View) {
        if (!looping) {
            val animator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            sound!!.setOnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val animator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            sound!!.setOnCompletionListener { next() }
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }


    // Leaves the screen. Only when a clip is still playing is it stopped and the interstitial
    // shown, and the ad appears only if one has loaded.
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }else{finish()}

    }


    // Behaves the same as back_activity, so the system Back key and the on-screen back button act
    // alike.
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }else{finish()}
    }

    // Builds a new request each time. It is called once at start and again from onAdClosed.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }


    // Abandons focus first, stops any clip that is playing, and then releases the player, after
    // which sound must not be used.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        }else{finish()}
        sound!!.release()
    }

}
