/*
 * Plays a sura ayah by ayah in a landscape, full-screen activity: each step shows one string from
 * the s29 array and plays the raw clip at the same position through one shared MediaPlayer. It
 * also reveals a numbered marker view for each ayah reached. next() and previous() move the shared
 * index, load the new clip into the player and show or hide markers. The completion listener
 * chains clips by calling next(), and looop() swaps that listener for one that replays the current
 * clip. The playing and looping flags track the images on the two toggle buttons, audio focus is
 * requested at start, and onDestroy gives focus back and releases the player.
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

class S29: AppCompatActivity(), AudioManager.OnAudioFocusChangeListener{

    // Filled in onCreate from the s29 string array and null until then, which is why every read
    // goes through !!.
    var verses:Array<String>?=null
    // Current position shared by verses, clips and the markers; it starts at 0. next() can push it
    // to 19, one past the last clip position (18), where reading the arrays throws and the catch
    // block handles the end. previous() can push it to -1 the same way.
    var index:Int?=null
    // Set inside requestAudioFocus; removeAudioFocus in onDestroy relies on that call having run
    // first.
    lateinit var audioManager:AudioManager
    // Font loaded from the assets folder; only the title view uses it.
    lateinit var mycustum:Typeface

    //******* variable AdMob
    lateinit var mAdView: AdView
    // Created and loaded in onCreate, reloaded after each close, and shown only from the two back
    // handlers when audio is playing.
    lateinit var mInterstitialAd: InterstitialAd
    var s:Int=0

    //toggle state of the play/pause button; the loop button has its own
    var playing:Boolean=true
    // False means a finished clip advances to the next ayah; true means it restarts the same clip.
    // Only looop() flips it.
    var looping:Boolean=false
    // One player for the whole activity, created in onCreate and then pointed at each new clip
    // with reset/setDataSource/prepare instead of being recreated.
    var sound: MediaPlayer? =null
    // One clip per ayah; position i pairs with verses[i] and with marker ff i. The ayah text
    // and audio shown on screen come from the same index.
    var clips =arrayOf(
        R.raw.s291,
        R.raw.s292,
        R.raw.s293,
        R.raw.s294,
        R.raw.s295,
        R.raw.s296,
        R.raw.s297,
        R.raw.s298,
        R.raw.s299,
        R.raw.s2910,
        R.raw.s2911,
        R.raw.s2912,
        R.raw.s2913,
        R.raw.s2914,
        R.raw.s2915,
        R.raw.s2916,
        R.raw.s2917,
        R.raw.s2918,
        R.raw.s2919)


    // setContentView must run before any synthetic view such as tex_name or ff0 is touched. The
    // first clip starts playing before the completion and button listeners are attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forced landscape is combined with the full-screen flag set just below.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //*********************************************  Start AdMob  ******************************************************
        mAdView = findViewById(R.id.adView)
        // The banner gets a single request here and is not reloaded anywhere else in this
        // activity.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        //******************************************************************************************************************************************
        // create the interstitial ad
        mInterstitialAd = InterstitialAd(this)
        //******************************************************************************************************************************************
        // set the interstitial ad unit id
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        //******************************************************************************************************************************************
        // load a new interstitial whenever the current one is closed
        mInterstitialAd.adListener = object : AdListener() {
            // Loading again after every close keeps isLoaded true for the next show; without it,
            // the interstitial could be shown only once.
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        // Initial load, so an ad can already be ready by the time the user leaves.
        requestNewInterstitial()
        //*********************************************  End AdMob  ******************************************************

        mycustum= Typeface.createFromAsset(assets,"font/ar.ttf")
        // Only the title uses the custom font; the ayah text view keeps its default typeface.
        tex_name.typeface=mycustum
        tex_name.text="سورة الأعلى"
        //start from the first ayah.
        index= 0

        //load the ayah texts.
        verses=resources.getStringArray(R.array.s29)
        //show the first ayah.
        tex_s1. text=verses!![index!!]
        //create the player for the first ayah.
        sound= MediaPlayer.create(this,clips[index!!])
        //اسمح الصوت يبدأ
        sound!!. start()
        // Focus is asked for after playback has already started, and the result is not checked, so
        // the clip plays whether or not focus was granted.
        requestAudioFocus()
        // Marker for ayah 0; replay and previous() never hide it, because index 0 is the lowest
        // position either of them reaches.
        ff0.visibility=View.VISIBLE

        //****************************************************************************************************************

        //******************************************
         //* complete next ayah when complete previous ayah automatically.
        sound!!.setOnCompletionListener(object:MediaPlayer.OnCompletionListener{
            // Each finished clip advances to the next ayah, so the whole sura plays through
            // unattended.
            override fun onCompletion(mp: MediaPlayer?) {
                next()
            }
        })
        //**************************
         //*when touch on replay button : start again from the first ayah.
        replayy.setOnClickListener {
        // Leaving the finished state: the replay button is hidden and the play/pause button goes
        // back to its pause image.
        replayy.visibility=View.GONE
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        // The player is stopped before reset so it restarts cleanly on clip 0.
        sound!!.stop()
        index= 0
        // Markers 1 to 19 are cleared so only ff0 remains visible for the restart.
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
        tex_s1. text=verses!![index!!]
        // The same reload sequence is used in next() and previous(): open the clip's descriptor,
        // reset the player, point it at the clip's byte range, prepare synchronously and start.
        // The descriptor is closed only after start.
        val afd=resources.openRawResourceFd(clips[index!!])
        sound!!.reset()
        sound!!.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),
            afd.getDeclaredLength())
        sound!!.prepare()
        sound!!.start()
        afd.close()
        }
        //************************************************************************************************************************
        pforward.setOnClickListener {
         // Skipping forward uses the same path as automatic advance.
         next()}
        //************************************************************************************************************************
        ppack.setOnClickListener {
            // Stepping back also restarts playback on the earlier ayah.
            previous()
        }
    }

    // Advances one ayah. For example, index 3 becomes 4, so verses[4] is shown, clips[4] plays and
    // ff4 appears. At index 18 the step gives 19, the array read throws before reset, and control
    // jumps to the catch block.
    fun next(){
        // Stopping first leaves the player in a state where either reset (normal path) or prepare
        // (catch path) is valid.
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        // The new clip starts right away, so the toggle is put in its pause state.
        playing=true
        // Grows the ayah text from zero to full size around its centre over 600 ms, overshooting
        // slightly before settling.
        val zoom=ScaleAnimation(0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f)
        zoom.duration=600
        zoom.interpolator= OvershootInterpolator()
        tex_s1.startAnimation(zoom)
        try {
            //increase index numerical one (+1:)
            index = index!! + 1
            //show the next ayah text.
            tex_s1. text=verses!![index!!]
            // Reached only when index is still a valid clip position (0 to 18).
            val afd=resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),
                afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
            //reveal the marker of the reached ayah.
            if (index ==1) {
                // Index n reveals marker ffn. Earlier markers are never hidden on the way forward,
                // so every ayah reached so far stays marked.
                ff1.visibility=View.VISIBLE}
            else  if (index==2){
                ff2.visibility=View.VISIBLE}

            else  if (index==3){
                ff3.visibility=View.VISIBLE}

            else  if (index==4){
                ff4.visibility=View.VISIBLE}

            else  if (index==5){
                ff5.visibility=View.VISIBLE
            }
            else  if (index==6){
                ff6.visibility=View.VISIBLE
            }
            else  if (index==7){
                ff7.visibility=View.VISIBLE
            }
            else  if (index==8){
                ff8.visibility=View.VISIBLE
            }
            else  if (index==9){
                ff9.visibility=View.VISIBLE
            }
            else  if (index==10){
                ff10.visibility=View.VISIBLE}
            else  if (index==11){
                ff11.visibility=View.VISIBLE
            }
            else  if (index==12){
                ff12.visibility=View.VISIBLE}
            else  if (index==13){
                ff13.visibility=View.VISIBLE
            }
            else  if (index==14){
                ff14.visibility=View.VISIBLE
            }
            else  if (index==15){
                ff15.visibility=View.VISIBLE
            }
            else  if (index==16){
                ff16.visibility=View.VISIBLE
            }
            else  if (index==17){
                ff17.visibility=View.VISIBLE
            }
            else  if (index==18){
                ff18.visibility=View.VISIBLE
            }
            else  if (index==19){
                ff19.visibility=View.VISIBLE
            }

        }catch ( error: Exception){   //past the last ayah: offer the replay button.
            // Reached when index is 19. reset was never called, so the player is still stopped on
            // the last clip, and prepare makes it startable again from play(). Index stays at 19,
            // and each further next() press lands here again.
            replayy.visibility=View.VISIBLE
            sound!!.prepare()
            // With playing false and the play image showing, the first press of play() starts the
            // prepared clip.
            playing=false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }
    // Steps back one ayah. For example, index 5 becomes 4, ayah 4 plays and ff5 is hidden. From
    // index 0 the step gives -1, the array read throws, and the catch block restarts from the
    // first ayah.
    fun previous(){

            // Stepping back leaves the end-of-sura state, so the replay button is hidden.
            replayy.visibility=View.GONE
            sound!!.stop()
            pplay.setBackgroundResource(R.drawable.ppause)
            playing=true
//************************************************************************************************** **************************

            val zoom=ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f)
            zoom.duration=600
            zoom.interpolator= OvershootInterpolator()

            tex_s1.startAnimation(zoom)
            //***************************************************************************************************************

        try {
            // From index 19 (past the end) this gives 18, so the last ayah plays and ff19 is
            // hidden.
            index = index!! - 1
            tex_s1. text=verses!![index!!]
            val afd=resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),
                afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()

            // This local shadows the field, so the chain below compares the position just left.
            // For example, field 4 gives local 5, and ff5 is hidden.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if (index ==1) {
                ff1.visibility=View.GONE}
            else  if (index==2){
                ff2.visibility=View.GONE}
            else  if (index==3){
                ff3.visibility=View.GONE}
            else  if (index==4){
                ff4.visibility=View.GONE}
            else  if (index==5){
                ff5.visibility=View.GONE
            }
            else  if (index==6){
                ff6.visibility=View.GONE
            }
            else  if (index==7){
                ff7.visibility=View.GONE
            }
            else  if (index==8){
                ff8.visibility=View.GONE
            }
            else  if (index==9){
                ff9.visibility=View.GONE
            }
            else  if (index==10){
                ff10.visibility=View.GONE}
            else  if (index==11){
                ff11.visibility=View.GONE
            }
            else  if (index==12){
                ff12.visibility=View.GONE}
            else  if (index==13){
                ff13.visibility=View.GONE
            }
            else  if (index==14){
                ff14.visibility=View.GONE
            }
            else  if (index==15){
                ff15.visibility=View.GONE
            }
            else  if (index==16){
                ff16.visibility=View.GONE
            }
            else  if (index==17){
                ff17.visibility=View.GONE
            }
            else  if (index==18){
                ff18.visibility=View.GONE
            }
            else  if (index==19){
                ff19.visibility=View.GONE
            }
        }catch (error:Exception){
            //before the first ayah: start again from the first one.
            sound!!.stop()
            // Reached when index was 0 and became -1: index is clamped back to 0 and every marker
            // except ff0 is cleared.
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
            tex_s1. text=verses!![index!!]
            // Reloads and plays clip 0, the same way replay does.
            val afd=resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),
                afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    // Ducking lowers the volume to 10% and a transient loss pauses, and neither changes the
    // playing flag or the button image. A permanent loss stops the clip and re-prepares it.
    // Regaining focus only restores full volume and does not restart playback.
    override fun onAudioFocusChange(focusChange: Int) {

        when(focusChange){

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->{
                if (sound!!.isPlaying){
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying){
                    sound!!.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {

                if (sound!!.isPlaying){
                    // Stop followed by prepare leaves the player startable, so the next play()
                    // press resumes from the start of the current clip.
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
                // The player is only stopped, not released, so later calls on sound still work.
                sound!!

            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! !=null){
                    sound!!.setVolume(1.0f, 1.0f)
                }

            }

        }
    }

    // Uses the stream-based focus request with this activity as the listener. It returns true only
    // when the system granted focus.
    private fun requestAudioFocus():Boolean{

        audioManager=getSystemService(Context.AUDIO_SERVICE)as AudioManager
        //demand the audio focus from the system over the music player.
        val result:Int =audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)
        //true when the focus was granted.
        return result==AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    // Returns true when the system confirms that focus was given up.
    private fun removeAudioFocus():Boolean{
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
        //give the audio focus back to the system.
        audioManager.abandonAudioFocus(this)
    }

    // playing starts true because onCreate already starts playback, so the first press pauses.
    fun play(view: View){
        //toggle playback and the button image.
        if(playing) {
            // Pause keeps the playback position, so the start in the other branch resumes from the
            // same point.
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        }
                else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        // The flag is flipped after either branch, keeping it in step with the image just set.
        playing=!playing
/**************************************************************************************/
    }
