/*
 * Plays a short set of recorded clips one at a time in a full-screen landscape screen. It shows
 * the text line that matches each clip in tex_s1 and reveals one ffN row for each clip reached. A
 * single MediaPlayer in sound is created in onCreate and then reloaded in place by the replay
 * handler, next() and previous(). Each reload uses openRawResourceFd, reset, setDataSource,
 * prepare and start, in that order. index is the shared cursor into both clips and verses, and
 * playing and looping hold the state of the play and repeat buttons. When stepping goes past
 * either end, an index lookup throws and the catch block is what handles the end or the start.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Plays the clips in clips one after another, showing the matching line from R.array.s4 in tex_s1
 * and revealing one ffN row per clip reached. The layout activity_s1 must hold every id looked up
 * here, because each findViewById result is cast without a null check.
 */
class S4 : AppCompatActivity()
        , AudioManager.OnAudioFocusChangeListener {
    lateinit var mAdView: AdView
    var sound: MediaPlayer? = null
    var verses: Array<String>? = null
    /**
     * The current position in clips and verses. It is nullable, but every read uses !!, so it must
     * be set before any of the handlers run. onCreate sets it to 0 before wiring them.
     */
    var index: Int? = null
    /**
     * Assigned only inside requestAudioFocus(), which onCreate calls. removeAudioFocus() in
     * onDestroy depends on that assignment having happened first.
     */
    lateinit var audioManager : AudioManager
    lateinit var    mycustum:Typeface
    var s: Int = 0
    /**
     * Playback order is array order. index points into both this array and verses, so the s4
     * string array needs at least as many entries. An index of 4 or more is out of range here, and
     * that is what ends forward stepping.
     */
    var clips: Array<Int> = arrayOf(R.raw.s4_1,R.raw.s4_2, R.raw.s4_3, R.raw.s4_4)
    /**
     * Sets up the layout and the ad, shows the title and the first text line, and starts clip 0.
     * It then wires the forward, back and replay buttons, plus the completion listener that moves
     * playback forward. setContentView must come before every findViewById call here.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to landscape. A rotation would otherwise recreate the activity and
        // start a second player from clip 0.
        requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        // Hides the status bar so the layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //Admobe
        mAdView = findViewById(R.id.adView)
        // Builds a default ad request with no targeting and loads it into the banner found in the
        // layout.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        //ﻞﺜﻤﺗ ﺥﻂ ﻢﺨﺼﺼﺓ ﻞﻟﻐﺓ اﻟﻌﺮﺒﻳﺓ
        mycustum = Typeface.createFromAsset(this.assets, "font/ar.ttf")
        val ltr_name = findViewById<View>(R.id.tex_name) as TextView
        ltr_name.typeface=mycustum
        //اﻟﻌﻧﻮان اﻟﺮﺌﻳﺲﻳ
        val ltr1 = findViewById<View>(R.id.tex_name) as TextView
        ltr1.text="سورة الاخلاص"

        // Starting at 0 means verses[0] and clips[0] are shown and played first. next() then moves
        // to 1.
        index = 0
        //ﺕﺤﻣﻴﻞ اﻟﻧﺻﻮص اﻟﺧﺎﺻﺓ ﺎﻟﺣﺮﻓ
        verses= resources.getStringArray(R.array.s4)
        val ltr1v = findViewById<View>(R.id.tex_s1) as TextView
        ltr1v.text=verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once. Later clip changes reuse this same instance instead of creating a new one.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        requestAudioFocus()
        // ff0 is shown for the first clip here. No other code in this class hides it again, so it
        // stays visible through replay and previous().
        val star = findViewById<View>(R.id.ff0)as LinearLayout
        star.visibility= View.VISIBLE
        findViewById<ImageView>(R.id.pforward).setOnClickListener{
            next()
        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener{
            previous()
        }
        // By default, the end of a clip moves on to the next one. looop() replaces this listener
        // to switch between repeating and advancing.
        sound!!.setOnCompletionListener {
            next()
        }
        // Restarts from clip 0, usually after the last clip has ended and next() has shown this
        // button. It hides the button again, sets the pause icon and playing flag, then stops the
        // player before reloading it.
        findViewById<ImageView>(R.id.replayy).setOnClickListener{
            var re=findViewById<ImageView>(R.id.replayy)
            re.visibility=View.GONE
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()
            // Resetting index before the ffN rows are hidden and before the lookups keeps the
            // text, the audio and the rows on clip 0 together.
            index = 0
            val star1 = findViewById<View>(R.id.ff1)as LinearLayout
            star1.visibility= View.GONE
            val star2 = findViewById<View>(R.id.ff2)as LinearLayout
            star2.visibility= View.GONE
            val star3 = findViewById<View>(R.id.ff3)as LinearLayout
            star3.visibility= View.GONE
            val star4 = findViewById<View>(R.id.ff4)as LinearLayout
            star4.visibility= View.GONE
            val star5 = findViewById<View>(R.id.ff5)as LinearLayout
            star5.visibility= View.GONE
            val star6 = findViewById<View>(R.id.ff6)as LinearLayout
            star6.visibility= View.GONE
            val star7 = findViewById<View>(R.id.ff7)as LinearLayout
            star7.visibility= View.GONE
            val star8 = findViewById<View>(R.id.ff8)as LinearLayout
            star8.visibility= View.GONE
            val star9 = findViewById<View>(R.id.ff9)as LinearLayout
            star9.visibility= View.GONE
            val star10 = findViewById<View>(R.id.ff10)as LinearLayout
            star10.visibility= View.GONE
            val star11 = findViewById<View>(R.id.ff11)as LinearLayout
            star11.visibility= View.GONE
            val star12 = findViewById<View>(R.id.ff12)as LinearLayout
            star12.visibility= View.GONE
            val star13 = findViewById<View>(R.id.ff13)as LinearLayout
            star13.visibility= View.GONE
            val star14 = findViewById<View>(R.id.ff14)as LinearLayout
            star14.visibility= View.GONE
            val star15 = findViewById<View>(R.id.ff15)as LinearLayout
            star15.visibility= View.GONE
            val star16 = findViewById<View>(R.id.ff16)as LinearLayout
            star16.visibility= View.GONE
            val star17 = findViewById<View>(R.id.ff17)as LinearLayout
            star17.visibility= View.GONE
            val star18 = findViewById<View>(R.id.ff18)as LinearLayout
            star18.visibility= View.GONE
            val star19 = findViewById<View>(R.id.ff19)as LinearLayout
            star19.visibility= View.GONE







            val ltr1v = findViewById<View>(R.id.tex_s1) as TextView
            ltr1v.text=verses!![index!!]
            // Opens the raw clip as a descriptor with an offset and length into the package.
            // setDataSource reads only that range.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            // The descriptor is closed only after setDataSource and prepare have returned. The
            // player no longer needs the caller's copy by then.
            afd.close()
        }
    }


    /**
     * Advances to the next clip, whether from the forward button or at the end of a clip. It stops
     * the current audio, shows the pause icon and animates tex_s1. Then it loads verses and clips
     * at index+1 and reveals the matching ffN row. If the new index is out of range, the catch
     * block ends the sequence instead.
     */
    fun next() {
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // The text grows from zero size to full size around its own center over 600 ms. The
        // overshoot interpolator makes it briefly go past full size before settling.
        val scale = ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f)
        scale.duration = 600
        scale.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(scale)
        try {
            // The increment happens before the lookups, so after the end is reached index keeps
            // the out-of-range value. For example, with four clips it holds 4, and previous() then
            // steps back to 3.
            index = index!! + 1
            val ltr1v =
                    findViewById<View>(R.id.tex_s1) as TextView
            ltr1v.text = verses!![index!!]
            val afd = this.resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // ffN becomes visible once clip N has started. Only an index that maps to a clip in
            // clips gets here, since an out-of-range index throws above.
            when (index) {
                1 ->{
                    val star1 = findViewById<View>(R.id.ff1)as LinearLayout
                    star1.visibility= View.VISIBLE
                }
                2 ->{
                    val star2 = findViewById<View>(R.id.ff2)as LinearLayout
                    star2.visibility= View.VISIBLE
                }
                3 ->{
                    val star3 = findViewById<View>(R.id.ff3)as LinearLayout
                    star3.visibility= View.VISIBLE
                }
                4 ->{
                    val star4 = findViewById<View>(R.id.ff4)as LinearLayout
                    star4.visibility= View.VISIBLE
                }
                5 ->{
                    val star5 = findViewById<View>(R.id.ff5)as LinearLayout
                    star5.visibility= View.VISIBLE
                }
                6 ->{
                    val star6 = findViewById<View>(R.id.ff6)as LinearLayout
                    star6.visibility= View.VISIBLE
                }
                7 ->{
                    val star7 = findViewById<View>(R.id.ff7)as LinearLayout
                    star7.visibility= View.VISIBLE
                }
                8 ->{
                    val star8 = findViewById<View>(R.id.ff8)as LinearLayout
                    star8.visibility= View.VISIBLE
                }
                9 ->{
                    val star9 = findViewById<View>(R.id.ff9)as LinearLayout
                    star9.visibility= View.VISIBLE
                }
                10 ->{
                    val star10 = findViewById<View>(R.id.ff10)as LinearLayout
                    star10.visibility= View.VISIBLE
                }
                11 ->{
                    val star11 = findViewById<View>(R.id.ff11)as LinearLayout
                    star11.visibility= View.VISIBLE
                }
                12 ->{
                    val star12 = findViewById<View>(R.id.ff12)as LinearLayout
                    star12.visibility= View.VISIBLE
                }
                13 ->{
                    val star13 = findViewById<View>(R.id.ff13)as LinearLayout
                    star13.visibility= View.VISIBLE
                }
                14 ->{
                    val star14 = findViewById<View>(R.id.ff14)as LinearLayout
                    star14.visibility= View.VISIBLE
                }
                15 ->{
                    val star15 = findViewById<View>(R.id.ff15)as LinearLayout
                    star15.visibility= View.VISIBLE
                }
                16 ->{
                    val star16 = findViewById<View>(R.id.ff16)as LinearLayout
                    star16.visibility= View.VISIBLE
                }
                17 ->{
                    val star17 = findViewById<View>(R.id.ff17)as LinearLayout
                    star17.visibility= View.VISIBLE
                }
                18 ->{
                    val star18 = findViewById<View>(R.id.ff18)as LinearLayout
                    star18.visibility= View.VISIBLE
                }
                19 ->{
                    val star19 = findViewById<View>(R.id.ff19)as LinearLayout
                    star19.visibility= View.VISIBLE
                }

            }
        } catch (e: Exception) {
            // This branch runs once stepping passes the last clip. If s4 has more entries than
            // clips, tex_s1 may already show the extra line before clips throws. The replay button
            // is shown here so playback can restart from clip 0.
            var reply=findViewById<ImageView>(R.id.replayy)
            reply.visibility=View.VISIBLE
            // After stop(), the player holds the last clip that loaded successfully. prepare()
            // brings it back to a prepared state, so a later play() tap starts that clip again
            // from the beginning.
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }
    /**
     * Steps back one clip from the back button. It hides the replay button first, because stepping
     * back from the end resumes normal playback. It then stops the audio, shows the pause icon and
     * runs the same grow animation on tex_s1 as next(). Finally it loads the entries at index-1.
     */
    fun previous(){
        var re=findViewById<ImageView>(R.id.replayy)
        re.visibility=View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val scale = ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f)
        scale.duration = 600
        scale.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(scale)
        try {
            // At index 0 this gives -1, so verses[-1] throws and the catch block restarts clip 0.
            // After the end, index holds 4 and this gives 3, which replays the last clip.
            index = index!! - 1
            val ltr1v = findViewById<View>(R.id.tex_s1) as TextView
            ltr1v.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the row of the clip that was just left, which is the new index plus one. For
            // example, going from index 2 to 1 hides ff2, while going from 1 to 0 hides ff1.
            when (index!! + 1) {
                1 ->{
                    val star18 = findViewById<View>(R.id.ff1)as LinearLayout
                    star18.visibility= View.GONE
                }
                2 ->{
                    val star18 = findViewById<View>(R.id.ff2)as LinearLayout
                    star18.visibility= View.GONE
                }
                3 ->{
                    val star18 = findViewById<View>(R.id.ff3)as LinearLayout
                    star18.visibility= View.GONE
                }
                4 ->{
                    val star18 = findViewById<View>(R.id.ff4)as LinearLayout
                    star18.visibility= View.GONE
                }
                5 ->{
                    val star18 = findViewById<View>(R.id.ff5)as LinearLayout
                    star18.visibility= View.GONE
                }
                6 ->{
                    val star18 = findViewById<View>(R.id.ff6)as LinearLayout
                    star18.visibility= View.GONE
                }
                7 ->{
                    val star18 = findViewById<View>(R.id.ff7)as LinearLayout
                    star18.visibility= View.GONE
                }
                8 ->{
                    val star18 = findViewById<View>(R.id.ff8)as LinearLayout
                    star18.visibility= View.GONE
                }
                9 ->{
                    val star18 = findViewById<View>(R.id.ff9)as LinearLayout
                    star18.visibility= View.GONE
                }
                10 ->{
                    val star18 = findViewById<View>(R.id.ff10)as LinearLayout
                    star18.visibility= View.GONE
                }
                11 ->{
                    val star18 = findViewById<View>(R.id.ff11)as LinearLayout
                    star18.visibility= View.GONE
                }
                12 ->{
                    val star18 = findViewById<View>(R.id.ff12)as LinearLayout
                    star18.visibility= View.GONE
                }
                13 ->{
                    val star18 = findViewById<View>(R.id.ff13)as LinearLayout
                    star18.visibility= View.GONE
                }
                14 ->{
                    val star18 = findViewById<View>(R.id.ff14)as LinearLayout
                    star18.visibility= View.GONE
                }
                15 ->{
                    val star18 = findViewById<View>(R.id.ff15)as LinearLayout
                    star18.visibility= View.GONE
                }
                16 ->{
                    val star18 = findViewById<View>(R.id.ff16)as LinearLayout
                    star18.visibility= View.GONE
                }
                17 ->{
                    val star18 = findViewById<View>(R.id.ff17)as LinearLayout
                    star18.visibility= View.GONE
                }
                18 ->{
                    val star18 = findViewById<View>(R.id.ff18)as LinearLayout
                    star18.visibility= View.GONE
                }
                19 ->{
                    val star18 = findViewById<View>(R.id.ff19)as LinearLayout
                    star18.visibility= View.GONE
                }
            }
        } catch (e: Exception) {
            // Runs only when stepping back from index 0. It puts everything back to the state
            // onCreate sets up: it hides ff1 to ff19 and reloads clip 0 and its text.
            sound!!.stop()
            // index is set before the lookups below, so verses and clips are read at a valid
            // position. If it were left at -1, these lookups would throw outside any try block.
            index = 0
            val star1 = findViewById<View>(R.id.ff1)as LinearLayout
            star1.visibility= View.GONE
            val star2 = findViewById<View>(R.id.ff2)as LinearLayout
            star2.visibility= View.GONE
            val star3 = findViewById<View>(R.id.ff3)as LinearLayout
            star3.visibility= View.GONE
            val star4 = findViewById<View>(R.id.ff4)as LinearLayout
            star4.visibility= View.GONE
            val star5 = findViewById<View>(R.id.ff5)as LinearLayout
            star5.visibility= View.GONE
            val star6 = findViewById<View>(R.id.ff6)as LinearLayout
            star6.visibility= View.GONE
            val star7 = findViewById<View>(R.id.ff7)as LinearLayout
            star7.visibility= View.GONE
            val star8 = findViewById<View>(R.id.ff8)as LinearLayout
            star8.visibility= View.GONE
            val star9 = findViewById<View>(R.id.ff9)as LinearLayout
            star9.visibility= View.GONE
            val star10 = findViewById<View>(R.id.ff10)as LinearLayout
            star10.visibility= View.GONE
            val star11 = findViewById<View>(R.id.ff11)as LinearLayout
            star11.visibility= View.GONE
            val star12 = findViewById<View>(R.id.ff12)as LinearLayout
            star12.visibility= View.GONE
            val star13 = findViewById<View>(R.id.ff13)as LinearLayout
            star13.visibility= View.GONE
            val star14 = findViewById<View>(R.id.ff14)as LinearLayout
            star14.visibility= View.GONE
            val star15 = findViewById<View>(R.id.ff15)as LinearLayout
            star15.visibility= View.GONE
            val star16 = findViewById<View>(R.id.ff16)as LinearLayout
            star16.visibility= View.GONE
            val star17 = findViewById<View>(R.id.ff17)as LinearLayout
            star17.visibility= View.GONE
            val star18 = findViewById<View>(R.id.ff18)as LinearLayout
            star18.visibility= View.GONE
            val star19 = findViewById<View>(R.id.ff19)as LinearLayout
            star19.visibility= View.GONE







            val ltr1v = findViewById<View>(R.id.tex_s1) as TextView
            ltr1v.text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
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
    //مدير الصوتيات
    override fun onAudioFocusChange(focusChange: Int) {
        // Changes playback when another app takes or returns audio focus, as requested in
        // requestAudioFocus().
        when (focusChange) {
            // Permanent loss stops playback but keeps the player, so the buttons still work.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying()) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            // A short interruption only pauses. playing and the icon stay as they are, so the
            // player can be resumed from the same position.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                if (sound!!.isPlaying()) sound!!.pause()
            // When only ducking is needed, both channels drop to a tenth of full volume while
            // playback continues.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                if (sound!!.isPlaying()) sound!!.setVolume(
                        0.1f,
                        0.1f
                )
            // Sets full volume again after a duck. It does not restart audio that a transient loss
            // paused.
            AudioManager.AUDIOFOCUS_GAIN ->
                if (sound!! != null)
                    sound!!.setVolume(1.0f, 1.0f)
        }
    }


    /**
     * Asks for permanent audio focus on the music stream, with this activity as the listener that
     * onAudioFocusChange() serves. It returns true only if the request was granted; onCreate does
     * not check the result.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN

        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives up the focus taken in requestAudioFocus(). It returns true when the system reports
     * that the release was granted.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }

    //ﻟﻋب اﻟﺻﻮت
    fun play(view: View) {

        // When playing is true, this pauses and shows the play icon. When false, it
        // resumes from the paused position.
        playing = if (playing) {
            sound!!.pause()//إﻳﻗﺎف
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
            false
        } else {
            // start() resumes a paused player where it stopped. It also plays a player that was
            // just prepared after a stop, from its beginning.
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            true
        }
    }

    //ﺕﻛﺮﺍﺭ اﻟﺻﻮت
    var playing = true
    /**
     * false matches the listener set in onCreate, where the end of a clip moves on. looop() flips
     * this flag after swapping the listener, so the flag always names the mode that is currently
     * set.
     */
    var looping = false
    /**
     * Toggles between repeating the current clip and auto-advancing. It flips its own flag,
     * looping, so the next play() tap is unchanged.
     */
    fun looop(view: View) {
        // Turning repeat on makes the end of a clip play the same clip again. next() and
        // previous() never replace the listener, so repeat mode stays on across manual stepping.
        if (!looping) {
            val anim = ObjectAnimator.ofFloat(
                findViewById<View>(R.id.looop) as ImageView, "rotation",
                5f, 5f, 5f, -5f, 0f
            )
            // repeatCount 10 plays the wiggle 11 times at 100 ms each, about 1.1 seconds in total.
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // start() on a clip that has just finished plays it again from the start. The pause
            // icon is set because the audio is running again.
            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay)
                    .setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(
                this,
                "تكرار الاية باستمرار", Toast.LENGTH_SHORT
            ).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val anim = ObjectAnimator.ofFloat(
                findViewById<View>(R.id.looop) as ImageView, "rotation",
                5f, 5f, 5f, -5f, 0f
            )
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Turning repeat off puts back the listener from onCreate, so the end of a clip moves
            // on to the next one.
            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(
                this,
                "ايقاف التكرار والتشغيل التلقائى",
                Toast.LENGTH_SHORT
            ).show()
            findViewById<ImageView>(R.id.looop)
                .setBackgroundResource(R.drawable.rep2)
        }
        // The flip comes after the branch, so the branch always reads the mode that was active
        // before the tap.
        looping = if (looping) false else true
    }

    /////////ﺰﻳﺭ/////
    fun back_activity(view: View) {
        // Stops any audio that is playing before closing the screen. Either branch ends the
        // activity, and the player itself is released later in onDestroy.
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Does the same as back_activity when the system back button is pressed. It does not call
     * super, so finish() alone closes the screen.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Releases the audio focus and the player when the activity is destroyed.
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
        // release() comes last. Calling isPlaying or stop on the player after release is not
        // valid.
        sound!!.release()
    }
}
