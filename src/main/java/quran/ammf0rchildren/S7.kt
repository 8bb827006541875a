/*
 * Plays a short chapter verse by verse in full-screen landscape. Each step shows one entry from a
 * string array and plays the raw audio clip at the same position, reusing a single MediaPlayer.
 * onCreate starts at index 0 and wires the buttons, while next, previous and the completion
 * listener move index by one, reload the player, and show or hide the ff progress views. Running
 * past either end is caught as an exception: past the last clip the replay button appears, and
 * before the first the chapter restarts at verse 0. play, looop and the audio focus callback share
 * the playing flag and the player, and leaving while audio plays shows an interstitial ad that is
 * reloaded after each close.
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

class S7 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    lateinit var mAdView : AdView

    // Loaded in onCreate and loaded again each time one closes, so a fresh ad can be ready for the
    // next exit.
    lateinit var mInterstitialAd: InterstitialAd


    // The single player for the screen: created in onCreate, reset and refilled for each verse,
    // and released in onDestroy. Every `!!` access assumes onCreate has already run.
    var sound: MediaPlayer? = null
    lateinit var mycustum: Typeface
    var s :Int = 0
    var verses: Array<String>? = null
    // Position of the current verse in both verses and clips. next and previous change it before
    // any lookup, so after a failed step it can hold an out-of-range value, such as 6 after
    // stepping past the last of six clips, until previous or replay moves it back.
    var index: Int? = null

    // Assigned only in requestAudioFocus, so removeAudioFocus depends on that call having run
    // first.
    lateinit var audioManager:AudioManager




    // Six clips give valid indexes 0 to 5. This bound, or the length of verses if that is shorter,
    // is what makes next and previous throw and fall into their catch blocks.
    var clips = arrayOf(R.raw.s7_1,R.raw.s7_2,R.raw.s7_3,R.raw.s7_4,R.raw.s7_5,R.raw.s7_6)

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
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"


        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        tex_name.typeface = mycustum
        tex_name.text = "سورة الكافرون"
        index = 0



        // Each entry pairs by position with the clip at the same index in clips.
        verses = resources.getStringArray(R.array.s7)


        // The first verse is shown before its audio starts, so text and sound begin together.
        tex_s1.text = verses!![index!!]



        // create returns a player that is already prepared, so start can follow at once. Later
        // clips go through reset and prepare instead.
        sound = MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        // The result is not checked, so playback has already started whether or not focus is
        // granted.
        requestAudioFocus()

        // ff0 marks verse 0 and is never hidden here, unlike ff1 to ff19.
        ff0.visibility = View.VISIBLE




        pforward.setOnClickListener {next() }
        ppack.setOnClickListener {previous() }

        // Auto-advance: when a clip ends, next loads the following one. looop may later replace
        // this listener.
        sound!!.setOnCompletionListener {
            next()
        }

        // Restarts at verse 0. It clears every progress view, shows the pause icon because audio
        // resumes at once, and loads clip 0 into the same player.
        replayy.setOnClickListener {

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

            // The player must be reset before setDataSource, and prepare must finish before start.
            // The descriptor can be closed once setDataSource has returned.
            val afd = resources.openRawResourceFd(  clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }

    }


    // Moves one verse forward. It stops the current clip and shows the pause icon on the
    // assumption that the next clip will play. Example at the end: index 5 becomes 6, and the
    // lookup in verses or clips throws before reset runs. Clip 5 therefore stays loaded, and the
    // catch block leaves it ready to play again.
    fun next(){
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true






        //Initialize Animation
        val animation = ScaleAnimation(0f, 1f, 0f, 1f,  Animation.RELATIVE_TO_SELF, .5f,  Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        //Put the Animation on the TextView
        tex_s1.startAnimation(animation)

        try {

            index = index!! + 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(  clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )

            sound!!.prepare()
            sound!!.start()
            afd.close()


            // Only indexes that got through the lookups above reach this point. With six clips in
            // clips that is 1 to 5, so only ff1 to ff5 can be shown from here.
            when (index) {
                1 -> {
                    ff1.visibility = View.VISIBLE
                }
                2 -> {
                    ff2.visibility = View.VISIBLE
                }
                3 -> {
                    ff3.visibility = View.VISIBLE
                }
                4 -> {
                    ff4.visibility = View.VISIBLE
                }
                5 -> {
                    ff5.visibility = View.VISIBLE
                }
                6 -> {
                    ff6.visibility = View.VISIBLE
                }
                7 -> {
                    ff7.visibility = View.VISIBLE
                }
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


        }

        catch (e: Exception) {

            // End reached. The stopped clip is prepared again so play can start it, and playing is
            // set false with the play icon shown, so the next tap on play starts playback instead
            // of pausing.
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)

        }


    }

    // Moves one verse back and hides the progress view of the verse being left. Replay is hidden
    // first because this leaves the end state. From index 0, index becomes -1 and verses[-1]
    // throws, so the catch block restarts verse 0.
    fun previous(){

        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true






        //Initialize Animation
        val animation = ScaleAnimation(0f, 1f, 0f, 1f,  Animation.RELATIVE_TO_SELF, .5f,  Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        //Put the Animation on the TextView
        tex_s1.startAnimation(animation)

        try {

            index = index!! - 1
            tex_s1.text = verses!![index!!]

            val afd = resources.openRawResourceFd(  clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )

            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the verse just left. For example, moving from 3 to 2 hides ff3 and
            // leaves ff1 and ff2 visible.
            when (index!! + 1) {
                1 -> {
                    ff1.visibility = View.GONE
                }
                2 -> {
                    ff2.visibility = View.GONE
                }
                3 -> {
                    ff3.visibility = View.GONE
                }
                4 -> {
                    ff4.visibility = View.GONE
                }
                5 -> {
                    ff5.visibility = View.GONE
                }
                6 -> {
                    ff6.visibility = View.GONE
                }
                7 -> {
                    ff7.visibility = View.GONE
                }
                8 -> {
                    ff8.visibility = View.GONE
                }
                9 -> {
                    ff9.visibility = View.GONE
                }
                10 -> {
                    ff10.visibility = View.GONE
                }
                11 -> {
                    ff11.visibility = View.GONE
                }
                12 -> {
                    ff12.visibility = View.GONE
                }
                13 -> {
                    ff13.visibility = View.GONE
                }
                14 -> {
                    ff14.visibility = View.GONE
                }
                15 -> {
                    ff15.visibility = View.GONE
                }
                16 -> {
                    ff16.visibility = View.GONE
                }
                17 -> {
                    ff17.visibility = View.GONE
                }
                18 -> {
                    ff18.visibility = View.GONE
                }
                19 -> {
                    ff19.visibility = View.GONE
                }
            }

        } catch (e: Exception) {


            // Resets to the first verse, hides ff1 to ff19 and reloads clip 0, the same steps the
            // replay handler takes.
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

            val afd = resources.openRawResourceFd(  clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()



        }




    }


    // GAIN restores full volume after ducking but does not restart playback. LOSS stops playback
    // and updates the flag and icon. LOSS_TRANSIENT only pauses, leaving playing true and the
    // pause icon shown. CAN_DUCK lowers the volume to a tenth.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_GAIN ->{
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f )
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                if(sound!!.isPlaying) {
                    sound!!.stop()
                    // A stopped MediaPlayer cannot start again until it is prepared, so this lets
                    // play resume it.
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT->{
                if (sound!!.isPlaying) {
                    sound!!.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK->{
                if(sound!!.isPlaying) {
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
        }
    }
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Requests lasting focus on the music stream and returns true only if it is granted.
        val result = audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result
    }
    // Called from onDestroy, so this listener stops receiving focus changes once the screen is
    // gone.
    private fun removeAudioFocus(): Boolean {
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager!!.abandonAudioFocus(this))
    }


    // Play state, toggled by play. looop keeps its own flag, looping.
    var playing = true
    var looping = false

    // Takes a View, so it is wired from the layout. The flag is flipped after acting on its old
    // value, and start resumes from the paused position.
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

    // Switches between repeating the current verse and auto-advancing. Turning it on sets a
    // completion listener that restarts the same clip; turning it off restores next. The listener
    // is set on the one player object that next, previous and replay reuse, so the choice holds
    // across verse changes.
    fun looop(view: View) {
        if (!looping) {
            // Swings between 5 and -5 degrees and settles at 0. With repeatCount 10 the 100 ms run
            // plays 11 times, about 1.1 s in total.
            val anim: ObjectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            sound!!.setOnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }

            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT)
                .show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val anim: ObjectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            sound!!.setOnCompletionListener {

                next()
            }

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT)
                .show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }



    /** Called when leaving the activity  */
    fun back_activity(view : View){
        // The ad is shown only when audio is playing at the moment of leaving. Paused or finished
        // playback exits without it.
        if (sound!!.isPlaying){

            sound!!.stop()

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }   else {
            finish()

        }




    }
    // Overrides the default back handling with the same logic as back_activity, so finish is
    // called explicitly in both branches.
    override fun onBackPressed() {

        if (sound!!.isPlaying){

            sound!!.stop()

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()

        }   else {
            finish()

        }

    }
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()

        mInterstitialAd.loadAd(adRequest)
    }


    // Focus is abandoned and playback stopped before release. After release the player must not be
    // used.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()

        if (sound!!.isPlaying){

            sound!!.stop()
            finish()
        }   else {
            finish()

        }
        // Frees the player's resources. Any later `sound!!` call would act on a released player.
        sound!!.release()
    }



}
