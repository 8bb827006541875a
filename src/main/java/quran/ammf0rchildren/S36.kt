/*
 * Runs a landscape, full-screen player that shows one entry of the string array R.array.s36 at a
 * time and plays the matching raw clip from clips, with buttons to go forward, go back, replay
 * from the start, pause and repeat one entry. Every move shares the index field and a single
 * reused MediaPlayer: next and previous change index, show that entry's text with a pop-in
 * animation, load its clip into the player and show or hide the numbered ff panels. Clip
 * completion drives the flow, either calling next or, while repeat is on, restarting the same
 * clip. onCreate must run first, since every handler dereferences the player and arrays it sets
 * up. Banner and interstitial ads and audio focus are handled alongside playback.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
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

/**
 * One screen that steps through the lines of R.array.s36 together with the raw clips in clips. A
 * single index selects both the shown text and the clip, so the two arrays must stay in the same
 * order.
 */
class S36: AppCompatActivity(),AudioManager.OnAudioFocusChangeListener {
    /**
     * Font loaded from the app's assets in onCreate and applied to the title; being lateinit,
     * reading it before onCreate throws.
     */
    lateinit var mycustum: Typeface
    /**
     * Null until onCreate sets it to 0; every later read uses !!. Valid values run from 0 to the
     * last position of verses and clips, but next can leave it one past the end, and previous can
     * briefly set it to -1 before its catch resets it to 0.
     */
    var index:Int?=null
    /**
     * Filled once in onCreate from R.array.s36 and only read afterwards, by position.
     */
    var verses:Array<String>?=null
    /**
     * Raw clip ids in play order, 42 entries at positions 0 to 41. Position n pairs with
     * verses[n], so index 5 shows verses[5] and plays R.raw.s366.
     */
    var clips = arrayOf(
        R.raw.s361,
        R.raw.s362,
        R.raw.s363,
        R.raw.s364,
        R.raw.s365,
        R.raw.s366,
        R.raw.s367,
        R.raw.s368,
        R.raw.s369,
        R.raw.s3610,
        R.raw.s3611,
        R.raw.s3612,
        R.raw.s3613,
        R.raw.s3614,
        R.raw.s3615,
        R.raw.s3616,
        R.raw.s3617,
        R.raw.s3618,
        R.raw.s3619,
        R.raw.s3620,
        R.raw.s3621,
        R.raw.s3622,
        R.raw.s3623,
        R.raw.s3624,
        R.raw.s3625,
        R.raw.s3626,
        R.raw.s3627,
        R.raw.s3628,
        R.raw.s3629,
        R.raw.s3630,
        R.raw.s3631,
        R.raw.s3632,
        R.raw.s3633,
        R.raw.s3634,
        R.raw.s3635,
        R.raw.s3636,
        R.raw.s3637,
        R.raw.s3638,
        R.raw.s3639,
        R.raw.s3640,
        R.raw.s3641,
        R.raw.s3642
    )
    /**
     * The one player this screen uses. onCreate creates it already loaded with clip 0, every later
     * move reloads it in place with reset, setDataSource and prepare, and onDestroy releases it.
     */
    var sound: MediaPlayer?=null
    /**
     * Play state: a tap on play flips it. looop keeps its own flag, looping.
     */
    var playing = true
    /**
     * False means a finished clip advances through next; looop flips it each time it swaps the
     * completion listener.
     */
    var looping = false
    var s = 0
    /**
     * Assigned inside requestAudioFocus, so removeAudioFocus works only after that call has run
     * once, which onCreate does.
     */
    lateinit var audioManager: AudioManager
    /**
     * Created in onCreate; the listener below reloads it after each close, so a later back press
     * can find it loaded again.
     */
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView : AdView
    override
    /**
     * The steps depend on their order: setContentView must come before any findViewById, and the
     * player must exist before the listeners below are attached to it or any button can reach next
     * or previous.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is fixed to landscape and its window is flagged full screen before the ads
        // and the first entry are set up.
        setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s27)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // Each time the interstitial is dismissed, a new one is requested, so the ad is ready
        // again for the next exit.
        mInterstitialAd.adListener= object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        // First load; showing it later depends on isLoaded, so an exit that comes before this load
        // finishes shows no ad.
        requestNewInterstitial()
        mycustum=Typeface.createFromAsset(
            assets,"font/ar.ttf"
        )
        val tex_name =findViewById<TextView>(R.id.tex_name)
        tex_name.typeface=mycustum
        // The title is set directly here; it does not come from verses.
        findViewById<TextView>(R.id.tex_name).text="سورة عبس"

        index = 0
        // The screen opens on entry 0 and its clip starts at once, which matches playing starting
        // as true.
        verses = getResources().getStringArray(R.array.s36)
        findViewById<TextView>(R.id.tex_s1).text =verses!!.get(index!!)
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly. Every later clip instead reuses this same object through reset and prepare.
        sound = MediaPlayer.create(this, clips.get(index!!))
        sound!!.start()
        // Focus is requested after playback has started, and the Boolean result is not checked.
        requestAudioFocus()
        // ff0 is shown from the start. Replay and previous only hide ff1 to ff29, so ff0 stays
        // visible.
        findViewById<LinearLayout>(R.id.ff0).visibility=View.VISIBLE
        // The forward and back buttons go through the same next and previous that clip completion
        // and the replay button rely on.
        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                next()

            }

        })
        findViewById<ImageView>(R.id.ppack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                previous()

            }

        })

        // Completion drives auto-advance: each finished clip calls next(), which moves to the
        // next entry. looop replaces this listener while repeat is on.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {

                next()
            }

        })
        // Replay returns to entry 0: it hides its own button, shows the pause icon, hides every
        // panel from ff1 to ff29 and reloads clip 0. The current completion listener is left as it
        // is, so repeat mode survives a replay.
        findViewById<ImageView>(R.id.replayy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<ImageView>(R.id.replayy).visibility=View.GONE
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing=true
                sound!!.stop()
                index = 0
                findViewById<LinearLayout>(R.id.ff1).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff2).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff3).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff4).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff5).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff6).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff7).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff8).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff9).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff10).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff11).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff12).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff13).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff14).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff15).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff16).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff17).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff18).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff19).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff20).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff21).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff22).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff23).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff24).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff25).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff26).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff27).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff28).visibility= View.GONE
                findViewById<LinearLayout>(R.id.ff29).visibility= View.GONE
                findViewById<TextView>(R.id.tex_s1).text = verses!!.get(
                    index!!
                )
                // A raw resource is opened as a file descriptor with an offset and length, because
                // the clip may sit inside a larger file. setDataSource reads only that slice, and
                // the descriptor is closed once playback has started.
                val afd = resources.openRawResourceFd(clips.get(index!!))
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()
            }

        })

    }
    /**
     * Moves one entry forward, loads and plays its clip and reveals its panel. It runs on the
     * forward button and, unless repeat is on, when a clip finishes. Past the last entry it falls
     * into the catch and leaves the screen stopped, showing the replay button.
     */
    fun next(){

        // Stop comes before the lookup, so when the next index throws, nothing plays
        // and only the replay button is left showing.
        sound!!.stop()
        // A new clip is about to start, so the icon and playing are set to the playing state
        // first. The catch below sets them back if no clip starts.
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true
        // Scales the text from nothing to full size around its own centre over 600 ms. The
        // overshoot makes it pop slightly past full size, and it runs even when the move then
        // fails.
        var scaleAnim =
            ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnim.setDuration(600)
        scaleAnim.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(scaleAnim)
        // The catch is what ends the sequence. When index passes the last entry, get throws and
        // only the replay button appears. index keeps that out-of-range value until replay resets
        // it or previous steps back into range.
        try {
            // index must stay in range for both clips (42 clips, 0 to 41) and verses. If the
            // string array is shorter, the text lookup throws first and the later clips are never
            // reached.
            index=index!!+1
            // With 42 entries, moving from index 41 sets index to 42, and this get throws an
            // index-out-of-range exception before the player is reset.
            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)

            val afd = resources.openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Only indices 1 to 29 have a panel. Each revealed panel stays visible as the user
            // moves on, so after reaching index 5, panels ff1 to ff5 are all shown, and indices 30
            // and above reveal nothing more.
            if(index!=null && index==1)
            {
                findViewById<LinearLayout>(R.id.ff1).visibility= View.VISIBLE
            }
            else if (index!=null && index==2)
            {
                findViewById<LinearLayout>(R.id.ff2).visibility= View.VISIBLE
            }
            else if (index!=null && index==3)
            {
                findViewById<LinearLayout>(R.id.ff3).visibility= View.VISIBLE
            }
            else if (index!=null && index==4)
            {
                findViewById<LinearLayout>(R.id.ff4).visibility= View.VISIBLE
            }
            else if (index!=null && index==5)
            {
                findViewById<LinearLayout>(R.id.ff5).visibility= View.VISIBLE
            }
            else if (index!=null && index==6)
            {
                findViewById<LinearLayout>(R.id.ff6).visibility= View.VISIBLE
            }
            else if (index!=null && index==7)
            {
                findViewById<LinearLayout>(R.id.ff7).visibility= View.VISIBLE
            }
            else if (index!=null && index==8)
            {
                findViewById<LinearLayout>(R.id.ff8).visibility= View.VISIBLE
            }
            else if (index!=null && index==9)
            {
                findViewById<LinearLayout>(R.id.ff9).visibility= View.VISIBLE
            }
            else if (index!=null && index==10)
            {
                findViewById<LinearLayout>(R.id.ff10).visibility= View.VISIBLE
            }
            else if (index!=null && index==11)
            {
                findViewById<LinearLayout>(R.id.ff11).visibility= View.VISIBLE
            }
            else if (index!=null && index==12)
            {
                findViewById<LinearLayout>(R.id.ff12).visibility= View.VISIBLE
            }
            else if (index!=null && index==13)
            {
                findViewById<LinearLayout>(R.id.ff13).visibility= View.VISIBLE
            }
            else if (index!=null && index==14)
            {
                findViewById<LinearLayout>(R.id.ff14).visibility= View.VISIBLE
            }
            else if (index!=null && index==15)
            {
                findViewById<LinearLayout>(R.id.ff15).visibility= View.VISIBLE
            }
            else if (index!=null && index==16)
            {
                findViewById<LinearLayout>(R.id.ff16).visibility= View.VISIBLE
            }
            else if (index!=null && index==17)
            {
                findViewById<LinearLayout>(R.id.ff17).visibility= View.VISIBLE
            }
            else if (index!=null && index==18)
            {
                findViewById<LinearLayout>(R.id.ff18).visibility= View.VISIBLE
            }
            else if (index!=null && index==19)
            {
                findViewById<LinearLayout>(R.id.ff19).visibility= View.VISIBLE
            }
            else if (index!=null && index==20)
            {
                findViewById<LinearLayout>(R.id.ff20).visibility= View.VISIBLE
            }
            else if (index!=null && index==21)
            {
                findViewById<LinearLayout>(R.id.ff21).visibility= View.VISIBLE
            }
            else if (index!=null && index==22)
            {
                findViewById<LinearLayout>(R.id.ff22).visibility= View.VISIBLE
            }
            else if (index!=null && index==23)
            {
                findViewById<LinearLayout>(R.id.ff23).visibility= View.VISIBLE
            }
            else if (index!=null && index==24)
            {
                findViewById<LinearLayout>(R.id.ff24).visibility= View.VISIBLE
            }
            else if (index!=null && index==25)
            {
                findViewById<LinearLayout>(R.id.ff25).visibility= View.VISIBLE
            }
            else if (index!=null && index==26)
            {
                findViewById<LinearLayout>(R.id.ff26).visibility= View.VISIBLE
            }
            else if (index!=null && index==27)
            {
                findViewById<LinearLayout>(R.id.ff27).visibility= View.VISIBLE
            }
            else if (index!=null && index==28)
            {
                findViewById<LinearLayout>(R.id.ff28).visibility= View.VISIBLE
            }
            else if (index!=null && index==29)
            {
                findViewById<LinearLayout>(R.id.ff29).visibility= View.VISIBLE
            }

        }
        catch (e:Exception)
        {
            // Any exception in the try block ends here, including a failure to open or prepare a
            // clip. When the throw came from the text lookup, the player was never reset and still
            // holds the last clip, so prepare readies that clip and a tap on play can start it
            // again.
            findViewById<ImageView>(R.id.replayy).visibility=View.VISIBLE
            sound!!.prepare()
            playing=false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }

