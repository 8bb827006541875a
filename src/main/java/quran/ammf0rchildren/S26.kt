/*
 * Plays a surah verse by verse on a landscape, full-screen screen with a banner ad. Each step
 * shows one string from verses and plays the raw clip at the same position in clips, using a
 * single MediaPlayer that is reset and refilled rather than recreated. index is the shared cursor:
 * next and previous move it, and panels ff1 to ff19 are shown or hidden so that panels 1 through
 * index are visible. When a clip completes, next is called by default, so verses advance on their
 * own, while looop swaps that listener to repeat the current clip. The playing flag drives the
 * play button's icon, and audio focus is requested after the first clip starts and abandoned in
 * onDestroy.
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

@Suppress("DEPRECATION")
@SuppressLint("Registered")
class S26 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    lateinit var audioManager: AudioManager
    /**
     * Cursor into both clips and verses. It is nullable but set to 0 in onCreate before any
     * listener can fire, and every index!! read relies on that order.
     */
    var index: Int? = null
    /**
     * The one player reused for every verse. It is created in onCreate and released in onDestroy,
     * so every other method assumes it is non-null.
     */
    var sound: MediaPlayer? = null
    var s = 0
    /**
     * True while playback is meant to be running. play() reads it to choose pause or start, and
     * next, previous and the replay button set it back to true because they always start a clip.
     */
    var playing = true
    /**
     * Records which completion listener is installed: false means next() auto-advances, true means
     * the current clip repeats.
     */
    var looping = false
    lateinit var mAdView: AdView
    /**
     * Twenty clips, indices 0 to 19. Each index must match the same entry in verses, and panels
     * ff1 to ff19 stand for indices 1 to 19.
     */
    var clips = arrayOf(R.raw.s261,R.raw.s262,R.raw.s263,R.raw.s264,R.raw.s265,R.raw.s266,R.raw.s267,R.raw.s268
            ,R.raw.s269,R.raw.s2610,R.raw.s2611,R.raw.s2612,R.raw.s2613,R.raw.s2614,R.raw.s2615,R.raw.s2616,R.raw.s2617,R.raw.s2618,R.raw.s2619,R.raw.s2620)

    var verses : Array<String>? = null
    lateinit var mycustum:Typeface
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The banner ad is loaded with a default request built from AdRequest.Builder.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mycustum  = Typeface.createFromAsset(assets , "font/ar.ttf")
        // Only the title view gets the custom font here; tex_s1 keeps the font from its layout.
        findViewById<TextView>(R.id.tex_name).typeface = mycustum
        findViewById<TextView>(R.id.tex_name).text = "سورة البلد"

        index = 0
        // This array is read with the same index as clips, so it needs at least 20 entries in the
        // same order.
        verses = resources.getStringArray(R.array.s26)

        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        // Later verses instead go through reset, setDataSource and prepare on this same object.
        sound  = MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        requestAudioFocus()
        // ff0 is shown once here, and no path in this class hides it again.
        findViewById<LinearLayout>(R.id.ff0).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.pforward).setOnClickListener { next() }

        findViewById<ImageView>(R.id.ppack).setOnClickListener { previous() }
        // The default listener gives auto-advance: each finished clip moves on to the next verse.
        sound!!.setOnCompletionListener {
            next()
        }
        // The replay button is shown only by the catch block in next, after the last verse. It
        // rewinds to verse 0, hides every progress panel and plays the first clip again.
        findViewById<ImageView>(R.id.replayy).setOnClickListener {

            findViewById<ImageView>(R.id.replayy).visibility = View.GONE
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE

            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            // An AssetFileDescriptor lets the player read the raw resource at its offset and
            // length inside the package. reset must come before setDataSource, because a stopped
            // player cannot take a new source.
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor?.close()

        }

    }

    /**
     * Advances one verse: stops the current clip, animates the verse text, raises index, then
     * loads and starts the matching clip and reveals the panel for the new index. For example, at
     * index 4 it moves to 5, plays clips[5] and makes ff5 visible.
     */
    fun next(){
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the text from zero to full size around its own centre over 600 ms. With the
        // overshoot interpolator, it grows slightly past full size before settling.
        val animation = ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(animation)
        try {
            // index is raised before the lookups, so past the end it is left one beyond the last
            // verse when verses!![index!!] or clips[index!!] throws. With 20 clips, index becomes
            // 20 and control jumps to the catch.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor?.close()

            // Index 0 has no case because ff0 stays visible from onCreate.
            when(index){

                1 -> {findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE}
                2 -> {findViewById<LinearLayout>(R.id.ff2).visibility = View.VISIBLE}
                3 -> {findViewById<LinearLayout>(R.id.ff3).visibility = View.VISIBLE}
                4 -> {findViewById<LinearLayout>(R.id.ff4).visibility = View.VISIBLE}
                5 -> {findViewById<LinearLayout>(R.id.ff5).visibility = View.VISIBLE}
                6 -> {findViewById<LinearLayout>(R.id.ff6).visibility = View.VISIBLE}
                7 -> {findViewById<LinearLayout>(R.id.ff7).visibility = View.VISIBLE}
                8 -> {findViewById<LinearLayout>(R.id.ff8).visibility = View.VISIBLE}
                9 -> {findViewById<LinearLayout>(R.id.ff9).visibility = View.VISIBLE}
                10 -> {findViewById<LinearLayout>(R.id.ff10).visibility = View.VISIBLE}
                11 -> {findViewById<LinearLayout>(R.id.ff11).visibility = View.VISIBLE}
                12 -> {findViewById<LinearLayout>(R.id.ff12).visibility = View.VISIBLE}
                13 -> {findViewById<LinearLayout>(R.id.ff13).visibility = View.VISIBLE}
                14 -> {findViewById<LinearLayout>(R.id.ff14).visibility = View.VISIBLE}
                15 -> {findViewById<LinearLayout>(R.id.ff15).visibility = View.VISIBLE}
                16 -> {findViewById<LinearLayout>(R.id.ff16).visibility = View.VISIBLE}
                17 -> {findViewById<LinearLayout>(R.id.ff17).visibility = View.VISIBLE}
                18 -> {findViewById<LinearLayout>(R.id.ff18).visibility = View.VISIBLE}
                19 -> {findViewById<LinearLayout>(R.id.ff19).visibility = View.VISIBLE}

            }
        }
        catch (e: java.lang.Exception)   {

                // End of the surah. The replay button appears, and the player, stopped at the top
                // of next, is prepared again with the last loaded clip so that play() can start
                // it; the flag and icon switch to the paused state.
                findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
                sound!!.prepare()
                playing = false
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }

    }

    /**
     * Steps back one verse. The replay button is hidden because moving back leaves the end state.
     */
    fun previous(){

        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation = ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(animation)
        try {
            // For example, from index 3 it becomes 2 and plays clips[2], and the when below hides
            // ff3, the panel of the verse just left. From index 0 it becomes -1, and the array
            // read throws into the catch.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            descriptor?.close()
            when(index!! + 1){

                1 -> {findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE}
                2 -> {findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE}
                3 -> {findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE}
                4 -> {findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE}
                5 -> {findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE}
                6 -> {findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE}
                7 -> {findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE}
                8 -> {findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE}
                9 -> {findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE}
                10 -> {findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE}
                11 -> {findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE}
                12 -> {findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE}
                13 -> {findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE}
                14 -> {findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE}
                15 -> {findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE}
                16 -> {findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE}
                17 -> {findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE}
                18 -> {findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE}
                19 -> {findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE}

            }
        }catch (e : java.lang.Exception){

            // Stepped before the first verse: start over from the beginning
            sound!!.stop()
            // The hide list must name every panel from ff1 to ff19, matching the replay button, or
            // a panel from the earlier position stays visible.
            index = 0
            findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE

            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)

            sound!!.prepare()
            sound!!.start()
            descriptor?.close()

        }

    }



    /**
     * i is the focus change code. Only four codes are handled, and any other is ignored.
     */
    override fun onAudioFocusChange(i: Int) {

        when (i) {

            // Full volume is set back whether or not the player is playing at this point.
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }
            // Permanent loss stops playback and prepares the player again so a later play() tap
            // can start it. The flag and icon switch to the paused state so they match.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                // The player is only stopped, not released, so later taps can still use it.
            }
            // A transient loss pauses the player without changing playing or the icon, and a later
            // gain only restores the volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if(sound!!.isPlaying)sound!!.pause()
            // Ducking lowers both channels to a tenth of full volume, and AUDIOFOCUS_GAIN brings
            // them back to 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if(sound!!.isPlaying) {sound!!.setVolume(0.1f, 0.1f)}
        }

    }

    /**
     * Asks for long-term focus on the music stream with this activity as the listener. It returns
     * true only when the request is granted at once, and it is also where audioManager gets
     * assigned.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Uses the audioManager set in requestAudioFocus, so it must run after that call; onCreate
     * ensures that order.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }
    /**
     * Toggles between pause and resume and swaps the button icon to match. looop keeps its own
     * flag.
     */
    fun play(view: View) {

        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    /**
     * Toggles between repeating the current clip and auto-advancing by replacing the player's
     * completion listener. Either way, the button wiggles and a short toast announces the new
     * mode.
     */
    fun looop(view:View){
              if (!looping){
                  // Rotation keyframes of 5, 5, 5, -5 and 0 degrees take 100 ms per run. With 10
                  // repeats, the shake runs 11 times for about 1.1 s.
                  val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5F, 5F,5f, -5F, 0F)
                  anim.repeatCount = 10
                  anim.duration = 100
                  anim.start()
                  // On completion, the same clip starts again from the completed state, and the
                  // icon is set to pause since playback resumes.
                  sound!!.setOnCompletionListener {
                      findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                      sound!!.start()
                  }
                  Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
                  findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
              }
              else {
                  val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5F, 5F,5f, -5F, 0F)
                  anim.repeatCount = 10
                  anim.duration = 100
                  anim.start()
                  // Restores the same auto-advance listener that onCreate installs.
                  sound!!.setOnCompletionListener {
                     next()
                  }

                  Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
                  findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
              }
              looping = !looping
    }
    /**
     * Stops any audio that is playing, then closes the screen; both branches call finish.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Handles the system back button the same way back_activity handles its view: stop if playing,
     * then finish.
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
     * Abandons focus, stops the player if it is still playing, and then releases it.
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
        // Release frees the native player. It comes last so that the isPlaying check above still
        // runs on a live player.
        sound!!.release()
    }

}
