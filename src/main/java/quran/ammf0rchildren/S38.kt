/*
 * Plays a fixed sequence of 40 audio clips in a landscape, full-screen screen, showing the verse
 * string that pairs with each clip and revealing one more layout, ff1 to ff29, as playback moves
 * forward. A shared index selects both verses[index] and clips[index]. next() and previous() move
 * that index and reload the single MediaPlayer through reset, setDataSource, prepare and start,
 * while a completion listener calls next() so clips advance on their own. Stepping past either end
 * throws inside a try block, and the catch sets the outcome: past the last clip a replay button
 * appears, and before the first clip playback restarts at clip 0. play() and looop() flip the
 * playing and looping flags, and audio focus changes pause, stop or duck the same player. Leaving
 * the screen stops audio, may show a preloaded interstitial ad, then finishes.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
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
 * The activity is its own audio focus listener, so the request in onCreate and the abandon call in
 * onDestroy both pass this, and focus callbacks act on the shared sound player.
 */
class S38 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * This is assigned only inside requestAudioFocus, which onCreate calls, and removeAudioFocus
     * in onDestroy depends on that assignment having happened.
     */
    lateinit var audioManager : AudioManager;
    /**
     * One player serves every clip. It is created in onCreate for clips[0], reused through reset
     * and setDataSource on each move, and released in onDestroy. Every method reads it with !!, so
     * none of them may run before onCreate creates it.
     */
    var sound: MediaPlayer? = null
    /**
     * Found in onCreate and loaded once with a default request; nothing else touches it.
     */
    lateinit var mAdView: AdView
    /**
     * It is shown only when leaving while a clip is playing, and its listener reloads it after
     * each close so that a loaded ad can be ready again.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Loaded from the asset font/ar.ttf in onCreate and applied only to the title view.
     */
    lateinit var mycustum:Typeface
    /**
     * This is the current position in clips and verses. onCreate sets it to 0 and it is
     * non-null from then on; every !! read relies on that.
     */
    var index: Int? = null
    /**
     * This is read with the same index as clips and before clips in each move, so if it holds
     * fewer entries than clips, the end-of-list catch in next() fires at its length rather than at
     * 40.
     */
    var verses: Array<String>? = null
    var s = 0
    /**
     * This holds one clip per position, and clips[i] pairs with verses[i], so both lists must
     * stay in the same order. It has 40 entries, giving valid indexes 0 to 39.
     */
    var clips = arrayOf<Int>(
        R.raw.s381,
        R.raw.s382,
        R.raw.s383,
        R.raw.s384,
        R.raw.s385,
        R.raw.s386,
        R.raw.s387,
        R.raw.s388,
        R.raw.s389,
        R.raw.s3810,
        R.raw.s3811,
        R.raw.s3812,
        R.raw.s3813,
        R.raw.s3814,
        R.raw.s3815,
        R.raw.s3816,
        R.raw.s3817,
        R.raw.s3818,
        R.raw.s3819,
        R.raw.s3820,
        R.raw.s3821,
        R.raw.s3822,
        R.raw.s3823,
        R.raw.s3824,
        R.raw.s3825,
        R.raw.s3826,
        R.raw.s3827,
        R.raw.s3828,
        R.raw.s3829,
        R.raw.s3830,
        R.raw.s3831,
        R.raw.s3832,
        R.raw.s3833,
        R.raw.s3834,
        R.raw.s3835,
        R.raw.s3836,
        R.raw.s3837,
        R.raw.s3838,
        R.raw.s3839,
        R.raw.s3840

    )

    /**
     * Sets up the screen, ads and font, then starts clip 0 before any button can act, so sound and
     * index are non-null by the time next(), previous(), play() or the focus callbacks run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.s38)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"


        // it is preloading ad in background
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                // Reloading after each close is what lets a later exit find isLoaded true again.
                requestNewInterstitial()
            }
        }
        // The first load starts only after the listener is in place, so every close that follows
        // triggers a reload.
        requestNewInterstitial()



        mycustum= Typeface.createFromAsset(assets, "font/ar.ttf")
        val m: TextView = findViewById(R.id.tex_name)
        m.typeface=mycustum

        // sn looks up the same tex_name view as m, so the title ends up with both the custom
        // typeface and this fixed text.
        val sn: TextView = findViewById(R.id.tex_name)
        sn.setText("سورة النبأ")



        this.index = 0
        // index and verses must both be set before the first text and clip reads below, because
        // those reads use !!.
        verses = resources.getStringArray(R.array.s38)
        val ltr_name1: TextView = findViewById<View>(R.id.tex_s1) as TextView
        ltr_name1.text = verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once without prepare().
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // From here on, onAudioFocusChange can pause, stop or duck the player that has just
        // started.
        requestAudioFocus()
        val f0: LinearLayout = this.findViewById<View>(R.id.ff0) as LinearLayout
        // ff0 is shown from the start, and neither next(), previous() nor the replay handler
        // changes it, so it stays visible throughout.
        f0.visibility = View.VISIBLE
        val pforward: ImageView = this.findViewById<ImageView>(R.id.pforward)
        // The forward and back buttons call the same methods that the completion listener uses, so
        // manual and automatic moves share one path.
        pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                next()
            }
        })
        val ppack: ImageView = this.findViewById<ImageView>(R.id.ppack)
        ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                previous()
            }
        })
        // This is auto-advance: when a clip ends, next() moves to the next one. looop() replaces
        // this listener.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        val replayy: ImageView = this.findViewById<ImageView>(R.id.replayy)
        replayy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Replay restarts from the first clip with every layout from ff1 to ff29 hidden,
                // undoing what next() revealed.
                replayy.visibility = View.GONE
                // Replay resumes playing, so the icon and the playing flag switch to the playing
                // state before the reload.
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing=true
                sound!!.stop()
                index = 0
                val ff1: LinearLayout = this@S38.findViewById<View>(R.id.ff1) as LinearLayout
                ff1.visibility = View.GONE
                val ff2: LinearLayout = this@S38.findViewById<View>(R.id.ff2) as LinearLayout
                ff2.visibility = View.GONE
                val ff3: LinearLayout = this@S38.findViewById<View>(R.id.ff3) as LinearLayout
                ff3.visibility = View.GONE
                val ff4: LinearLayout = this@S38.findViewById<View>(R.id.ff4) as LinearLayout
                ff4.visibility = View.GONE
                val ff5: LinearLayout = this@S38.findViewById<View>(R.id.ff5) as LinearLayout
                ff5.visibility = View.GONE
                val ff6: LinearLayout = this@S38.findViewById<View>(R.id.ff6) as LinearLayout
                ff6.visibility = View.GONE
                val ff7: LinearLayout = this@S38.findViewById<View>(R.id.ff7) as LinearLayout
                ff7.visibility = View.GONE
                val ff8: LinearLayout = this@S38.findViewById<View>(R.id.ff8) as LinearLayout
                ff8.visibility = View.GONE
                val ff9: LinearLayout = this@S38.findViewById<View>(R.id.ff9) as LinearLayout
                ff9.visibility = View.GONE
                val ff10: LinearLayout = this@S38.findViewById<View>(R.id.ff10) as LinearLayout
                ff10.visibility = View.GONE
                val ff11: LinearLayout = this@S38.findViewById<View>(R.id.ff11) as LinearLayout
                ff11.visibility = View.GONE
                val ff12: LinearLayout = this@S38.findViewById<View>(R.id.ff12) as LinearLayout
                ff12.visibility = View.GONE
                val ff13: LinearLayout = this@S38.findViewById<View>(R.id.ff13) as LinearLayout
                ff13.visibility = View.GONE
                val ff14: LinearLayout = this@S38.findViewById<View>(R.id.ff14) as LinearLayout
                ff14.visibility = View.GONE
                val ff15: LinearLayout = this@S38.findViewById<View>(R.id.ff15) as LinearLayout
                ff15.visibility = View.GONE
                val ff16: LinearLayout = this@S38.findViewById<View>(R.id.ff16) as LinearLayout
                ff16.visibility = View.GONE
                val ff17: LinearLayout = this@S38.findViewById<View>(R.id.ff17) as LinearLayout
                ff17.visibility = View.GONE
                val ff18: LinearLayout = this@S38.findViewById<View>(R.id.ff18) as LinearLayout
                ff18.visibility = View.GONE
                val ff19: LinearLayout = this@S38.findViewById<View>(R.id.ff19) as LinearLayout
                ff19.visibility = View.GONE
                val ff20: LinearLayout = this@S38.findViewById<View>(R.id.ff20) as LinearLayout
                ff20.visibility = View.GONE
                val ff21: LinearLayout = this@S38.findViewById<View>(R.id.ff21) as LinearLayout
                ff21.visibility = View.GONE
                val ff22: LinearLayout = this@S38.findViewById<View>(R.id.ff22) as LinearLayout
                ff22.visibility = View.GONE
                val ff23: LinearLayout = this@S38.findViewById<View>(R.id.ff23) as LinearLayout
                ff23.visibility = View.GONE
                val ff24: LinearLayout = this@S38.findViewById<View>(R.id.ff24) as LinearLayout
                ff24.visibility = View.GONE
                val ff25: LinearLayout = this@S38.findViewById<View>(R.id.ff25) as LinearLayout
                ff25.visibility = View.GONE
                val ff26: LinearLayout = this@S38.findViewById<View>(R.id.ff26) as LinearLayout
                ff26.visibility = View.GONE
                val ff27: LinearLayout = this@S38.findViewById<View>(R.id.ff27) as LinearLayout
                ff27.visibility = View.GONE
                val ff28: LinearLayout = this@S38.findViewById<View>(R.id.ff28) as LinearLayout
                ff28.visibility = View.GONE
                val ff29: LinearLayout = this@S38.findViewById<View>(R.id.ff29) as LinearLayout
                ff29.visibility = View.GONE
                val ltr_name1: TextView = this@S38.findViewById<View>(R.id.tex_s1) as TextView
                // index was just set to 0, so this shows verses[0], and the lines below load
                // clips[0].
                ltr_name1.text = verses!![index!!]
                val res: Resources = resources
                // openRawResourceFd yields the package file descriptor plus the clip's start
                // offset and length, which setDataSource needs in order to read only that clip.
                val sound2: AssetFileDescriptor = res.openRawResourceFd(clips[index!!])
                // reset returns the player to the idle state, which a new data source requires,
                // whatever state stop() left it in.
                sound!!.reset()
                sound!!.setDataSource(
                    sound2.fileDescriptor,
                    sound2.startOffset,
                    sound2.declaredLength
                )
                sound!!.prepare()
                sound!!.start()
                // The asset descriptor is closed only after the player has been prepared from it
                // and started.
                sound2.close()
            }
        })
    }

    /**
     * Advances one position. It stops the current clip, marks the state as playing, runs a pop-in
     * animation on the verse text, then loads verses and clips at the new index. Because the
     * completion listener from onCreate calls this too, clips chain one after another until a read
     * past the end throws.
     */
    fun next() {
        sound!!.stop()
        val pplay: ImageView = this.findViewById<ImageView>(R.id.pplay)
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        // Scales from 0 to full size around the view's center, and the overshoot interpolator
        // below lets the text grow slightly past full size before settling, over 600 ms.
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        val tex_s1: TextView = this.findViewById<View>(R.id.tex_s1) as TextView
        tex_s1.startAnimation(anim)
        try {
            // index is raised before the reads, so when they throw it stays one past the last
            // position. For example, 39 becomes 40, clips[40] throws, and the catch runs with
            // index still 40 until replay or previous() changes it.
            this.index = this.index!!.plus(1)
            val ltr_name1: TextView = this.findViewById<View>(R.id.tex_s1) as TextView
            ltr_name1.text = verses!![index!!]
            val res: Resources = this.resources
            val sound2: AssetFileDescriptor = res.openRawResourceFd(clips[index!!])
            // The reset, setDataSource, prepare and start calls must run in this order, and the
            // same sequence appears in previous() and in the replay handler.
            sound!!.reset()
            sound!!.setDataSource(
                sound2.fileDescriptor,
                sound2.startOffset,
                sound2.declaredLength
            )
            sound!!.prepare()
            // Starting right after prepare means a newly reached clip always plays, even if play()
            // had paused the one before it.
            sound!!.start()
            sound2.close()
            // reveal the layout belonging to the newly reached verse
            if (this.index == null || this.index != 1) {
                if (this.index != null && this.index == 2) {
                    val ff2: LinearLayout = this.findViewById<View>(R.id.ff2) as LinearLayout
                    ff2.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 3) {
                    val ff3: LinearLayout = this.findViewById<View>(R.id.ff3) as LinearLayout
                    ff3.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 4) {
                    val ff4: LinearLayout = this.findViewById<View>(R.id.ff4) as LinearLayout
                    ff4.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 5) {
                    val ff5: LinearLayout = this.findViewById<View>(R.id.ff5) as LinearLayout
                    ff5.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 6) {
                    val ff6: LinearLayout = this.findViewById<View>(R.id.ff6) as LinearLayout
                    ff6.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 7) {
                    val ff7: LinearLayout = this.findViewById<View>(R.id.ff7) as LinearLayout
                    ff7.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 8) {
                    val ff8: LinearLayout = this.findViewById<View>(R.id.ff8) as LinearLayout
                    ff8.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 9) {
                    val ff9: LinearLayout = this.findViewById<View>(R.id.ff9) as LinearLayout
                    ff9.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 10) {
                    val ff10: LinearLayout = this.findViewById<View>(R.id.ff10) as LinearLayout
                    ff10.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 11) {
                    val ff11: LinearLayout = this.findViewById<View>(R.id.ff11) as LinearLayout
                    ff11.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 12) {
                    val ff12: LinearLayout = this.findViewById<View>(R.id.ff12) as LinearLayout
                    ff12.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 13) {
                    val ff13: LinearLayout = this.findViewById<View>(R.id.ff13) as LinearLayout
                    ff13.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 14) {
                    val ff14: LinearLayout = this.findViewById<View>(R.id.ff14) as LinearLayout
                    ff14.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 15) {
                    val ff15: LinearLayout = this.findViewById<View>(R.id.ff15) as LinearLayout
                    ff15.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 16) {
                    val ff16: LinearLayout = this.findViewById<View>(R.id.ff16) as LinearLayout
                    ff16.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 17) {
                    val ff17: LinearLayout = this.findViewById<View>(R.id.ff17) as LinearLayout
                    ff17.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 18) {
                    val ff18: LinearLayout = this.findViewById<View>(R.id.ff18) as LinearLayout
                    ff18.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 19) {
                    val ff19: LinearLayout = this.findViewById<View>(R.id.ff19) as LinearLayout
                    ff19.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 20) {
                    val ff20: LinearLayout = this.findViewById<View>(R.id.ff20) as LinearLayout
                    ff20.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 21) {
                    val ff21: LinearLayout = this.findViewById<View>(R.id.ff21) as LinearLayout
                    ff21.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 22) {
                    val ff22: LinearLayout = this.findViewById<View>(R.id.ff22) as LinearLayout
                    ff22.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 23) {
                    val ff23: LinearLayout = this.findViewById<View>(R.id.ff23) as LinearLayout
                    ff23.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 24) {
                    val ff24: LinearLayout = this.findViewById<View>(R.id.ff24) as LinearLayout
                    ff24.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 25) {
                    val ff25: LinearLayout = this.findViewById<View>(R.id.ff25) as LinearLayout
                    ff25.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 26) {
                    val ff26: LinearLayout = this.findViewById<View>(R.id.ff26) as LinearLayout
                    ff26.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 27) {
                    val ff27: LinearLayout = this.findViewById<View>(R.id.ff27) as LinearLayout
                    ff27.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 28) {
                    val ff28: LinearLayout = this.findViewById<View>(R.id.ff28) as LinearLayout
                    ff28.visibility = View.VISIBLE
                } else if (this.index != null && this.index == 29) {
                    val ff29: LinearLayout = this.findViewById<View>(R.id.ff29) as LinearLayout
                    ff29.visibility = View.VISIBLE
                }
            } else {
                // Index 1, the first step forward from clip 0, reveals ff1.
                val ff1: LinearLayout = this.findViewById<View>(R.id.ff1) as LinearLayout
                ff1.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Past the last clip the throw comes before reset, so the player still holds the
            // stopped previous clip. prepare() makes that clip startable again, which lets play()
            // resume it.
            val replayy: ImageView = this.findViewById<View>(R.id.replayy) as ImageView
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            // This undoes the playing state set at the top: the flag becomes false and the icon
            // shows play, matching a player that is not running.
            playing=false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    /**
     * Steps back one position, using the same stop, icon and animation steps as next(), then loads
     * the earlier verse and clip and hides the layout of the verse being left.
     */
    fun previous() {
        // Hiding replay here means that stepping back from the end state removes the button.
        val replayy: ImageView = this.findViewById<View>(R.id.replayy) as ImageView
        replayy.visibility = View.GONE
        sound!!.stop()
        val pplay: ImageView = this.findViewById<ImageView>(R.id.pplay)
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        val tex_s1: TextView = this.findViewById<View>(R.id.tex_s1) as TextView
        tex_s1.startAnimation(anim)
        try {
            val index = this.index!!.minus(1) // this.index moves to it only after the hiding below
            val ltr_name1: TextView = this.findViewById<View>(R.id.tex_s1) as TextView
            // When starting from 0, verses[-1] throws at this point, before the player is reset,
            // so the catch deals with a player that has only been stopped.
            ltr_name1.text = verses!![index!!]
            val res: Resources = this.resources
            val sound2: AssetFileDescriptor = res.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                sound2.fileDescriptor,
                sound2.startOffset,
                sound2.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            sound2.close()
            // hide the layout belonging to the verse being left, which this.index still holds
            if (this.index == null || this.index != 1) {
                if (this.index != null && this.index == 2) {
                    val ff2: LinearLayout = this.findViewById<View>(R.id.ff2) as LinearLayout
                    ff2.visibility = View.GONE
                } else if (this.index != null && this.index == 3) {
                    val ff3: LinearLayout = this.findViewById<View>(R.id.ff3) as LinearLayout
                    ff3.visibility = View.GONE
                } else if (this.index != null && this.index == 4) {
                    val ff4: LinearLayout = this.findViewById<View>(R.id.ff4) as LinearLayout
                    ff4.visibility = View.GONE
                } else if (this.index != null && this.index == 5) {
                    val ff5: LinearLayout = this.findViewById<View>(R.id.ff5) as LinearLayout
                    ff5.visibility = View.GONE
                } else if (this.index != null && this.index == 6) {
                    val ff6: LinearLayout = this.findViewById<View>(R.id.ff6) as LinearLayout
                    ff6.visibility = View.GONE
                } else if (this.index != null && this.index == 7) {
                    val ff7: LinearLayout = this.findViewById<View>(R.id.ff7) as LinearLayout
                    ff7.visibility = View.GONE
                } else if (this.index != null && this.index == 8) {
                    val ff8: LinearLayout = this.findViewById<View>(R.id.ff8) as LinearLayout
                    ff8.visibility = View.GONE
                } else if (this.index != null && this.index == 9) {
                    val ff9: LinearLayout = this.findViewById<View>(R.id.ff9) as LinearLayout
                    ff9.visibility = View.GONE
                } else if (this.index != null && this.index == 10) {
                    val ff10: LinearLayout = this.findViewById<View>(R.id.ff10) as LinearLayout
                    ff10.visibility = View.GONE
                } else if (this.index != null && this.index == 11) {
                    val ff11: LinearLayout = this.findViewById<View>(R.id.ff11) as LinearLayout
                    ff11.visibility = View.GONE
                } else if (this.index != null && this.index == 12) {
                    val ff12: LinearLayout = this.findViewById<View>(R.id.ff12) as LinearLayout
                    ff12.visibility = View.GONE
                } else if (this.index != null && this.index == 13) {
                    val ff13: LinearLayout = this.findViewById<View>(R.id.ff13) as LinearLayout
                    ff13.visibility = View.GONE
                } else if (this.index != null && this.index == 14) {
                    val ff14: LinearLayout = this.findViewById<View>(R.id.ff14) as LinearLayout
                    ff14.visibility = View.GONE
                } else if (this.index != null && this.index == 15) {
                    val ff15: LinearLayout = this.findViewById<View>(R.id.ff15) as LinearLayout
                    ff15.visibility = View.GONE
                } else if (this.index != null && this.index == 16) {
                    val ff16: LinearLayout = this.findViewById<View>(R.id.ff16) as LinearLayout
                    ff16.visibility = View.GONE
                } else if (this.index != null && this.index == 17) {
                    val ff17: LinearLayout = this.findViewById<View>(R.id.ff17) as LinearLayout
                    ff17.visibility = View.GONE
                } else if (this.index != null && this.index == 18) {
                    val ff18: LinearLayout = this.findViewById<View>(R.id.ff18) as LinearLayout
                    ff18.visibility = View.GONE
                } else if (this.index != null && this.index == 19) {
                    val ff19: LinearLayout = this.findViewById<View>(R.id.ff19) as LinearLayout
                    ff19.visibility = View.GONE
                } else if (this.index != null && this.index == 20) {
                    val ff20: LinearLayout = this.findViewById<View>(R.id.ff20) as LinearLayout
                    ff20.visibility = View.GONE
                } else if (this.index != null && this.index == 21) {
                    val ff21: LinearLayout = this.findViewById<View>(R.id.ff21) as LinearLayout
                    ff21.visibility = View.GONE
                } else if (this.index != null && this.index == 22) {
                    val ff22: LinearLayout = this.findViewById<View>(R.id.ff22) as LinearLayout
                    ff22.visibility = View.GONE
                } else if (this.index != null && this.index == 23) {
                    val ff23: LinearLayout = this.findViewById<View>(R.id.ff23) as LinearLayout
                    ff23.visibility = View.GONE
                } else if (this.index != null && this.index == 24) {
                    val ff24: LinearLayout = this.findViewById<View>(R.id.ff24) as LinearLayout
                    ff24.visibility = View.GONE
                } else if (this.index != null && this.index == 25) {
                    val ff25: LinearLayout = this.findViewById<View>(R.id.ff25) as LinearLayout
                    ff25.visibility = View.GONE
                } else if (this.index != null && this.index == 26) {
                    val ff26: LinearLayout = this.findViewById<View>(R.id.ff26) as LinearLayout
                    ff26.visibility = View.GONE
                } else if (this.index != null && this.index == 27) {
                    val ff27: LinearLayout = this.findViewById<View>(R.id.ff27) as LinearLayout
                    ff27.visibility = View.GONE
                } else if (this.index != null && this.index == 28) {
                    val ff28: LinearLayout = this.findViewById<View>(R.id.ff28) as LinearLayout
                    ff28.visibility = View.GONE
                } else if (this.index != null && this.index == 29) {
                    val ff29: LinearLayout = this.findViewById<View>(R.id.ff29) as LinearLayout
                    ff29.visibility = View.GONE
                }
            } else {
                val ff1: LinearLayout = this.findViewById<View>(R.id.ff1) as LinearLayout
                ff1.visibility = View.GONE
            }
            // Assigned only after the reload and the hiding succeed, so any throw above leaves
            // this.index at its old value until the catch sets it to 0.
            this.index = index
        } catch (e: Exception) {
            // This is reached when index drops below 0 or a media call fails, and everything
            // restarts at the first clip. For example, back at index 0 gives -1, lands here, hides
            // ff1 to ff29 and plays clips[0] again.
            sound!!.stop()
            // The try's local named index is out of scope in this catch, so every index read below
            // is this field, now 0.
            this.index = 0
            val ff1: LinearLayout = this.findViewById<View>(R.id.ff1) as LinearLayout
            ff1.visibility = View.GONE
            val ff2: LinearLayout = this.findViewById<View>(R.id.ff2) as LinearLayout
            ff2.visibility = View.GONE
            val ff3: LinearLayout = this.findViewById<View>(R.id.ff3) as LinearLayout
            ff3.visibility = View.GONE
            val ff4: LinearLayout = this.findViewById<View>(R.id.ff4) as LinearLayout
            ff4.visibility = View.GONE
            val ff5: LinearLayout = this.findViewById<View>(R.id.ff5) as LinearLayout
            ff5.visibility = View.GONE
            val ff6: LinearLayout = this.findViewById<View>(R.id.ff6) as LinearLayout
            ff6.visibility = View.GONE
            val ff7: LinearLayout = this.findViewById<View>(R.id.ff7) as LinearLayout
            ff7.visibility = View.GONE
            val ff8: LinearLayout = this.findViewById<View>(R.id.ff8) as LinearLayout
            ff8.visibility = View.GONE
            val ff9: LinearLayout = this.findViewById<View>(R.id.ff9) as LinearLayout
            ff9.visibility = View.GONE
            val ff10: LinearLayout = this.findViewById<View>(R.id.ff10) as LinearLayout
            ff10.visibility = View.GONE
            val ff11: LinearLayout = this.findViewById<View>(R.id.ff11) as LinearLayout
            ff11.visibility = View.GONE
            val ff12: LinearLayout = this.findViewById<View>(R.id.ff12) as LinearLayout
            ff12.visibility = View.GONE
            val ff13: LinearLayout = this.findViewById<View>(R.id.ff13) as LinearLayout
            ff13.visibility = View.GONE
            val ff14: LinearLayout = this.findViewById<View>(R.id.ff14) as LinearLayout
            ff14.visibility = View.GONE
            val ff15: LinearLayout = this.findViewById<View>(R.id.ff15) as LinearLayout
            ff15.visibility = View.GONE
            val ff16: LinearLayout = this.findViewById<View>(R.id.ff16) as LinearLayout
            ff16.visibility = View.GONE
            val ff17: LinearLayout = this.findViewById<View>(R.id.ff17) as LinearLayout
            ff17.visibility = View.GONE
            val ff18: LinearLayout = this.findViewById<View>(R.id.ff18) as LinearLayout
            ff18.visibility = View.GONE
            val ff19: LinearLayout = this.findViewById<View>(R.id.ff19) as LinearLayout
            ff19.visibility = View.GONE
            val ff20: LinearLayout = this.findViewById<View>(R.id.ff20) as LinearLayout
            ff20.visibility = View.GONE
            val ff21: LinearLayout = this.findViewById<View>(R.id.ff21) as LinearLayout
            ff21.visibility = View.GONE
            val ff22: LinearLayout = this.findViewById<View>(R.id.ff22) as LinearLayout
            ff22.visibility = View.GONE
            val ff23: LinearLayout = this.findViewById<View>(R.id.ff23) as LinearLayout
            ff23.visibility = View.GONE
            val ff24: LinearLayout = this.findViewById<View>(R.id.ff24) as LinearLayout
            ff24.visibility = View.GONE
            val ff25: LinearLayout = this.findViewById<View>(R.id.ff25) as LinearLayout
            ff25.visibility = View.GONE
            val ff26: LinearLayout = this.findViewById<View>(R.id.ff26) as LinearLayout
            ff26.visibility = View.GONE
            val ff27: LinearLayout = this.findViewById<View>(R.id.ff27) as LinearLayout
            ff27.visibility = View.GONE
            val ff28: LinearLayout = this.findViewById<View>(R.id.ff28) as LinearLayout
            ff28.visibility = View.GONE
            val ff29: LinearLayout = this.findViewById<View>(R.id.ff29) as LinearLayout
            ff29.visibility = View.GONE
            val ltr_name1: TextView = this.findViewById<View>(R.id.tex_s1) as TextView
            // This loads verses[0] and clips[0] through the same reload as the replay handler. The
            // playing flag and icon keep the playing state set at the top.
            ltr_name1.text = verses!![index!!]
            val res: Resources = resources
            val sound2: AssetFileDescriptor = res.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                sound2.fileDescriptor,
                sound2.startOffset,
                sound2.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            sound2.close()
        }
    }

    /**
     * Applies each focus change to the shared player. Only AUDIOFOCUS_LOSS updates the playing
     * flag and the icon, so after a transient pause the flag still reads true. AUDIOFOCUS_GAIN
     * restores volume but does not restart a paused clip.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // restore full volume
                sound!!.setVolume(1.0f, 1.0f)
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                // After stop(), the player cannot start until prepare() runs again, so it is
                // prepared at once. A later start() from play() then begins the same clip from its
                // start.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                // Lose audio focus for a long time: stop, but keep the player for later use
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // pause() keeps the position, so a later start() continues from the same point,
                // and the playing flag is left unchanged.
                if (sound!!.isPlaying) sound!!.pause()

                // Lose audio focus for a short time
            }

            // Ducks to 10% on both channels, and the AUDIOFOCUS_GAIN case sets it back to full
            // volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) sound!!.setVolume(
                0.1f,
                0.1f
            )
            // temporary loss of focus, keep playing at a low volume
        }
    }

    /**
     * This is true at start because onCreate begins playback. play() reads and flips it; looop()
     * keeps its own flag.
     */
    var playing = true
    /**
     * While false, a finished clip leads to next(). looop() flips it and swaps the completion
     * listener to match.
     */
    var looping = false
    /**
     * Also initializes audioManager, using the stream-type form of the request with
     * AUDIOFOCUS_GAIN, and returns true only when the result equals AUDIOFOCUS_REQUEST_GRANTED.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    /**
     * Needs audioManager, so it has to run after requestAudioFocus. It returns true when the
     * abandon call reports AUDIOFOCUS_REQUEST_GRANTED.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * Uses playing as the current state. When true it pauses and shows the play icon, otherwise it
     * resumes and shows the pause icon, and then the flag flips. Resuming with start() works after
     * pause() and also after the stop-then-prepare done on focus loss and at the end of the list.
     */
    fun play(view: View){
        if(playing){
            sound!!.pause();
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
        else{
            sound!!.start();
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

        }
        playing=!playing
    }

    /**
     * Toggles repeat mode by swapping the completion listener: turning it on makes a finished clip
     * restart itself, and turning it off makes completion call next() again. Either way the button
     * wiggles through 5, 5, 5, -5 and 0 degrees for 100 ms, repeated 10 more times, about 1100 ms
     * in total, and a toast and a new icon mark the mode.
     */
    fun looop(view: View){

        if(!looping){

            var rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f,5f,5f, -5f, 0f)
            rotate.repeatCount = 10
            rotate.duration = 100
            rotate.start()

            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {

                        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                        // start() after completion replays the same clip from its beginning, and
                        // index does not change, so the verse text stays the same.
                        sound!!.start()
                }
            })

            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()

            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)


        }
        else{
            var rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f,5f,5f, -5f, 0f)
            rotate.repeatCount = 10
            rotate.duration = 100
            rotate.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {

                    next()
                }
            })

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()

            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)


        }
        // The flag flips after the branch, so the branch reads the old value, where false means
        // repeat is being turned on.
        looping=!looping

    }



    /**
     * Stops audio and, only when a clip was playing and an interstitial is loaded, shows the ad
     * before finishing. When nothing is playing it finishes without an ad.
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
     * Uses the same logic as back_activity, so the system back button and the on-screen back
     * button behave alike.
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
     * Builds a fresh default request on each call, both at startup and from onAdClosed.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()

        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Abandons audio focus first, then stops a clip that is still playing, and releases the player
     * last, after which the player can no longer be used.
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
        sound!!.release()
    }
}