//****************************************************************************
    fun looop(view: View){
        // looping has its own flag, so pausing does not change which branch runs.
        if(!looping) {
            // Wiggles the loop button through 5, 5, 5, -5 and 0 degrees in 100 ms. A repeatCount
            // of 10 gives 11 runs, about 1.1 s in all.
            val rotate = ObjectAnimator.ofFloat(looop,"rotation",5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount=10
            rotate.duration=100
            rotate.start()
            // Replaces the auto-advance listener. A finished clip restarts from the beginning with
            // index unchanged, so the same ayah repeats until looping is turned off.
            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {

                    pplay.setBackgroundResource(R.drawable.ppause)
                    sound!!.start()
                }
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        }else {
            val rotate = ObjectAnimator.ofFloat(looop,"rotation",5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount=10
            rotate.duration=100
            rotate.start()
            // Puts back the listener that advances to the next ayah when a clip ends.
            sound!!.setOnCompletionListener(object: MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {
                    next()
                }
            })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        // Flipped only after the listener swap, so the next press takes the other branch.
        looping=!looping
    }
    // The interstitial is shown only when audio was playing and an ad is loaded. The activity
    // finishes in every case.
    fun back_activity(view: View){
        if (sound!!.isPlaying){
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        }
        else{
            finish()
        }
    }
    //when click from hard button in android device to work same click back button in activity.
    override fun onBackPressed() {
        //check audio player if play.
        if (sound!!.isPlaying){
            //shut audio player if play.
            sound!!.stop()
            // The ad is shown only if a load has completed; otherwise the activity simply closes.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            //close the activity.
            finish()
        }
            //not playing: just close the activity.
        else{
            finish()
        }
    }
    //load a new interstitial ad.
    private fun requestNewInterstitial() {
        // Each call builds a fresh request; it runs at start and again after every close of the
        // interstitial.
        val adRequest = AdRequest.Builder().build()
        //interstitial ad.
        mInterstitialAd.loadAd(adRequest)
    }

    // Gives back audio focus, stops the clip if it is playing, then releases the player.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        //check audio player if play.
        if (sound!!.isPlaying){
            //shut audio player if play.
            sound!!.stop()
            //close the activity.
            finish()
        }
        //not playing: just close the activity.
        else{
            finish()
        }
        // After release the player cannot be used again, so no code may touch sound once this has
        // run.
        sound!!.release()
    }
}
