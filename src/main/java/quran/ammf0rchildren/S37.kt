/*
 * An Android screen that plays one recited chapter verse by verse in fullscreen landscape, showing
 * each verse's text from R.array.s37 next to its clip in clips at the same index. A single
 * MediaPlayer is reused throughout: next(), previous() and the replay button each reset it, load
 * the clip at index and start it. The completion listener moves on to the next verse, unless
 * looop() swaps in one that replays the current verse. Views ff1 to ff29 appear as index reaches 1
 * to 29 and hide again on the way back. Audio focus is requested at start and given back in
 * onDestroy, and a banner and an interstitial ad are loaded in onCreate.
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

class S37 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    // Verse texts, filled in onCreate. Every lookup uses verses!![index!!], so onCreate must run
    // before next(), previous() or the replay button.
    var verses: Array<String>?=null
    // Audio for each verse. Entry i plays with the text in verses[i], so both arrays must keep
    // the same order and length. There are 46 entries, so index runs from 0 to 45.
    var clips=arrayOf(
            R.raw.s371,
            R.raw.s372,
            R.raw.s373,
            R.raw.s374,
            R.raw.s375,
            R.raw.s376,
            R.raw.s377,
            R.raw.s378,
            R.raw.s379,
            R.raw.s3710,
            R.raw.s3711,
            R.raw.s3712,
            R.raw.s3713,
            R.raw.s3714,
            R.raw.s3715,
            R.raw.s3716,
            R.raw.s3717,
            R.raw.s3718,
            R.raw.s3719,
            R.raw.s3720,
            R.raw.s3721,
            R.raw.s3722,
            R.raw.s3723,
            R.raw.s3724,
            R.raw.s3725,
            R.raw.s3726,
            R.raw.s3727,
            R.raw.s3728,
            R.raw.s3729,
            R.raw.s3730,
            R.raw.s3731,
            R.raw.s3732,
            R.raw.s3733,
            R.raw.s3734,
            R.raw.s3735,
            R.raw.s3736,
            R.raw.s3737,
            R.raw.s3738,
            R.raw.s3739,
            R.raw.s3740,
            R.raw.s3741,
            R.raw.s3742,
            R.raw.s3743,
            R.raw.s3744,
            R.raw.s3745,
            R.raw.s3746

    )
    var s: Int =0

    lateinit var mAdView: AdView

    lateinit var mInterstitialAd: InterstitialAd

    // Position of the current verse in both verses and clips, set to 0 in onCreate. After the last
    // verse, next() leaves it at verses.size, and the catch in previous() brings a value of -1
    // back to 0.
    var index:Int?=null
    // The one player for this screen. MediaPlayer.create makes it with the first clip, and each
    // later verse refills it through reset, setDataSource and prepare instead of a new player. It
    // is released in onDestroy.
    var sound: MediaPlayer?=null

    lateinit var mycustum:Typeface
    // Play state, flipped by play(). looop() keeps its own flag, looping.
    var playing:Boolean=true
    // True while looop() has installed the repeat listener. Each looop() call swaps the listener
    // and then flips this flag.
    var looping:Boolean=false

    // Assigned only inside requestAudioFocus(), so removeAudioFocus() depends on onCreate having
    // called requestAudioFocus() first.
    lateinit var audioManager: AudioManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s27)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView=findViewById(R.id.adView) as AdView
        var adRequest= AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        // After an interstitial is closed, a new one is requested so a later exit has a loaded ad
        // to show.
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial()
            }

        }
        // First interstitial load. back_activity and onBackPressed show it only once isLoaded is
        // true.
        requestNewInterstitial()

        mycustum= Typeface.createFromAsset(assets,"font/ar.ttf")
        tex_name.typeface=mycustum
        tex_name.setText("سورة النازعات")

         index=0
        verses=resources.getStringArray(R.array.s37)
        tex_s1.text=verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once. Later verses have to call prepare() themselves after reset.
        sound=MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        // Focus is requested after playback has begun, and the returned Boolean is not checked.
        requestAudioFocus()
        ff0.visibility=View.VISIBLE
        pforward.setOnClickListener {
            next()
        }
        ppack.setOnClickListener {
            previous()
        }
        // Auto-advance: each finished verse starts the next one through next().
        sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                next()
            }
        })
        // Replay button, shown by next() once the list runs out. It hides itself and every ff
        // view, then restarts verse 0 on the same player. Whichever completion listener is
        // installed, auto-advance or repeat, stays in place.
        replayy.setOnClickListener{
            replayy.visibility = View.GONE
            pplay.setBackgroundResource(R.drawable.ppause)
            playing=true
            sound!!.stop()
            index=0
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
            tex_s1.text=verses!![index!!]
            // A raw resource lives inside the package file, so the player is given the descriptor
            // together with startOffset and declaredLength to read only this clip's bytes.
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)

            sound!!.prepare()
            sound!!.start()
            descriptor.close()

        }

    }

    // Steps forward one verse. It stops the player, puts the pause image on the play button, and
    // scales the verse text in from zero over 600 ms with an overshoot, centred on the view. Then
    // it loads and starts the clip at the new index. It runs from the forward button and from the
    // default completion listener.
    fun next(){
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        var animation= ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.setDuration(600)
        animation.interpolator= OvershootInterpolator()
        tex_s1.startAnimation(animation)
        try {
            // The index moves on before the lookups, so after the last verse the array access
            // throws. The catch then shows replayy and leaves index one past the end, and previous()
            // steps back onto the last verse.
            index= index!! +1
            tex_s1.text=verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
            // Index 1 to 29 shows the ff view with the same number, and any higher index matches
            // no branch. For example, moving from 4 to 5 shows ff5, and ff1 to ff4 stay visible
            // from earlier steps.
            when (index){
                1->ff1.visibility = View.VISIBLE
                2->ff2.visibility = View.VISIBLE
                3->ff3.visibility = View.VISIBLE
                4->ff4.visibility = View.VISIBLE
                5->ff5.visibility = View.VISIBLE
                6->ff6.visibility = View.VISIBLE
                7->ff7.visibility = View.VISIBLE
                8->ff8.visibility = View.VISIBLE
                9->ff9.visibility = View.VISIBLE
                10->ff10.visibility = View.VISIBLE
                11->ff11.visibility = View.VISIBLE
                12->ff12.visibility = View.VISIBLE
                13->ff13.visibility = View.VISIBLE
                14->ff14.visibility = View.VISIBLE
                15->ff15.visibility = View.VISIBLE
                16->ff16.visibility = View.VISIBLE
                17->ff17.visibility = View.VISIBLE
                18->ff18.visibility = View.VISIBLE
                19->ff19.visibility = View.VISIBLE
                20->ff20.visibility = View.VISIBLE
                21->ff21.visibility = View.VISIBLE
                22->ff22.visibility = View.VISIBLE
                23->ff23.visibility = View.VISIBLE
                24->ff24.visibility = View.VISIBLE
                25->ff25.visibility = View.VISIBLE
                26->ff26.visibility = View.VISIBLE
                27->ff27.visibility = View.VISIBLE
                28->ff28.visibility = View.VISIBLE
                29->ff29.visibility = View.VISIBLE

            }

        }catch (e:Exception){
            // The exception comes from the verses lookup, before reset, so the player still holds
            // the last clip in the stopped state. Calling prepare() makes it startable again, so a
            // later play() replays the last verse. playing and the button image are set to the
            // paused state to match.
            replayy.visibility=View.VISIBLE
            sound!!.prepare()
            playing=false
            pplay.setBackgroundResource(R.drawable.pplay)
        }

    }
    // Mirror of next(). It also hides the replay button, then steps back one verse with the same
    // stop, button, animation and reload sequence.
    fun previous(){
        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        var animation= ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.setDuration(600)
        animation.interpolator= OvershootInterpolator()
        tex_s1.startAnimation(animation)
        try {
            index= index!! -1
            tex_s1.text=verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
            // index + 1 is the verse just left, so its view is hidden. For example, going back
            // from 5 to 4 hides ff5.
            when (index!! + 1){
                1->ff1.visibility = View.GONE
                2->ff2.visibility = View.GONE
                3->ff3.visibility = View.GONE
                4->ff4.visibility = View.GONE
                5->ff5.visibility = View.GONE
                6->ff6.visibility = View.GONE
                7->ff7.visibility = View.GONE
                8->ff8.visibility = View.GONE
                9->ff9.visibility = View.GONE
                10->ff10.visibility = View.GONE
                11->ff11.visibility = View.GONE
                12->ff12.visibility = View.GONE
                13->ff13.visibility = View.GONE
                14->ff14.visibility = View.GONE
                15->ff15.visibility = View.GONE
                16->ff16.visibility = View.GONE
                17->ff17.visibility = View.GONE
                18->ff18.visibility = View.GONE
                19->ff19.visibility = View.GONE
                20->ff20.visibility = View.GONE
                21->ff21.visibility = View.GONE
                22->ff22.visibility = View.GONE
                23->ff23.visibility = View.GONE
                24->ff24.visibility = View.GONE
                25->ff25.visibility = View.GONE
                26->ff26.visibility = View.GONE
                27->ff27.visibility = View.GONE
                28->ff28.visibility = View.GONE
                29->ff29.visibility = View.GONE

            }

        }catch (e:Exception){
            // Reached when stepping back from verse 0 makes index -1 and the lookup throws. It
            // restarts verse 0 and hides every ff view, the same state the replay button produces.
            sound!!.stop()
            index=0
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
            tex_s1.text=verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor.close()


        }

    }
    // Permanent loss stops playback and flips the state to paused. Transient loss pauses only the
    // player and leaves playing and the button unchanged. Ducking drops the volume to 0.1 on both
    // channels. AUDIOFOCUS_GAIN only restores full volume and does not restart a player that a
    // transient loss paused.
    override fun onAudioFocusChange(focusChange: Int) {

        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) sound!!.setVolume(1.0f, 1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Calling prepare() after stop() brings the same clip back to a startable state,
                // so the next play() click can start it.
                if(sound!!.isPlaying){ sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
                // The player is stopped but not released, so the screen can still use it.
                sound!!
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) sound!!.pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
        }

    }

    // Asks for lasting focus on the music stream with this activity as the listener. It returns
    // true only when the request is granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    // Gives up the focus taken in requestAudioFocus(). It returns true when the system reports the
    // request granted.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    // Click handler taking the tapped View. It pauses or starts the player according to playing
    // and then flips the flag. It relies on next, previous, replay and focus loss keeping playing
    // in step with the player. If playing is false while the player runs, the first click calls
    // start() again.
    fun play(v:View){
        if (playing){
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        }
        else{
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        playing=!playing

    }

    // Toggles repeat of the current verse. Both branches wiggle the button and show a short toast,
    // then install a different completion listener and button image. next() and previous() leave
    // the listener alone, so the chosen mode survives manual navigation.
    fun looop(v:View){

        if (!looping){
            // The rotation runs 5, 5, 5, -5, 0 degrees in 100 ms. repeatCount 10 plays it 11
            // times, about 1.1 s in all.
            val animator2 = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator2.repeatCount = 10
            animator2.duration = 100
            animator2.start()
            // On completion the same clip starts again instead of moving on, since the finished
            // player still holds it. The play button is set back to the pause image.
            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)

        }
        else{
            val animator2 = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator2.repeatCount = 10
            animator2.duration = 100
            animator2.start()

            // Puts auto-advance back: a finished verse moves on through next().
            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    next()
                }
            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)

        }
        looping=!looping

    }
    // Click handler for leaving the screen. Playing audio is stopped, and a loaded interstitial is
    // shown, before finish(). When nothing is playing, it finishes straight away without an ad.
    fun back_activity(v:View){
        if (sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()

            }
            finish()
        }
        else{
            finish()
        }

    }
    // Handles the system back key with the same steps as back_activity.
    override fun onBackPressed() {
        if (sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()

            }
            finish()
        }
        else{
            finish()
        }


    }
    // Builds a default request for the interstitial. It is called once in onCreate and again from
    // onAdClosed.
    private fun requestNewInterstitial() {
        val adRequest =  AdRequest.Builder()
                .build()

        mInterstitialAd!!.loadAd(adRequest)
    }

    // Gives up audio focus, stops the player if it is still playing, and releases it last. After
    // release the player cannot be reused, so no other method may touch sound after this point.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }
        else{
            finish()
        }

        sound!!.release()
    }
}