    /**
     * Mirror of next: moves one entry back, plays that entry's clip and hides the panel of the
     * entry being left. It also hides the replay button, so stepping back from past the end brings
     * the normal controls back.
     */
    fun previous(){
        findViewById<ImageView>(R.id.replayy).visibility=View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true
        var scaleAnim =
            ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnim.setDuration(600)
        scaleAnim.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(scaleAnim)
        try {
            // From index 42 past the end this gives 41, a valid entry. From 0 it gives -1, the get
            // throws, and the catch restarts at entry 0.
            index=index!!-1
            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            val afd = resources.openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // This local copy shadows the field for the checks below. Moving from 5 to 4 gives 5
            // here and hides ff5; leaving index 42 hides nothing.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            if(index!=null && index==1)
            {
                findViewById<LinearLayout>(R.id.ff1).visibility= View.GONE

            }
            else if (index!=null && index==2)
            {
                findViewById<LinearLayout>(R.id.ff2).visibility= View.GONE
            }
            else if (index!=null && index==3)
            {
                findViewById<LinearLayout>(R.id.ff3).visibility= View.GONE
            }
            else if (index!=null && index==4)
            {
                findViewById<LinearLayout>(R.id.ff4).visibility= View.GONE
            }
            else if (index!=null && index==5)
            {
                findViewById<LinearLayout>(R.id.ff5).visibility= View.GONE
            }
            else if (index!=null && index==6)
            {
                findViewById<LinearLayout>(R.id.ff6).visibility= View.GONE
            }
            else if (index!=null && index==7)
            {
                findViewById<LinearLayout>(R.id.ff7).visibility= View.GONE
            }
            else if (index!=null && index==8)
            {
                findViewById<LinearLayout>(R.id.ff8).visibility= View.GONE
            }
            else if (index!=null && index==9)
            {
                findViewById<LinearLayout>(R.id.ff9).visibility= View.GONE
            }
            else if (index!=null && index==10)
            {
                findViewById<LinearLayout>(R.id.ff10).visibility= View.GONE
            }
            else if (index!=null && index==11)
            {
                findViewById<LinearLayout>(R.id.ff11).visibility= View.GONE
            }
            else if (index!=null && index==12)
            {
                findViewById<LinearLayout>(R.id.ff12).visibility= View.GONE
            }
            else if (index!=null && index==13)
            {
                findViewById<LinearLayout>(R.id.ff13).visibility= View.GONE
            }
            else if (index!=null && index==14)
            {
                findViewById<LinearLayout>(R.id.ff14).visibility= View.GONE
            }
            else if (index!=null && index==15)
            {
                findViewById<LinearLayout>(R.id.ff15).visibility= View.GONE
            }
            else if (index!=null && index==16)
            {
                findViewById<LinearLayout>(R.id.ff16).visibility= View.GONE
            }
            else if (index!=null && index==17)
            {
                findViewById<LinearLayout>(R.id.ff17).visibility= View.GONE
            }
            else if (index!=null && index==18)
            {
                findViewById<LinearLayout>(R.id.ff18).visibility= View.GONE
            }
            else if (index!=null && index==19)
            {
                findViewById<LinearLayout>(R.id.ff19).visibility= View.GONE
            }
            else if (index!=null && index==20)
            {
                findViewById<LinearLayout>(R.id.ff20).visibility= View.GONE
            }
            else if (index!=null && index==21)
            {
                findViewById<LinearLayout>(R.id.ff21).visibility= View.GONE
            }
            else if (index!=null && index==22)
            {
                findViewById<LinearLayout>(R.id.ff22).visibility= View.GONE
            }
            else if (index!=null && index==23)
            {
                findViewById<LinearLayout>(R.id.ff23).visibility= View.GONE
            }
            else if (index!=null && index==24)
            {
                findViewById<LinearLayout>(R.id.ff24).visibility= View.GONE
            }
            else if (index!=null && index==25)
            {
                findViewById<LinearLayout>(R.id.ff25).visibility= View.GONE
            }
            else if (index!=null && index==26)
            {
                findViewById<LinearLayout>(R.id.ff26).visibility= View.GONE
            }
            else if (index!=null && index==27)
            {
                findViewById<LinearLayout>(R.id.ff27).visibility= View.GONE
            }
            else if (index!=null && index==28)
            {
                findViewById<LinearLayout>(R.id.ff28).visibility= View.GONE
            }
            else if (index!=null && index==29)
            {
                findViewById<LinearLayout>(R.id.ff29).visibility= View.GONE
            }
        }
        catch (e:Exception)
        {
            // Reached when stepping back from entry 0, or when loading a clip fails. index is
            // reset to 0, every panel is hidden and clip 0 is reloaded and played, the same steps
            // the replay button takes.
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff2).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff3).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff4).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff5).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff6).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff7).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff8).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff9).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff10).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff11).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff12).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff13).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff14).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff15).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff16).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff17).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff18).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff19).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff20).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff21).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff22).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff23).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff24).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff25).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff26).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff27).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff28).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ff29).visibility= View.GONE
            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            val afd = resources.openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }

    }

    /**
     * Reacts to focus changes reported for the request made in requestAudioFocus. Losing focus for
     * good stops playback; a short loss pauses it; a loss that allows ducking lowers the volume;
     * and regaining focus restores full volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> // restore full volume
                if (sound!! != null) sound!!.setVolume(1.0f, 1.0f)
            AudioManager.AUDIOFOCUS_LOSS ->
                // Lost focus for an unbounded amount of time: stop playback but keep the media player
            {
                // A stopped MediaPlayer has to be prepared again before start can work, so prepare
                // here lets a later tap on play restart the clip from its beginning. playing and
                // the icon are updated to match.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                // Lost focus for a short time: pause playback
            {
                // Pausing keeps the playback position and leaves playing unchanged, so the icon
                // still shows pause.
                if (sound!!.isPlaying) sound!!.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                // Lost focus for a short time: keep playing at a lower volume
            {
                // Drops both channels to a tenth of full volume; the AUDIOFOCUS_GAIN branch sets
                // them back to 1.0.
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
            }
        }
    }

    /**
     * Asks for long-term focus on the music stream with this activity as the listener. It returns
     * true only when the request is granted, and it also stores audioManager for removeAudioFocus.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun removeAudioFocus(): Boolean {
        // Gives up the focus taken in requestAudioFocus, returning true only when the system
        // reports the request as granted.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * If playing, a tap pauses and shows the play icon; otherwise it resumes and shows pause. It
     * starts true because onCreate already starts playback.
     */
    fun play(view: View) {
        // The icon shows the action the next tap will take: while audio plays it shows play, and
        // after pausing it shows pause. playing is flipped after the branch so it describes the
        // new state.
        if(playing==true)
        {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
        else{
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing=!playing
    }

    /**
     * Toggles repeat for the current entry. Both branches shake the button with the same rotation
     * animator, show a short toast and change the button image (rep1 when on, rep2 when off).
     */
    fun looop(view: View) {
        if(looping==false)
        {
            var animator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f,
                -5f, 0f
            )
            // setRepeatCount(10) plays the 100 ms shake 11 times in all, so it lasts about 1.1 s.
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            // Turning looping on: the finished clip restarts itself, so the same entry repeats until
            // looop is tapped again.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(p0: MediaPlayer?) {
                    // The icon is set back to pause because the clip starts again right away.
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                    sound!!.start()}

            })
            Toast.makeText(this,"تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        }
        else{
            var animator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f,
                -5f, 0f
            )
            animator.setRepeatCount(10)
            animator.setDuration(100)
            animator.start()
            // Turning looping off: completion goes back to calling next(), the same auto-advance
            // that onCreate sets up.
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(p0: MediaPlayer?) {

                    next()}

            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        // Flipped only after the branch has run, so the next tap takes the other branch.
        looping=!looping
    }

    /**
     * Same exit steps as onBackPressed. The interstitial is shown only when audio was playing at
     * that moment and an ad has finished loading; the screen is finished in every case.
     */
    fun back_activity(view: View) {

        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }

    }
    /**
     * Replaces the default back handling without calling super, so finish is the only thing that
     * closes the screen here.
     */
    override fun onBackPressed() {

        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }

    }
    /**
     * Loads a fresh interstitial into the same InterstitialAd object. It is called once from
     * onCreate and again after every close.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Focus is abandoned first, then playback is stopped if it is still running, and the player is
     * released last. finish is called in both branches even though the screen is already being
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()

        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
        // Frees the single MediaPlayer; no other player is created by this screen.
        sound!!.release()
    }
}
