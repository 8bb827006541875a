/*
 * Shows one verse at a time on a full-screen landscape screen and plays its matching audio clip
 * through a single MediaPlayer that is reused for every clip. The shared index selects both the
 * verse text from the s24 string array and the clip from clips. next() and previous() move the
 * index by one, reload the player with reset, setDataSource, prepare and start, and show or hide
 * the numbered ff panels. Running past either end is detected only by the exception it raises:
 * next() turns it into a replay prompt, and previous() turns it into a restart at the first verse.
 * Audio focus is requested in onCreate and given up in onDestroy, and looop() switches the
 * completion listener between advancing and repeating the current clip.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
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
 * The activity is its own focus listener, so the same instance is passed both when requesting
 * focus and when abandoning it, and abandoning only takes effect for the listener that requested.
 */
class S24 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    var s: Int = 0
    lateinit var mAdView : AdView
    var sound: MediaPlayer? = null
    lateinit var mycustum : Typeface
    var verses: Array<String>? = null
    /**
     * Set to 0 in onCreate before anything reads it, and every later reader unwraps it with !!.
     * While a clip plays it stays within 0..20.
     */
    var index: Int? = null
    lateinit var audioManager:AudioManager

    /**
     * There are 21 raw clips, and entry i is played with verses[i]. The order must therefore match
     * the s24 string array, and adding a verse means adding to both.
     */
    var clips: Array<Int> = arrayOf(R.raw.s241,R.raw.s242,R.raw.s243,R.raw.s244,R.raw.s245,R.raw.s246
                                                 ,R.raw.s247,R.raw.s248,R.raw.s249,R.raw.s2410,R.raw.s2411
                                                 ,R.raw.s2412,R.raw.s2413,R.raw.s2414,R.raw.s2415,R.raw.s2416
                                                 ,R.raw.s2417,R.raw.s2418,R.raw.s2419,R.raw.s2420,R.raw.s2421)
    /**
     * Play state, flipped by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * True while the completion listener repeats the current clip. Only looop() changes it, so
     * replay, next() and previous() keep whichever mode was last chosen.
     */
    var looping = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s18)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mAdView=findViewById(R.id.adView)
        val adRequest=AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // Arabic font for the title
        mycustum=Typeface.createFromAsset(getAssets(),"font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).text="سورة الليل"


        // index must be assigned before verses and clips are read, because both are accessed
        // through index!!.
        index=0
        verses=resources.getStringArray(R.array.s24)
        findViewById<TextView>(R.id.tex_s1).text=verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly. Every later clip is loaded into this same instance rather than into a new
        // player.
        sound=MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        // Focus is requested after playback has started and the result is ignored, so the first
        // clip plays even if focus is refused.
        requestAudioFocus()
        // ff0 is the panel for verse 0. Replay and previous() only hide ff1 to ff24, so ff0 stays
        // visible.
        findViewById<LinearLayout>(R.id.ff0).setVisibility(View.VISIBLE)


        findViewById<ImageView>(R.id.pforward).setOnClickListener{

            next()

        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener{

            previous()

        }
        // Every finished clip advances to the next one through next(). looop() replaces this
        // listener and later puts an equivalent one back.
        sound!!.setOnCompletionListener {

            next()

        }

        // Replay rewinds to verse 0. It clears every panel above ff0, marks the state as playing
        // and loads the first clip into the existing player. The looping flag and the current
        // completion listener are left as they are.
        findViewById<ImageView>(R.id.replayy).setOnClickListener{
            findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing=true
            // stop() is followed by reset(), which returns the player to the idle state so that
            // setDataSource can accept the first clip again.
            sound!!.stop()
            index=0
            findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff20).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff21).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff22).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff23).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff24).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tex_s1).text=verses!![index!!]
                // The descriptor points into the app package, so startOffset and declaredLength
                // limit the player to this clip's bytes. It is closed after prepare() and start().
                var afd=resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()

        }

    }

    /**
     * Advances one verse. It stops the current clip, shows the pause icon, animates the text and
     * then loads index+1. For example, from index 3 it shows verses[4], plays clips[4] and makes
     * ff4 visible. Earlier panels are not hidden, so panels accumulate as the verses advance.
     */
    fun next()
    {
        sound!!.stop()

        // The pause icon is shown because a new clip is about to play. playing is set to match.
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true

        // Scales the text from nothing to full size around its own centre. The
        // OvershootInterpolator makes it grow slightly past full size before it settles, and the
        // whole animation takes 600 ms.
        val animation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        animation.duration=600
        animation.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(animation)
        // Running past the end has no bounds check. Either clips[21] or a missing string in
        // verses throws, and the catch shows the replay button instead.
        try {


            // The index is raised before anything can throw. After the last clip (index 20 of the
            // 21 entries in clips) it therefore stays one past the end, at 21, even though
            // nothing new plays.
            index=index!!+1
            // verses is read before clips, so if the string array is shorter than clips, the text
            // lookup fails first and no new clip is loaded.
            findViewById<TextView>(R.id.tex_s1).text=verses!![index!!]
            var afd=resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor,
                afd.startOffset,
                afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Shows the panel whose number equals the new index, so a move to index 7 makes ff7
            // visible.
            when(index){

                1->findViewById<LinearLayout>(R.id.ff1).setVisibility(View.VISIBLE)
                2->findViewById<LinearLayout>(R.id.ff2).setVisibility(View.VISIBLE)
                3->findViewById<LinearLayout>(R.id.ff3).setVisibility(View.VISIBLE)
                4->findViewById<LinearLayout>(R.id.ff4).setVisibility(View.VISIBLE)
                5->findViewById<LinearLayout>(R.id.ff5).setVisibility(View.VISIBLE)
                6->findViewById<LinearLayout>(R.id.ff6).setVisibility(View.VISIBLE)
                7->findViewById<LinearLayout>(R.id.ff7).setVisibility(View.VISIBLE)
                8->findViewById<LinearLayout>(R.id.ff8).setVisibility(View.VISIBLE)
                9->findViewById<LinearLayout>(R.id.ff9).setVisibility(View.VISIBLE)
                10->findViewById<LinearLayout>(R.id.ff10).setVisibility(View.VISIBLE)
                11->findViewById<LinearLayout>(R.id.ff11).setVisibility(View.VISIBLE)
                12->findViewById<LinearLayout>(R.id.ff12).setVisibility(View.VISIBLE)
                13->findViewById<LinearLayout>(R.id.ff13).setVisibility(View.VISIBLE)
                14->findViewById<LinearLayout>(R.id.ff14).setVisibility(View.VISIBLE)
                15->findViewById<LinearLayout>(R.id.ff15).setVisibility(View.VISIBLE)
                16->findViewById<LinearLayout>(R.id.ff16).setVisibility(View.VISIBLE)
                17->findViewById<LinearLayout>(R.id.ff17).setVisibility(View.VISIBLE)
                18->findViewById<LinearLayout>(R.id.ff18).setVisibility(View.VISIBLE)
                19->findViewById<LinearLayout>(R.id.ff19).setVisibility(View.VISIBLE)
                20->findViewById<LinearLayout>(R.id.ff20).setVisibility(View.VISIBLE)
                21->findViewById<LinearLayout>(R.id.ff21).setVisibility(View.VISIBLE)
                22->findViewById<LinearLayout>(R.id.ff22).setVisibility(View.VISIBLE)
                23->findViewById<LinearLayout>(R.id.ff23).setVisibility(View.VISIBLE)
                24->findViewById<LinearLayout>(R.id.ff24).setVisibility(View.VISIBLE)
            }

        }catch (e:Exception){
            // Past the last verse: offer replay
            findViewById<ImageView>(R.id.replayy).setVisibility(View.VISIBLE)
            // stop() left the player in the stopped state. When the failure came before reset(),
            // prepare() readies the last loaded clip again, so a later play() tap, which calls
            // start(), replays that clip.
            sound!!.prepare()
            // Setting playing to false along with the play icon makes the next play() tap take its
            // start() branch.
            playing=false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }

    }
    /**
     * Steps back one verse using the same animation and loading sequence as next(). It always
     * hides the replay button first, because moving back leaves the end state.
     */
    fun previous()
    {
            findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
            sound!!.stop()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing=true


            val animation = ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

            animation.duration=600
            animation.interpolator = OvershootInterpolator()
            findViewById<TextView>(R.id.tex_s1).startAnimation(animation)
            try {

                // At index 0 this becomes -1, so verses!![-1] throws. The catch then restarts
                // from the first clip rather than leaving index negative.
                index=index!!-1
                findViewById<TextView>(R.id.tex_s1).text=verses!![index!!]
                var afd=resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()

                // Stepping back hides the panel of the verse being left, one above the new index.
                when(index!!+1){

                    // For example, moving from index 5 to 4 hides ff5. If next() had run off the
                    // end and left index at 21, the step back gives 20 and hides ff21.
                    1->findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
                    2->findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
                    3->findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
                    4->findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
                    5->findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
                    6->findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
                    7->findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
                    8->findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
                    9->findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
                    10->findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
                    11->findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
                    12->findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
                    13->findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
                    14->findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
                    15->findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
                    16->findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
                    17->findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
                    18->findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
                    19->findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
                    20->findViewById<LinearLayout>(R.id.ff20).setVisibility(View.GONE)
                    21->findViewById<LinearLayout>(R.id.ff21).setVisibility(View.GONE)
                    22->findViewById<LinearLayout>(R.id.ff22).setVisibility(View.GONE)
                    23->findViewById<LinearLayout>(R.id.ff23).setVisibility(View.GONE)
                    24->findViewById<LinearLayout>(R.id.ff24).setVisibility(View.GONE)
                }

            }catch (e:Exception){
                // Stepped back before the first verse: restart from the beginning

                findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)

                // Rebuilds the starting state in the same way as the replay button: index 0, every
                // panel above ff0 hidden, and the first clip loaded and played.
                sound!!.stop()
                index=0
                findViewById<LinearLayout>(R.id.ff1).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff2).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff3).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff4).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff5).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff6).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff7).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff8).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff9).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff10).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff11).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff12).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff13).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff14).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff15).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff16).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff17).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff18).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff19).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff20).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff21).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff22).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff23).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ff24).setVisibility(View.GONE)

                findViewById<TextView>(R.id.tex_s1).text=verses!![index!!]
                var afd=resources.openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor,
                    afd.startOffset,
                    afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()


            }
    }
    /**
     * Handles focus changes reported by the system for the single player. Only permanent loss
     * updates playing and the icon. Transient loss pauses without changing them, and ducking only
     * lowers the volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN ->               /*** get audio focus *  */
                if (sound!! != null) {

                    sound!!.setVolume(1f, 1f) // volume to maximum
                }
            AudioManager.AUDIOFOCUS_LOSS -> {             /***  Lost focus for an unbounded amount of time:
             * stop playback, but keep the player so the screen stays usable  */
                if (sound!!.isPlaying) {
                    // A stopped player cannot start() again until it is prepared, so prepare()
                    // here keeps play() usable. The clip then plays from its beginning.
                    sound!!.stop()
                    sound!!.prepare()
                    // playing is set to false together with the play icon, so the next play() tap
                    // calls start() rather than pause().
                    playing=false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->               /*** Lost focus for a short time, but we have to stop playback. We don't release
             * the media because playback is likely to resume  */
                if (sound!!.isPlaying) {
                    sound!!.pause()
                }
            // A volume of 0.1f on both channels is a tenth of full level. It is raised back to 1f
            // on AUDIOFOCUS_GAIN.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->               /*** Lost focus for a short time, but it's ok to keep playing at an attenuated
             * level  */
                if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f) // turn volume down
        }
    }

    /**
     * Also initialises the lateinit audioManager, which removeAudioFocus() needs later. It
     * requests permanent focus on the music stream and returns true only when the request is
     * granted. It is called only from onCreate.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,  // Use the music stream.
            AudioManager.AUDIOFOCUS_GAIN  // Request permanent focus.
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * audioManager must already have been assigned by requestAudioFocus(). Focus is given back
     * using the same listener instance that requested it.
     */
    private fun removeAudioFocus(): Boolean {
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this))
    }


    /**
     * Stops the clip if it is still playing and then closes the screen in either case. The player
     * itself is released later, in onDestroy.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        }
        else {
            finish()
        }
    }

    /**
     * Gives up audio focus, stops any clip that is playing and finally releases the player.
     * Nothing may use sound after release(), including listeners that fire late.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        }
        else {
            finish()
        }
        sound!!.release()
    }
    /**
     * Toggle for the play/pause button. It is driven by the playing flag rather than by asking the
     * player, so the other methods must keep that flag matched to what the player is doing.
     */
    fun play(view: View)
    {

        // If playing, the clip pauses and the play icon is shown. Otherwise playback resumes
        // from the paused position.
        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }
        else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

        }
        playing=!playing


    }
    /**
     * Toggles repeat mode. While it is on, each finished clip restarts instead of advancing;
     * turning it off installs a listener that calls next() again. Both branches wiggle the button,
     * show a toast and swap the button image.
     */
    fun looop(view: View)
    {

        if (!looping) {

            // The rotation keyframes are 5, 5, 5, -5 and 0 degrees over 100 ms. With repeatCount
            // 10 the animation runs 11 times in total, about 1.1 s of wiggling.
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()


            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                // Calling start() on a player that has finished restarts the same clip from the
                // beginning, and index is not changed.
                sound!!.start()

            }


            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        }
        else {

            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()


            sound!!.setOnCompletionListener {
                next()

            }

            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        looping=!looping

    }
    /**
     * Handler for the close button. It behaves like onBackPressed(): it stops the clip if it is
     * playing and then finishes the activity.
     */
    fun back_activity(view: View)
    {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        }
        else {
            finish()
        }
    }
}
