/*
 * Plays a three-clip recitation in a landscape, full-screen activity and shows each clip's verse
 * text from a string array in step with its audio. One MediaPlayer is created in onCreate and then
 * reused: next, previous and the replay button each stop it, reset it, load clips[index] from raw
 * resources, prepare it and start it. The fields index, playing and looping hold the shared
 * position and button state. Stepping past either end of clips throws, and the catch blocks turn
 * that into the end-of-surah replay state or a restart at the first verse. Audio focus callbacks
 * pause, stop or duck the same player, and leaving the screen may show an interstitial ad.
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

class S13 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    lateinit var mAdView: AdView
    // Loaded in onCreate and loaded again after each close, so a ready ad can be shown when the
    // user leaves while audio plays.
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mycustum: Typeface

    var s:Int =0
    var sound: MediaPlayer? = null
    var verses: Array<String>? = null
    // Shared position for next, previous and replay. In next it can pass 2 and stay there, because
    // the end-of-list catch does not reset it.
    var index: Int? = null
    // Clip i plays with text verses[i]. Index runs 0..2 for these three clips; stepping past
    // either end throws, and player and previous catch that as reaching the end or the start.
    var clips = arrayOf(R.raw.s13_1, R.raw.s13_2, R.raw.s13_3)
    // Play state: play() toggles it; looop() keeps its own flag, looping.
    var playing=true
    // False means a finished clip advances through next(); true means the same clip restarts.
    var looping=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s1)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()


        mycustum=Typeface.createFromAsset(assets,"font/ar.ttf")
        tex_name.typeface=mycustum
        tex_name.text="سورة العصر"

        index = 0
        verses = resources.getStringArray(R.array.s13)
        tex_s1.text = verses!![index!!]
        // MediaPlayer.create returns a prepared player, so start() works at once. Later clips
        // reuse this same object through reset, setDataSource and prepare.
        sound =MediaPlayer.create(this,clips[index!!])
        // The grant result is not checked, so playback starts either way. The call also stores
        // audioManager, which removeAudioFocus needs later.
        requestAudioFocus()
        sound!!.start()

        // ff0 marks the first verse. Replay and previous hide only ff1 to ff19, so ff0 stays
        // visible.
        ff0.visibility=View.VISIBLE


        pforward.setOnClickListener { next() }
        ppack.setOnClickListener { previous() }



        // Auto-advance when a clip ends. looop() replaces this listener with its own pair of
        // listeners.
        sound!!.setOnCompletionListener {
            next()
        }





        // Restarts from verse 0 after the end was reached. It clears every numbered marker and the
        // replay button and sets the pause icon to match the restarted audio.
        replayy.setOnClickListener {
            replayy.setVisibility(View.GONE)
            pplay.setBackgroundResource(R.drawable.ppause)
            playing=true
            sound!!.stop()
            index = 0
            ff1.visibility= View.GONE
            ff2.visibility=View.GONE
            ff3.visibility=View.GONE
            ff4.visibility=View.GONE
            ff5.visibility=View.GONE
            ff6.visibility=View.GONE
            ff7.visibility=View.GONE
            ff8.visibility=View.GONE
            ff9.visibility=View.GONE
            ff10.visibility=View.GONE
            ff11.visibility=View.GONE
            ff12.visibility=View.GONE
            ff13.visibility=View.GONE
            ff14.visibility=View.GONE
            ff15.visibility=View.GONE
            ff16.visibility=View.GONE
            ff17.visibility=View.GONE
            ff18.visibility=View.GONE
            ff19.visibility=View.GONE
            tex_s1.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)

            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }


    fun back_activity(view: View) {
        // The interstitial is tried only when audio was playing. Otherwise the screen simply
        // closes.
        if (sound!!.isPlaying()) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }
    // Mirrors back_activity. finish() closes the screen in place of the default back handling.
    override fun onBackPressed() {
        if (sound!!.isPlaying()) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }

    // Runs at start and from onAdClosed, so a fresh ad is requested after each one is shown.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    // Moves one clip forward. The button state is set to playing first, and the catch undoes it
    // when no further clip exists.
    fun next() {

        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.duration = 600
        scale.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(scale)
        try {
            index = index!! +1
            // The text is set before the clip is looked up, so if the string array is longer than
            // clips the text still changes when the clip lookup fails.
            tex_s1.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)

            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Shows the marker for the verse reached. With three clips only the ff1 and ff2
            // branches can run, since index 3 throws before this point.
            when (index) {
                1 -> ff1.visibility=View.VISIBLE
                2 -> ff2.visibility=View.VISIBLE
                3 -> ff3.visibility=View.VISIBLE
                4 -> ff4.visibility=View.VISIBLE
                5 -> ff5.visibility=View.VISIBLE
                6 -> ff6.visibility=View.VISIBLE
                7 -> ff7.visibility=View.VISIBLE
                8 -> ff8.visibility=View.VISIBLE
                9 -> ff9.visibility=View.VISIBLE
                10 -> ff10.visibility=View.VISIBLE
                11 -> ff11.visibility=View.VISIBLE
                12 -> ff12.visibility=View.VISIBLE
                13 -> ff13.visibility=View.VISIBLE
                14 -> ff14.visibility=View.VISIBLE
                15 -> ff15.visibility=View.VISIBLE
                16 -> ff16.visibility=View.VISIBLE
                17 -> ff17.visibility=View.VISIBLE
                18 -> ff18.visibility=View.VISIBLE
                19 -> ff19.visibility=View.VISIBLE
            }


        } catch (e: Exception) {

            // Reached from index 2: index becomes 3, and verses[3] or clips[3] throws. The replay
            // button appears and the icon switches to play.
            replayy.visibility=View.VISIBLE
            // The player was stopped but not reset, so it still holds the last clip. Preparing it
            // again lets play() restart that clip from the beginning.
            sound!!.prepare()
            playing=false
            pplay.setBackgroundResource(R.drawable.pplay)

        }
    }
    // Moves one clip back and hides the replay button, since the user is no longer at the end.
    fun previous() {
        replayy.visibility=View.GONE
        sound!!.stop()

        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.duration = 600
        scale.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(scale)
        try {
            index = index!! -1 //إنقاص
            tex_s1.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)

            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Hides the marker of the clip just left, numbered one above the index now reached.
            when (index!! + 1) {
                1 -> ff1.visibility=View.GONE
                2 -> ff2.visibility=View.GONE
                3 -> ff3.visibility=View.GONE
                4 -> ff4.visibility=View.GONE
                5 -> ff5.visibility=View.GONE
                6 -> ff6.visibility=View.GONE
                7 -> ff7.visibility=View.GONE
                8 -> ff8.visibility=View.GONE
                9 -> ff9.visibility=View.GONE
                10 -> ff10.visibility=View.GONE
                11 -> ff11.visibility=View.GONE
                12 -> ff12.visibility=View.GONE
                13 -> ff13.visibility=View.GONE
                14 -> ff14.visibility=View.GONE
                15 -> ff15.visibility=View.GONE
                16 -> ff16.visibility=View.GONE
                17 -> ff17.visibility=View.GONE
                18 -> ff18.visibility=View.GONE
                19 -> ff19.visibility=View.GONE

            }



        } catch (e: Exception) {
                // Reached from index 0: index becomes -1 and verses[-1] throws. The catch resets
                // to the first verse, clears all numbered markers and plays clip 0 again.
                sound!!.stop()
            index = 0

            ff1.visibility=View.GONE
            ff2.visibility=View.GONE
            ff3.visibility=View.GONE
            ff4.visibility=View.GONE
            ff5.visibility=View.GONE
            ff6.visibility=View.GONE
            ff7.visibility=View.GONE
            ff8.visibility=View.GONE
            ff9.visibility=View.GONE
            ff10.visibility=View.GONE
            ff11.visibility=View.GONE
            ff12.visibility=View.GONE
            ff13.visibility=View.GONE
            ff14.visibility=View.GONE
            ff15.visibility=View.GONE
            ff16.visibility=View.GONE
            ff17.visibility=View.GONE
            ff18.visibility=View.GONE
            ff19.visibility=View.GONE

            tex_s1.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)

            sound!!.prepare()
            sound!!.start()
            afd.close()

        }
    }


    // Reacts to focus changes for the player started in onCreate or by a later step.
    override fun onAudioFocusChange(focusChange: Int) {
        when(focusChange){
            AudioManager.AUDIOFOCUS_GAIN ->{
                // GAIN only restores full volume. It does not restart a player that a transient
                // loss paused.
                if(sound!! !=null){
                    sound!!.setVolume(1.0f,1.0f)
                }
            }
            // On a lasting loss the player is stopped and then prepared again, so play() can
            // restart the current clip from its start. playing and the icon are set to match.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if(sound!!.isPlaying){
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
            // Pauses without changing playing or the icon, so the next press of play() takes its
            // pause branch.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->{
                if(sound!!.isPlaying){
                    sound!!.pause()
                }
            }
            // Ducking lowers both channels to 10% instead of pausing. The GAIN branch sets volume
            // back to 1.0, whether or not the player is playing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if(sound!!.isPlaying){
                    sound!!.setVolume(0.1f,0.1f)
                }


            }


        }
    }
    lateinit var audioManager : AudioManager

    // Uses the older stream-based request for music playback and returns true only when focus is
    // granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    // Requires requestAudioFocus to have run first, because audioManager is lateinit.
    private fun removeAudioFocus():Boolean{
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }


    // Toggles between pause and start based on playing. Every other path that starts or stops
    // audio sets playing, so this toggle stays in step with the player.
    fun play(view: View) {

        if(playing){

            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)


        }else{

            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        playing=!playing

    }
    // Swaps the completion listener. When looping is turned on, a finished clip starts again. When
    // it is turned off, a finished clip calls next().
    fun looop(view: View) {
        if(!looping){
            // Wiggles the button. repeatCount 10 gives 11 runs of 100 ms, about 1.1 s in all.
            val rotation= ObjectAnimator.ofFloat(looop, "rotation",5f,5f,5f,-5f,0f)
            rotation.repeatCount=10
            rotation.duration=100
            rotation.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this,"تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        }else{
            val rotation= ObjectAnimator.ofFloat(looop, "rotation",5f,5f,5f,-5f,0f)
            rotation.repeatCount=10
            rotation.duration=100
            rotation.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    next()
                }
            })

            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping=!looping
    }
    // Gives up focus, stops any playing clip and releases the single player this screen uses.
    override fun onDestroy() {

        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying()) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
        sound!!.release()
    }

}
