/*
 * Plays a surah verse by verse: each step shows one string from the s15 array in tex_s1 while the
 * raw clip at the same position plays on one reused MediaPlayer, with index as the shared
 * position. onCreate starts at index 0 and wires the buttons. next and previous move index by one,
 * reload the player and show or hide the numbered ff panels. A failing out-of-range lookup inside
 * their try blocks is how the two ends of the list are handled. The playing and looping flags
 * mirror the play and repeat buttons, and looop swaps the completion listener between auto-advance
 * and repeating the current clip.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.AssetFileDescriptor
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

import kotlinx.android.synthetic.main.activity_s1.*

class S15 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    // Assigned in requestAudioFocus, which onCreate calls before anything else reads it;
    // removeAudioFocus in onDestroy depends on that assignment.
    lateinit var audioManager: AudioManager
    lateinit var mAdView: AdView
    lateinit var mycustum: Typeface

    // Position into both verses and clips. After next runs past the end it can hold one more than
    // the last clip position, because the increment happens before the lookup that fails.
    var index: Int? = null
    var verses: Array<String>? = null
    // Raw clips in playback order, 11 in all, so the valid positions run from 0 to 10.
    var clips: Array<Int> = arrayOf(R.raw.s15_1,
                                    R.raw.s15_2,
                                    R.raw.s15_3,
                                    R.raw.s15_4,
                                    R.raw.s15_5,
                                    R.raw.s15_6,
                                    R.raw.s15_7,
                                    R.raw.s15_8,
                                    R.raw.s15_9,
                                    R.raw.s15_10,
                                    R.raw.s15_11
    )
    lateinit var mInterstitialAd: InterstitialAd
    // The single player for this screen. next, previous and replay reload it in place rather than
    // creating a new one, and onDestroy releases it.
    var sound: MediaPlayer? = null
    // True while the play button shows the pause image. next, previous and replay set it true,
    // while the end-of-list case and a permanent focus loss set it false.
    var playing = true
    // False means a finished clip advances to the next verse; looop flips it after swapping the
    // completion listener.
    var looping = false
    var s: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to landscape, and the flag set two lines below hides the status bar.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setContentView(R.layout.activity_s1)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // AD MOb
        mAdView = findViewById(R.id.adView)
        // Banner request, loaded once for the lifetime of the screen.
        var adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // interstitial ad
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // Loads a replacement whenever the shown interstitial is closed; the first load is
        // requested right after this listener is set.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()

        // set mycustum font
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        // Font loaded from the app assets and applied only to the title, which is then given fixed
        // text.
        tex_name.typeface = mycustum
        tex_name.text = "سورة القارعة"


        index = 0
        // Entry i of this string array is shown while clip clips[i] plays, so both must list
        // their items in the same order.
        verses = resources.getStringArray(R.array.s15)
        tex_s1.text = verses!![index!!]
        // MediaPlayer.create returns the first clip already prepared, so start can follow
        // directly. Later clips go through reset, setDataSource and prepare instead.
        sound = MediaPlayer.create(this, clips!![index!!])
        // Registers this activity as the focus listener before playback starts, so later changes
        // reach onAudioFocusChange.
        requestAudioFocus()
        sound!!.start()
        // ff0 belongs to the first verse and is shown at once; ff1 onward appear one per next
        // step.
        ff0.visibility = View.VISIBLE
        // next button
        pforward.setOnClickListener { next() }
        // back button
        ppack.setOnClickListener { previous() }
        // auto button
        sound!!.setOnCompletionListener {
            next()
        }
        // replay button
        replayy.setOnClickListener {
            // Restarts from the first verse: hides the replay button, hides every numbered panel
            // except ff0, and reloads clip 0.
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
            var afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])
            // reset returns the player to its idle state, so setDataSource, prepare and start must
            // run in this order. The descriptor is closed only after the player has been prepared
            // and started from it.
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd!!.close()
        }

    }

    // Advances one verse. It stops audio, pops the text in, loads the next verse and clip, and
    // reveals the panel matching the new index; for example, going from index 3 to 4 shows ff4.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales from zero to full size around the view's centre over 600 ms. The overshoot
        // interpolator briefly grows past full size before settling.
        var anim: ScaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        anim.setDuration(600)
        anim.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(anim)

        try {
            // Past the last entry of either array, the lookup throws and the catch shows the
            // replay button. For example, with the 11 clips in clips, index 11 fails.
            index = index!! + 1
            tex_s1.text = verses!![index!!]
            var afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd!!.close()
            // One panel is set per call, so panels already reached stay visible and together show
            // progress. With 11 clips, this chain is reached with index 10 at most, so next leaves
            // ff11 and higher hidden.
            if(index == 1){ff1.visibility = View.VISIBLE}
            else if(index == 2){ff2.visibility = View.VISIBLE}
            else if(index == 3){ff3.visibility = View.VISIBLE}
            else if(index == 4){ff4.visibility = View.VISIBLE}
            else if(index == 5){ff5.visibility = View.VISIBLE}
            else if(index == 6){ff6.visibility = View.VISIBLE}
            else if(index == 7){ff7.visibility = View.VISIBLE}
            else if(index == 8){ff8.visibility = View.VISIBLE}
            else if(index == 9){ff9.visibility = View.VISIBLE}
            else if(index == 10){ff10.visibility = View.VISIBLE}
            else if(index == 11){ff11.visibility = View.VISIBLE}
            else if(index == 12){ff12.visibility = View.VISIBLE}
            else if(index == 13){ff13.visibility = View.VISIBLE}
            else if(index == 14){ff14.visibility = View.VISIBLE}
            else if(index == 15){ff15.visibility = View.VISIBLE}
            else if(index == 16){ff16.visibility = View.VISIBLE}
            else if(index == 17){ff17.visibility = View.VISIBLE}
            else if(index == 18){ff18.visibility = View.VISIBLE}
            else if(index == 19){ff19.visibility = View.VISIBLE}
        }catch (e: Exception){
            // End of list: sound was already stopped above, so prepare puts it back into a
            // startable state. A press of play then replays the last loaded clip, and the play
            // image matches playing being false.
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    // Steps back one verse and hides the panel of the verse being left; for example, from index 4
    // it loads verse 3 and hides ff4. From index 0 the lookup at -1 throws, and the catch restarts
    // the first verse instead.
    fun previous() {
        // Hidden first, so stepping back from the end-of-list state also removes the replay
        // button.
        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        var anim: ScaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        anim.setDuration(600)
        anim.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(anim)

        try{
            index = index!! - 1
            tex_s1.text = verses!![index!!]
            var afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd!!.close()
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if(index == 1){ff1.visibility = View.GONE}
            else if(index == 2){ff2.visibility = View.GONE}
            else if(index == 3){ff3.visibility = View.GONE}
            else if(index == 4){ff4.visibility = View.GONE}
            else if(index == 5){ff5.visibility = View.GONE}
            else if(index == 6){ff6.visibility = View.GONE}
            else if(index == 7){ff7.visibility = View.GONE}
            else if(index == 8){ff8.visibility = View.GONE}
            else if(index == 9){ff9.visibility = View.GONE}
            else if(index == 10){ff10.visibility = View.GONE}
            else if(index == 11){ff11.visibility = View.GONE}
            else if(index == 12){ff12.visibility = View.GONE}
            else if(index == 13){ff13.visibility = View.GONE}
            else if(index == 14){ff14.visibility = View.GONE}
            else if(index == 15){ff15.visibility = View.GONE}
            else if(index == 16){ff16.visibility = View.GONE}
            else if(index == 17){ff17.visibility = View.GONE}
            else if(index == 18){ff18.visibility = View.GONE}
            else if(index == 19){ff19.visibility = View.GONE}
        }catch (e: Exception){
            // Recovery after stepping before the first verse: index returns to 0, every numbered
            // panel is hidden, and clip 0 is reloaded and played, as the replay button does.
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
            var afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd!!.close()
        }
    }

    // for audio focus
    override fun onAudioFocusChange(focusChange: Int) {
        when(focusChange) {
            (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) -> {
                // A short loss pauses the player without changing playing or the button image.
                sound!!.let {
                    if (sound!!.isPlaying()) sound!!.pause()
                }
            }
            (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) -> {
                // Ducking lowers both channels to a tenth of full volume while another sound plays
                // briefly.
                sound!!.let {
                    if (sound!!.isPlaying()) sound!!.setVolume(0.1f, 0.1f)
                }

            }
            (AudioManager.AUDIOFOCUS_GAIN) -> {
                // Regaining focus restores full volume; it does not call start.
                sound!!.let {
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }
            (AudioManager.AUDIOFOCUS_LOSS) -> {
                // A permanent loss stops and re-prepares the player so that a later press of play
                // can start it, and it switches the button to the play image.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
        }
    }
    // Asks for lasting focus on the music stream and reports whether the system granted it.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    // Returns true when the system accepts giving up focus; onDestroy calls it.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }

    // play or pause button
    fun play(view: View) {
        // playing is true while audio runs; it flips after every press.
        if (playing) {
            // Pausing keeps the playback position, so the next press resumes mid-clip.
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        }
        else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    // repeat button
    fun looop(view: View) {
        // Because next and previous never replace the completion listener, whichever mode is
        // chosen here carries over to every later verse.
        if (!looping) {
            // Wobble of the repeat icon through the keyframes 5, 5, 5, -5 and 0 degrees over 100
            // ms. With 10 repeats it runs 11 times, about 1.1 seconds in all.
            var animator: ObjectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            sound!!.setOnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        }else {
            var animator: ObjectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            sound!!.setOnCompletionListener {
                // auto player
                next()
            }
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)

        }
        looping = !looping
    }

    // back button
    fun back_activity(view: View) {
        // Stops audio and shows the interstitial only when a clip is playing and an ad has
        // finished loading; in either case the screen finishes.
        if(sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        }else{finish()}
    }

    // The system back key takes the same exit path as back_activity.
    override fun onBackPressed() {
        if(sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        }else{finish()}
    }

    // Builds a fresh request for each load; it runs once at start and again after every close.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    // Gives up audio focus, stops playback if it is running, and releases the player. sound must
    // have been created in onCreate for these calls to succeed.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{finish()}
        sound!!.release()
    }
}
