/*
 * Plays one surah ayah by ayah on a full-screen landscape screen. Each ayah's text comes from a
 * string array and its audio from a raw clip, and one shared index picks both. next() and
 * previous() move that index, reload the single MediaPlayer and show or hide the numbered panels,
 * so the panels for the ayat reached so far stay visible. An index outside the arrays is handled
 * by catching the exception that the lookup throws. The player's completion listener either
 * advances to the next ayah or, after looop(), repeats the clip; audio focus changes duck, pause
 * or stop it, and a banner and an interstitial ad are loaded.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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

class S25 : AppCompatActivity(),AudioManager.OnAudioFocusChangeListener {
    // Font loaded from assets in onCreate; it is applied to the title view only.
    lateinit var mycustum:Typeface
    lateinit var audioManager:AudioManager
    // The interstitial is reloaded each time it closes; it is shown only when leaving through
    // back_activity() or onBackPressed().
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView : AdView
    // One player is created in onCreate and reused for every ayah through reset(), so listeners
    // set on it keep working across next() and previous(); it is released only in onDestroy().
    var sound:MediaPlayer?=null
    var s:Int=0
    // Position in both verses and clips; null until onCreate sets it to 0. After next() fails at
    // the end it stays one past the last ayah, and each further next() raises it again.
    var index: Int? =null
    var verses:Array<String>?=null

    // Clips for each ayah in order, index 0 to 14. The same index selects the text in verses,
    // so both must list the ayat in the same order.
    var clips :Array<Int> = arrayOf(R.raw.s251,R.raw.s252,R.raw.s253,R.raw.s254,R.raw.s255,R.raw.s256,R.raw.s257,R.raw.s258,R.raw.s259,R.raw.s2510
        ,R.raw.s2511,R.raw.s2512,R.raw.s2513,R.raw.s2514,R.raw.s2515)




    @SuppressLint("UseCompatLoadingForDrawables", "UseCompatLoadingForColorStateLists")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape is requested before the layout is inflated.
        requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        //full screen Activity
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //admob

        mAdView= findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        //Fullbanar admob
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // Closing an interstitial requests the next one right away, so one can be loaded in time
        // for the next exit.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        // First interstitial load; the listener above keeps it refilled after this.
        requestNewInterstitial()

        var tvl=findViewById<View>(R.id.tex_name)as TextView
        mycustum = Typeface.createFromAsset(assets,"font/ar.ttf")
        tvl.setTypeface(mycustum)

        var t=findViewById<View>(R.id.tex_name)as TextView
        t.text="سورة الشمس"
        // Playback starts on the first ayah, with tex_s1 and the player filled from the same
        // index.
        index=0
        // Text and audio are both looked up by index, so this array and clips must stay parallel.
        verses = resources.getStringArray(R.array.s25)
        tex_s1.text=verses!![index!!]
        // MediaPlayer.create returns an already prepared player, so start() can follow directly;
        // later clips go through reset, setDataSource and prepare on this same instance instead.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is requested after start(), so the first clip plays whatever the result is. The
        // call also sets audioManager, which removeAudioFocus() needs in onDestroy.
        requestAudioFocus()

        val vs=findViewById<LinearLayout>(R.id.ff0)
        // ff0 is made visible here and no path hides it again, unlike ff1 to ff19, which follow
        // index.
        vs.visibility=View.VISIBLE

        //go to next ayah
        pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View) {
                next()
            }
        })
        ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                previous()
            }
        })


        // Default completion behaviour: the end of each clip calls next(), which chains playback
        // through the whole surah. looop() swaps this listener for one that repeats the clip, and
        // swaps it back.
        sound!!.setOnCompletionListener {
            next()
        }
        // Replay button, made visible by next() at the end of the surah. It restarts from the
        // first ayah, hides every numbered panel and sets the pause icon, because playback resumes
        // at once.
        replayy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                replayy.visibility=View.GONE
                pplay.setBackgroundResource(R.drawable.ppause)
                playing = true
                // The old clip is stopped before index is reset, so no clip of the finished surah
                // keeps sounding while the first one loads.
                sound!!.stop()
                index=0
                val ff1=findViewById<LinearLayout>(R.id.ff1)
                ff1.visibility=View.GONE
                val ff2=findViewById<LinearLayout>(R.id.ff2)
                ff2.visibility=View.GONE
                val ff3=findViewById<LinearLayout>(R.id.ff3)
                ff3.visibility=View.GONE
                val ff4=findViewById<LinearLayout>(R.id.ff4)
                ff4.visibility=View.GONE
                val ff5=findViewById<LinearLayout>(R.id.ff5)
                ff5.visibility=View.GONE
                val ff6=findViewById<LinearLayout>(R.id.ff6)
                ff6.visibility=View.GONE
                val ff7=findViewById<LinearLayout>(R.id.ff7)
                ff7.visibility=View.GONE
                val ff8=findViewById<LinearLayout>(R.id.ff8)
                ff8.visibility=View.GONE
                val ff9=findViewById<LinearLayout>(R.id.ff9)
                ff9.visibility=View.GONE
                val ff10=findViewById<LinearLayout>(R.id.ff10)
                ff10.visibility=View.GONE
                val ff11=findViewById<LinearLayout>(R.id.ff11)
                ff11.visibility=View.GONE
                val ff12=findViewById<LinearLayout>(R.id.ff12)
                ff12.visibility=View.GONE
                val ff13=findViewById<LinearLayout>(R.id.ff13)
                ff13.visibility=View.GONE
                val ff14=findViewById<LinearLayout>(R.id.ff14)
                ff14.visibility=View.GONE
                val ff15=findViewById<LinearLayout>(R.id.ff15)
                ff15.visibility=View.GONE
                val ff16=findViewById<LinearLayout>(R.id.ff16)
                ff16.visibility=View.GONE
                val ff17=findViewById<LinearLayout>(R.id.ff17)
                ff17.visibility=View.GONE
                val ff18=findViewById<LinearLayout>(R.id.ff18)
                ff18.visibility=View.GONE
                val ff19=findViewById<LinearLayout>(R.id.ff19)
                ff19.visibility=View.GONE
                tex_s1.text=verses!![index!!]
                val afd = resources.openRawResourceFd(clips!![index!!])
                // reset() takes the player from any state to idle, the only state in which
                // setDataSource() is allowed, and prepare() must finish before start().
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                // The descriptor is closed only after the player has taken the data and prepared
                // it.
                afd.close()

            }
        })



    }
//*************************************************************************************************************
    fun next(){

        // Advancing stops the current clip first, then sets the pause icon and playing = true,
        // since the new clip will start on its own.
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // The ayah text grows from nothing to full size about its own centre (pivots 0.5 relative
        // to itself) over 600 ms; the overshoot interpolator briefly passes full size before
        // settling.
        val st = ScaleAnimation(0f, 1f, 0f,1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f)
        st.setDuration(600)
        st.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(st)
        try{
            // index is raised before the lookups. At the last ayah, index 14 becomes 15, the
            // verses or clips lookup throws, and control goes to the catch. Every lookup runs
            // before reset(), so the player still holds the previous clip, stopped.
            index=index!!+1
            tex_s1.text=verses!![index!!]
            val afd = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Reveals the panel numbered like the new index; for example, a step from 2 to 3 shows
            // ff3. Panels shown earlier are left visible, so ff1 up to ff(index) are shown.
            when(index){
                1->{
                    val ff1=findViewById<LinearLayout>(R.id.ff1)
                    ff1.visibility=View.VISIBLE
                }
                2->{
                    val ff2=findViewById<LinearLayout>(R.id.ff2)
                    ff2.visibility=View.VISIBLE
                }
                3->{
                    val ff3=findViewById<LinearLayout>(R.id.ff3)
                    ff3.visibility=View.VISIBLE
                }
                4->{
                    val ff4=findViewById<LinearLayout>(R.id.ff4)
                    ff4.visibility=View.VISIBLE
                }
                5->{
                    val ff5=findViewById<LinearLayout>(R.id.ff5)
                    ff5.visibility=View.VISIBLE
                }
                6->{
                    val ff6=findViewById<LinearLayout>(R.id.ff6)
                    ff6.visibility=View.VISIBLE
                }
                7->{
                    val ff7=findViewById<LinearLayout>(R.id.ff7)
                    ff7.visibility=View.VISIBLE
                }
                8->{
                    val ff8=findViewById<LinearLayout>(R.id.ff8)
                    ff8.visibility=View.VISIBLE
                }
                9->{
                    val ff9=findViewById<LinearLayout>(R.id.ff9)
                    ff9.visibility=View.VISIBLE
                }
                10->{
                    val ff10=findViewById<LinearLayout>(R.id.ff10)
                    ff10.visibility=View.VISIBLE
                }
                11->{
                    val ff11=findViewById<LinearLayout>(R.id.ff11)
                    ff11.visibility=View.VISIBLE
                }
                12->{
                    val ff12=findViewById<LinearLayout>(R.id.ff12)
                    ff12.visibility=View.VISIBLE
                }
                13->{
                    val ff13=findViewById<LinearLayout>(R.id.ff13)
                    ff13.visibility=View.VISIBLE
                }
                14->{
                    val ff14=findViewById<LinearLayout>(R.id.ff14)
                    ff14.visibility=View.VISIBLE
                }
                15->{
                    val ff15=findViewById<LinearLayout>(R.id.ff15)
                    ff15.visibility=View.VISIBLE
                }
                16->{
                    val ff16=findViewById<LinearLayout>(R.id.ff16)
                    ff16.visibility=View.VISIBLE
                }
                17->{
                    val ff17=findViewById<LinearLayout>(R.id.ff17)
                    ff17.visibility=View.VISIBLE
                }
                18->{
                    val ff18=findViewById<LinearLayout>(R.id.ff18)
                    ff18.visibility=View.VISIBLE
                }
                19->{
                    val ff19=findViewById<LinearLayout>(R.id.ff19)
                    ff19.visibility=View.VISIBLE
                }


            }
        }catch (e:Exception){

            // End-of-surah state: the replay button appears. prepare() returns the stopped player
            // to the prepared state, so a later play() can start the last clip again, and playing
            // = false matches the play icon set below.
            replayy.visibility=View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }

    }

    // Steps back one ayah, with the same stop, animate, load and play order as next().
    fun previous(){
        // Stepping back leaves the end-of-surah state, so the replay button is hidden before
        // anything else; the rest follows the order of next().
        replayy.visibility=View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val st = ScaleAnimation(0f, 1f, 0f,1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f)
        st.setDuration(600)
        st.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(st)
        try{
            // Lowering index below 0, or leaving it still past the end after this step, makes the
            // lookups below throw, and the catch restarts the surah.
            index=index!!-1
            tex_s1.text=verses!![index!!]
            val afd = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the ayah just left, so its panel is hidden; for example, a step from 3
            // to 2 hides ff3 and leaves ff1 and ff2 shown.
            when(index!!+1){
                1->{
                    val ff1=findViewById<LinearLayout>(R.id.ff1)
                    ff1.visibility=View.GONE
                }
                2->{
                    val ff2=findViewById<LinearLayout>(R.id.ff2)
                    ff2.visibility=View.GONE
                }
                3->{
                    val ff3=findViewById<LinearLayout>(R.id.ff3)
                    ff3.visibility=View.GONE
                }
                4->{
                    val ff4=findViewById<LinearLayout>(R.id.ff4)
                    ff4.visibility=View.GONE
                }
                5->{
                    val ff5=findViewById<LinearLayout>(R.id.ff5)
                    ff5.visibility=View.GONE
                }
                6->{
                    val ff6=findViewById<LinearLayout>(R.id.ff6)
                    ff6.visibility=View.GONE
                }
                7->{
                    val ff7=findViewById<LinearLayout>(R.id.ff7)
                    ff7.visibility=View.GONE
                }
                8->{
                    val ff8=findViewById<LinearLayout>(R.id.ff8)
                    ff8.visibility=View.GONE
                }
                9->{
                    val ff9=findViewById<LinearLayout>(R.id.ff9)
                    ff9.visibility=View.GONE
                }
                10->{
                    val ff10=findViewById<LinearLayout>(R.id.ff10)
                    ff10.visibility=View.GONE
                }
                11->{
                    val ff11=findViewById<LinearLayout>(R.id.ff11)
                    ff11.visibility=View.GONE
                }
                12->{
                    val ff12=findViewById<LinearLayout>(R.id.ff12)
                    ff12.visibility=View.GONE
                }
                13->{
                    val ff13=findViewById<LinearLayout>(R.id.ff13)
                    ff13.visibility=View.GONE
                }
                14->{
                    val ff14=findViewById<LinearLayout>(R.id.ff14)
                    ff14.visibility=View.GONE
                }
                15->{
                    val ff15=findViewById<LinearLayout>(R.id.ff15)
                    ff15.visibility=View.GONE
                }
                16->{
                    val ff16=findViewById<LinearLayout>(R.id.ff16)
                    ff16.visibility=View.GONE
                }
                17->{
                    val ff17=findViewById<LinearLayout>(R.id.ff17)
                    ff17.visibility=View.GONE
                }
                18->{
                    val ff18=findViewById<LinearLayout>(R.id.ff18)
                    ff18.visibility=View.GONE
                }
                19->{
                    val ff19=findViewById<LinearLayout>(R.id.ff19)
                    ff19.visibility=View.GONE
                }

            }
        }catch (d:Exception){

            // Reached from the first ayah (index -1) or from two or more steps past the end. Both
            // cases restart at the first ayah with all numbered panels hidden, the same as the
            // replay button, and playing stays true from above.
            replayy.visibility=View.GONE
            sound!!.stop()
            index=0
            val ff1=findViewById<LinearLayout>(R.id.ff1)
            ff1.visibility=View.GONE
            val ff2=findViewById<LinearLayout>(R.id.ff2)
            ff2.visibility=View.GONE
            val ff3=findViewById<LinearLayout>(R.id.ff3)
            ff3.visibility=View.GONE
            val ff4=findViewById<LinearLayout>(R.id.ff4)
            ff4.visibility=View.GONE
            val ff5=findViewById<LinearLayout>(R.id.ff5)
            ff5.visibility=View.GONE
            val ff6=findViewById<LinearLayout>(R.id.ff6)
            ff6.visibility=View.GONE
            val ff7=findViewById<LinearLayout>(R.id.ff7)
            ff7.visibility=View.GONE
            val ff8=findViewById<LinearLayout>(R.id.ff8)
            ff8.visibility=View.GONE
            val ff9=findViewById<LinearLayout>(R.id.ff9)
            ff9.visibility=View.GONE
            val ff10=findViewById<LinearLayout>(R.id.ff10)
            ff10.visibility=View.GONE
            val ff11=findViewById<LinearLayout>(R.id.ff11)
            ff11.visibility=View.GONE
            val ff12=findViewById<LinearLayout>(R.id.ff12)
            ff12.visibility=View.GONE
            val ff13=findViewById<LinearLayout>(R.id.ff13)
            ff13.visibility=View.GONE
            val ff14=findViewById<LinearLayout>(R.id.ff14)
            ff14.visibility=View.GONE
            val ff15=findViewById<LinearLayout>(R.id.ff15)
            ff15.visibility=View.GONE
            val ff16=findViewById<LinearLayout>(R.id.ff16)
            ff16.visibility=View.GONE
            val ff17=findViewById<LinearLayout>(R.id.ff17)
            ff17.visibility=View.GONE
            val ff18=findViewById<LinearLayout>(R.id.ff18)
            ff18.visibility=View.GONE
            val ff19=findViewById<LinearLayout>(R.id.ff19)
            ff19.visibility=View.GONE
            tex_s1.text=verses!![index!!]
            val afd = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }

    }
    //************************************ strat of audio_focus****************************************************************************

    override fun onAudioFocusChange(focusChange: Int) {
        // Called by the system while this activity holds audio focus; each case acts on the one
        // shared player.
        when (focusChange) {
            //Loss of audio focus for a short time, but one may duck. i.e: Notifications
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {

                // A short duck lowers both channels to 10% volume, and only while a clip is
                // sounding.
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
            }
            // Regained audio focus
            AudioManager.AUDIOFOCUS_GAIN -> {

                // Regaining focus only restores full volume on both channels; a clip paused by a
                // transient loss is not restarted here.
                if (sound!!!=null) sound!!.setVolume(1.0f, 1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Lost focus for a short time, pause playback
                if (sound!!.isPlaying) sound!!.pause()
            }

            // Lost focus for an unbounded amount of time. Stop playback but keep the player, so
            // the screen stays usable
            AudioManager.AUDIOFOCUS_LOSS -> {
                // On permanent loss the clip is stopped and then prepared again, so a later play()
                // press can call start(). playing and the icon are updated to show the stopped
                // state.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
        }
    }

    // Asks for lasting focus on the music stream and returns true only when the system grants it.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
    }

    // Gives up the focus taken by requestAudioFocus(); it relies on audioManager, which only
    // requestAudioFocus() sets.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }



    //************************************ end of audio_focus****************************************************************************








    //save play stat from pressing the button

    var playing = true
    // looping starts false, so the first press of the loop button switches to repeat mode.
    var looping = false
    // toggles between pause and play
    fun play(view: View) {
        // playing is true while a clip plays; looop() keeps its own flag.
        if (playing) {

            // pause() keeps the position, so the start() in the other branch resumes the same clip
            // where it stopped.
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {

            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        // The flag is flipped after the branch, so it always describes the state just entered:
        // true means sounding, with the pause icon shown.
        playing = !playing
    }
    // method loop when needed if pressing the button
    fun looop(view: View) {
        if (!looping) {
            // Wobble of the loop button: keyframes 5, 5, 5, -5 and 0 degrees over 100 ms.
            // repeatCount 10 gives 11 runs, about 1.1 s in all; the other branch uses the same
            // wobble.
            val rotateAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f,5f,5f,-5f,0f)
            rotateAnimator.repeatCount = 10
            rotateAnimator.duration = 100
            rotateAnimator.start()

            // Repeat mode: when a clip ends it is started again from the beginning. Because next()
            // and previous() keep the same player, the ayah the user moves to also repeats.
            sound!!.setOnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this , "تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)

        } else {
            val rotateAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f,5f,5f,-5f,0f)
            rotateAnimator.repeatCount = 10
            rotateAnimator.duration = 100
            rotateAnimator.start()
            // Leaving repeat mode puts back the auto-advance listener that onCreate installed.
            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(this , "ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }







    //method when clicking button in ecransdow
    fun back_activity(view: View) {
        // Closing through the screen's button offers the interstitial only when audio was still
        // sounding; otherwise the activity just finishes.
        if (sound!!.isPlaying==true){
            sound!!.stop()
            if (mInterstitialAd.isLoaded){mInterstitialAd.show()}
            finish()
        }else{
            finish()
        }
    }
    // The system back key follows the same rule as back_activity(): the interstitial is shown only
    // if a clip was playing and an ad has loaded.
    override fun onBackPressed() {
        if (sound!!.isPlaying==true){
            sound!!.stop()
            if (mInterstitialAd.isLoaded){mInterstitialAd.show()}
            finish()
        }else{
            finish()
        }

    }


    // Builds a fresh request each time; it is called once at startup and again after every close
    // of the interstitial.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder()
            .build()
        mInterstitialAd.loadAd(adRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Focus is abandoned first. The player is then stopped if it is sounding and released
        // last, so sound must not be touched after this method.
        removeAudioFocus()
        if (sound!!.isPlaying==true){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
        sound!!.release()
    }





}
