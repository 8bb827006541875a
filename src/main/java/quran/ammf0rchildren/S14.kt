/*
 * Runs a landscape, full-screen player that steps through a surah one clip at a time and shows
 * each verse's text above its audio. A single MediaPlayer is created for clip 0 in onCreate and
 * then reused. next(), previous() and the replay button each stop it, move index, look up verses
 * and clips at the new index, and reload the player with reset, setDataSource, prepare and start.
 * The player's completion listener drives the steps: it calls next() by default, or restarts the
 * same clip once looop() switches it. Running off either end of the arrays throws inside next() or
 * previous(), and their catch blocks turn that into an end state with a replay button or a jump
 * back to the start. Audio focus is requested before the first clip, changes arrive in
 * onAudioFocusChange, and focus is abandoned in onDestroy.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Plays one surah clip by clip. clips holds the clip for each step and verses the matching
 * text, both read at the same index, and each forward step reveals panel ffN for step N.
 */
class S14 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * The one player used for every clip. It is created already prepared in onCreate and reloaded
     * in place afterwards, so every method below treats it as non-null once onCreate has run.
     */
    var sound: MediaPlayer? = null
    /**
     * Typeface loaded from the app's assets in onCreate and applied to the surah title.
     */
    lateinit var mycustum: Typeface
    /**
     * Position shared by verses, clips and the ffN panels. It starts at 0, can stay one past the
     * last valid entry after next() fails, and briefly becomes -1 inside previous() when stepping
     * back from the first clip.
     */
    var index :Int? = null
    /**
     * Play state: true while a clip plays. play() reads and flips it; looop() keeps its own flag,
     * looping.
     */
    var playing = true
    /**
     * False while the completion listener advances with next(), and true after looop() switches it
     * to restart the same clip. Only looop() reads or flips it.
     */
    var looping = false
    lateinit var mAdView: AdView
    /**
     * Verse texts from the s14 string-array resource, read with the same index as clips. Its
     * lookup comes first in every load, so if it is the shorter array it is the one that fails
     * first.
     */
    var verses: Array<String>? = null
    /**
     * Assigned inside requestAudioFocus(), so removeAudioFocus() depends on that call having
     * already run.
     */
    lateinit var audioManager: AudioManager
    var s :Int =0

    /**
     * Eight raw clips with valid indexes 0 to 7. When next() asks for index 8, the lookup throws
     * and playback ends.
     */
    var clips = arrayOf(R.raw.s14_1,R.raw.s14_2,R.raw.s14_3,R.raw.s14_4
        ,R.raw.s14_5,R.raw.s14_6,R.raw.s14_7,R.raw.s14_8)



    /**
     * Builds the screen and starts clip 0 at once. requestAudioFocus() must run here because it
     * assigns audioManager, which onDestroy later uses to abandon focus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is fixed to landscape before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )



        // The banner ad loads with a default request and takes no part in playback.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).typeface = mycustum
        findViewById<TextView>(R.id.tex_name).setText("سورة التكاثر")


        // Starts at the first verse; ff0 is shown below as the panel for this step and no handler
        // ever hides it.
        index =  0

        verses = resources.getStringArray(R.array.s14)

        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]


        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // directly. Later clips instead go through reset, setDataSource and prepare on this same
        // instance.
        sound = MediaPlayer.create(this, clips[index!!])
        // Focus is requested before start() so that focus changes reach onAudioFocusChange while
        // the first clip plays.
        requestAudioFocus()
        sound!!.start()
        findViewById<LinearLayout>(R.id.ff0).isVisible = true
        findViewById<ImageView>(R.id.pforward).setOnClickListener {
            next()
        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener {
            previous()
        }
        // Default auto-advance: when a clip ends, next() loads the following one. looop() replaces
        // this listener and can put it back.
        sound!!.setOnCompletionListener {
            next()
        }

        // Replay restarts from clip 0. It hides every panel from ff1 to ff19 while ff0 stays
        // visible, and sets the icon and the playing flag to the playing state.
        findViewById<ImageView>(R.id.replayy).setOnClickListener {
            findViewById<ImageView>(R.id.replayy).isVisible = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).isVisible = false
            findViewById<LinearLayout>(R.id.ff2).isVisible = false
            findViewById<LinearLayout>(R.id.ff3).isVisible = false
            findViewById<LinearLayout>(R.id.ff4).isVisible = false
            findViewById<LinearLayout>(R.id.ff5).isVisible = false
            findViewById<LinearLayout>(R.id.ff6).isVisible = false
            findViewById<LinearLayout>(R.id.ff7).isVisible = false
            findViewById<LinearLayout>(R.id.ff8).isVisible = false
            findViewById<LinearLayout>(R.id.ff9).isVisible = false
            findViewById<LinearLayout>(R.id.ff10).isVisible = false
            findViewById<LinearLayout>(R.id.ff11).isVisible = false
            findViewById<LinearLayout>(R.id.ff12).isVisible = false
            findViewById<LinearLayout>(R.id.ff13).isVisible = false
            findViewById<LinearLayout>(R.id.ff14).isVisible = false
            findViewById<LinearLayout>(R.id.ff15).isVisible = false
            findViewById<LinearLayout>(R.id.ff16).isVisible = false
            findViewById<LinearLayout>(R.id.ff17).isVisible = false
            findViewById<LinearLayout>(R.id.ff18).isVisible = false
            findViewById<LinearLayout>(R.id.ff19).isVisible = false

            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            // Raw resources are read through a descriptor with a start offset and declared length
            // because they sit inside the packaged app. The descriptor is closed once the player
            // has prepared and started.
            val afd = resources.openRawResourceFd(clips[index!!])
            // reset() returns the player to its idle state, the only state in which setDataSource
            // is accepted.
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            // prepare() is synchronous, so start() can run right after it.
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }

    }


    /**
     * Advances one step: stops the current clip, pops the text in, loads clip index+1, then
     * reveals the matching panel. The icon is set to "pause" and playing to true.
     */
    fun next(){

        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales the verse text from 0 to full size about its own centre. With the
        // OvershootInterpolator it briefly grows past full size before settling, over 600 ms.
        val scaleAnimation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )


        scaleAnimation.duration = 600

        val bounceInterpolator = OvershootInterpolator()

        scaleAnimation.interpolator = bounceInterpolator
        findViewById<TextView>(R.id.tex_s1).startAnimation(scaleAnimation)


        try {


            // The field is advanced before any lookup, so a failing lookup leaves it at the failed
            // position. For example, after the last clip at 7 it stays at 8.
            index = index!!+1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Maps the new index N to panel ffN, so panels build up step by step. With eight clips
            // only ff1 to ff7 can be reached here, and index 0 matches no branch.
            when {
                index == 1 -> {
                    findViewById<LinearLayout>(R.id.ff1).isVisible = true

                }
                index == 2 -> {
                    findViewById<LinearLayout>(R.id.ff2).isVisible = true

                }
                index == 3 -> {
                    findViewById<LinearLayout>(R.id.ff3).isVisible = true

                }
                index == 4 -> {
                    findViewById<LinearLayout>(R.id.ff4).isVisible = true

                }
                index == 5 -> {
                    findViewById<LinearLayout>(R.id.ff5).isVisible = true

                }
                index == 6 -> {
                    findViewById<LinearLayout>(R.id.ff6).isVisible = true

                }
                index == 7 -> {
                    findViewById<LinearLayout>(R.id.ff7).isVisible = true

                }
                index == 8 -> {
                    findViewById<LinearLayout>(R.id.ff8).isVisible = true

                }
                index == 9 -> {
                    findViewById<LinearLayout>(R.id.ff9).isVisible = true

                }
                index == 10 -> {
                    findViewById<LinearLayout>(R.id.ff10).isVisible = true

                }
                index == 11 -> {
                    findViewById<LinearLayout>(R.id.ff11).isVisible = true

                }
                index == 12 -> {
                    findViewById<LinearLayout>(R.id.ff12).isVisible = true

                }
                index == 13 -> {
                    findViewById<LinearLayout>(R.id.ff13).isVisible = true

                }
                index == 14 -> {
                    findViewById<LinearLayout>(R.id.ff14).isVisible = true

                }
                index == 15 -> {
                    findViewById<LinearLayout>(R.id.ff15).isVisible = true

                }
                index == 16 -> {
                    findViewById<LinearLayout>(R.id.ff16).isVisible = true

                }
                index == 17 -> {
                    findViewById<LinearLayout>(R.id.ff17).isVisible = true

                }
                index == 18 -> {
                    findViewById<LinearLayout>(R.id.ff18).isVisible = true

                }
                index == 19 -> {
                    findViewById<LinearLayout>(R.id.ff19).isVisible = true

                }

            }
        }catch (e: Exception) {
            // Reached when index has run past the arrays. The exception comes before reset(), so
            // the stopped player still holds the last clip; prepare() lets play() start it again.
            // The state becomes paused, with the replay button showing.
            findViewById<ImageView>(R.id.replayy).isVisible = true
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }
    /**
     * Steps back one clip and hides the panel of the clip left (new index + 1). The replay button
     * is hidden first, because stepping back leaves the end state.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).isVisible = false

        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val scaleAnimation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )


        scaleAnimation.duration = 600

        val bounceInterpolator = OvershootInterpolator()

        scaleAnimation.interpolator = bounceInterpolator
        findViewById<TextView>(R.id.tex_s1).startAnimation(scaleAnimation)


        try {
            // Stepping back from index 0 gives -1, so the verses lookup throws and the catch below
            // restarts at clip 0.
            index = index!!-1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]

            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()


            val index = index!! + 1 // the panel to hide is the one of the verse being left
            // Example: stepping back from 3 to 2 plays clip 2 and hides ff3, while ff1 and ff2
            // stay visible.
            when {
                index == 1 -> {
                    findViewById<LinearLayout>(R.id.ff1).isVisible = false

                }
                index == 2 -> {
                    findViewById<LinearLayout>(R.id.ff2).isVisible = false

                }
                index == 3 -> {
                    findViewById<LinearLayout>(R.id.ff3).isVisible = false

                }
                index == 4 -> {
                    findViewById<LinearLayout>(R.id.ff4).isVisible = false

                }
                index == 5 -> {
                    findViewById<LinearLayout>(R.id.ff5).isVisible = false

                }
                index == 6 -> {
                    findViewById<LinearLayout>(R.id.ff6).isVisible = false

                }
                index == 7 -> {
                    findViewById<LinearLayout>(R.id.ff7).isVisible = false

                }
                index == 8 -> {
                    findViewById<LinearLayout>(R.id.ff8).isVisible = false

                }
                index == 9 -> {
                    findViewById<LinearLayout>(R.id.ff9).isVisible = false

                }
                index == 10 -> {
                    findViewById<LinearLayout>(R.id.ff10).isVisible = false

                }
                index == 11 -> {
                    findViewById<LinearLayout>(R.id.ff11).isVisible = false

                }
                index == 12 -> {
                    findViewById<LinearLayout>(R.id.ff12).isVisible = false

                }
                index == 13 -> {
                    findViewById<LinearLayout>(R.id.ff13).isVisible = false

                }
                index == 14 -> {
                    findViewById<LinearLayout>(R.id.ff14).isVisible = false

                }
                index == 15 -> {
                    findViewById<LinearLayout>(R.id.ff15).isVisible = false

                }
                index == 16 -> {
                    findViewById<LinearLayout>(R.id.ff16).isVisible = false

                }
                index == 17 -> {
                    findViewById<LinearLayout>(R.id.ff17).isVisible = false

                }
                index == 18 -> {
                    findViewById<LinearLayout>(R.id.ff18).isVisible = false

                }
                index == 19 -> {
                    findViewById<LinearLayout>(R.id.ff19).isVisible = false

                }


            }
        }catch (e: Exception) {
            // Rebuilds the starting state after stepping back past the first clip. It sets index
            // 0, hides every panel from ff1 to ff19, and reloads and plays clip 0.
            sound!!.stop()
            index = 0
            findViewById<LinearLayout>(R.id.ff1).isVisible = false
            findViewById<LinearLayout>(R.id.ff2).isVisible = false
            findViewById<LinearLayout>(R.id.ff3).isVisible = false
            findViewById<LinearLayout>(R.id.ff4).isVisible = false
            findViewById<LinearLayout>(R.id.ff5).isVisible = false
            findViewById<LinearLayout>(R.id.ff6).isVisible = false
            findViewById<LinearLayout>(R.id.ff7).isVisible = false
            findViewById<LinearLayout>(R.id.ff8).isVisible = false
            findViewById<LinearLayout>(R.id.ff9).isVisible = false
            findViewById<LinearLayout>(R.id.ff10).isVisible = false
            findViewById<LinearLayout>(R.id.ff11).isVisible = false
            findViewById<LinearLayout>(R.id.ff12).isVisible = false
            findViewById<LinearLayout>(R.id.ff13).isVisible = false
            findViewById<LinearLayout>(R.id.ff14).isVisible = false
            findViewById<LinearLayout>(R.id.ff15).isVisible = false
            findViewById<LinearLayout>(R.id.ff16).isVisible = false
            findViewById<LinearLayout>(R.id.ff17).isVisible = false
            findViewById<LinearLayout>(R.id.ff18).isVisible = false
            findViewById<LinearLayout>(R.id.ff19).isVisible = false

            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    //result of focus
    override fun onAudioFocusChange(focusChange: Int) {
        // Ducking lowers the volume, a transient loss pauses, a permanent loss stops the player, and
        // a gain restores full volume. Other focus changes are ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) {
                    // Full volume is restored whether or not playback is running.
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }
            // Ducks to 10 percent volume, but only while a clip is playing. The AUDIOFOCUS_GAIN
            // branch sets it back to 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->{
                if (sound!!.isPlaying){
                    sound!!.setVolume(0.1f, 0.1f)
                }

            }
            // A permanent loss stops the clip and prepares it again so that play() can start it
            // later. It marks playback as paused and shows the play icon.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying){
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }

            }
            // A transient loss pauses the player but leaves the playing flag and the icon
            // unchanged.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying){
                    sound!!.pause()
                }
            }
            else -> {
            }

        }
    }
    //the params of request for focus
    private fun requestAudioFocus(): Boolean {
        // Requests lasting focus for the music stream with this activity as the listener, and
        // returns whether the request was granted.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Abandons focus for the same listener; audioManager must already be set by
     * requestAudioFocus().
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * Pauses or resumes the current clip and swaps the icon. It reads playing, which next(),
     * previous() and replay set to true when they start a clip.
     */
    fun play(view: View) {


        if (playing) {
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        // The flag flips after either branch, so each tap alternates between pause and start on
        // the current clip.
        playing = !playing
    }



    /**
     * Switches what happens when a clip ends, between restarting it and advancing with next().
     * Each mode has the same wobble animation, plus its own toast and icon.
     */
    fun looop(view: View) {


        if (!looping) {

            // The rotation keyframes swing the icon between 5 and -5 degrees and end at 0.
            // repeatCount 10 gives 11 runs of 100 ms, about 1.1 s in total.
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f,5f, -5f, 0f).apply {
                repeatCount = 10
                duration = 100 // Milliseconds

            }
            animator.start()
            // Replaces the completion listener. Calling start() on a player that has completed
            // plays the same clip again, so the current verse repeats until looping is switched
            // off.
            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()

            }
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f,5f, -5f, 0f).apply {
                repeatCount = 10
                duration = 100 // Milliseconds

            }
            animator.start()
            // Puts back the auto-advance behaviour that onCreate installed.
            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()

            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }


    /**
     * Stops the clip if it is playing, then closes the screen; release() is left to onDestroy.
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
     * The system back action follows the same path as back_activity.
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
     * Abandons audio focus and stops the player if it is still playing. release() then frees it,
     * so sound must not be used after this point.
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
