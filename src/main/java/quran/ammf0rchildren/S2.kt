/*
 * Plays a fixed run of six recorded clips, each paired with the text entry of the same position
 * from R.array.s2, in a fullscreen landscape screen with a banner ad. onCreate shows entry 0,
 * starts its clip, asks for audio focus and wires the buttons. next and previous move the shared
 * index by one, swap the text with a scale-in animation, reload the one MediaPlayer from a raw
 * resource and show or hide the numbered ff progress views. Running past the last entry shows the
 * replay button, and replay starts again from entry 0. looop swaps the completion listener between
 * repeating the current clip and advancing, and onDestroy gives up focus and releases the player.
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_s1.*

class S2 : AppCompatActivity(),AudioManager.OnAudioFocusChangeListener {

    // Banner ad view, filled once in onCreate with a default request.
    lateinit var mAdView : AdView
    // Font loaded from assets/font/ar.ttf; it is applied only to the title view.
    lateinit var mycustum: Typeface
    // The one player reused for every clip: created in onCreate, reset and refilled by next,
    // previous and replay, released in onDestroy. Every method reaches it through !!, so none of
    // them may run before onCreate has set it.
    var sound :MediaPlayer? = null
    // Text entries read from R.array.s2; entry i is shown while clips[i] plays.
    var verses :Array<String>? = null
    // Set inside requestAudioFocus, so removeAudioFocus only works after that call has run.
    lateinit var audioManager :AudioManager
    // Current position into both verses and clips, set to 0 in onCreate and moved by exactly one
    // in next and previous.
    var index: Int? = null
    // Raw audio resources in play order. With six entries the valid indices are 0 to 5.
    var clips = arrayOf(R.raw.s2_1,R.raw.s2_2,R.raw.s2_3,R.raw.s2_4,
        R.raw.s2_5,R.raw.s2_6
    )
    // Play state, read and flipped by play. looop keeps its own flag, looping.
    var playing = true
    // False means a finished clip advances through next. True means looop's listener replays the
    // same clip.
    var looping = false
    var s = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        // The synthetic view properties used below (tex_name, tex_s1, pplay, ff0 and so on)
        // resolve against this layout, so setContentView must run before any of them is touched.
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        mAdView = findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mycustum = Typeface.createFromAsset(getAssets(), "font/ar.ttf")
        tex_name.setTypeface(mycustum)
        tex_name.setText("سورة الناس")
        index = 0
        verses = getResources().getStringArray(R.array.s2)
        tex_s1.setText(verses!![index!!])
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly. If creation fails it returns null and the !! throws.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is asked for after playback has begun, and the returned result is not checked.
        requestAudioFocus()
        // ff0 marks the first entry. Replay and previous hide only ff1 to ff19, so ff0 stays
        // visible.
        ff0.visibility = View.VISIBLE
        pforward.setOnClickListener(View.OnClickListener { next() })
        ppack.setOnClickListener(View.OnClickListener { previous() })
        // A finished clip advances on its own. looop later replaces this listener.
        sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { next() })
        // Replay resets playing and the pause icon because the end-of-list path in next set them
        // to the paused state.
        replayy.setOnClickListener(View.OnClickListener {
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
            // The descriptor carries an offset and declared length into the packaged file, so the
            // player reads only this clip's bytes.
            val descriptor = resources.openRawResourceFd(clips[index!!])
            // setDataSource is only valid on an idle player, and reset is what returns a stopped
            // player to idle. stop alone is not enough.
            sound!!.reset()
            sound!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset, descriptor.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
        })
    }


    fun next(){
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows the text from zero to full size on both axes around its centre. Over 600 ms the
        // overshoot carries it briefly past full size before it settles.
        val animation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(animation)
        try {
            // Once index passes the last entry of verses or clips, the lookup throws and the
            // catch shows the replay button. With six clips, that happens on the step to index 6.
            index = index!! + 1
            tex_s1.setText(verses!![index!!])
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset, descriptor.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
            // Each forward step to index n shows ffn, so the views build up. Going from 0 to 3
            // leaves ff0 through ff3 visible.
            if (index==1){
                ff1.visibility = View.VISIBLE
            }else if (index==2){
                ff2.visibility = View.VISIBLE
            }else if (index==3){
                ff3.visibility = View.VISIBLE
            }else if (index==4){
                ff4.visibility = View.VISIBLE
            }else if (index==5){
                ff5.visibility = View.VISIBLE
            } else if (index==6){
                ff6.visibility = View.VISIBLE
            } else if (index==7){
                ff7.visibility = View.VISIBLE
            } else if (index==8){
                ff8.visibility = View.VISIBLE
            } else if (index==9){
                ff9.visibility = View.VISIBLE
            } else if (index==10){
                ff10.visibility = View.VISIBLE
            } else if (index==11){
                ff11.visibility = View.VISIBLE
            } else if (index==12){
                ff12.visibility = View.VISIBLE
            } else if (index==13){
                ff13.visibility = View.VISIBLE
            } else if (index==14){
                ff14.visibility = View.VISIBLE
            } else if (index==15){
                ff15.visibility = View.VISIBLE
            } else if (index==16){
                ff16.visibility = View.VISIBLE
            } else if (index==17){
                ff17.visibility = View.VISIBLE
            } else if (index==18){
                ff18.visibility = View.VISIBLE
            } else if (index==19){
                ff19.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // index has already been incremented when the lookup throws, so it stays one past the
            // last clip. A later previous then lands back on the last entry.
            replayy.visibility = View.VISIBLE
            // The player was stopped at the top of next, and prepare makes it startable again.
            // Setting playing to false makes the next tap on play call start.
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    // Steps back one entry and hides the progress view for the entry it leaves.
    fun previous(){
        // Stepping back always lands inside the list again, so the replay button is hidden first.
        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        tex_s1.startAnimation(animation)
        try {
            // From index 0 this yields -1, so the array lookup throws and the catch restarts at
            // entry 0.
            index = index!! - 1
            tex_s1.setText(verses!![index!!])
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset, descriptor.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            // Going from 3 back to 2, the shadowing index is 3, so ff3 is hidden and ff2 stays
            // visible.
            if (index==1){
                ff1.visibility = View.GONE
            }else if (index==2){
                ff2.visibility = View.GONE
            }else if (index==3){
                ff3.visibility = View.GONE
            }else if (index==4){
                ff4.visibility = View.GONE
            }else if (index==5){
                ff5.visibility = View.GONE
            } else if (index==6){
                ff6.visibility = View.GONE
            } else if (index==7){
                ff7.visibility = View.GONE
            } else if (index==8){
                ff8.visibility = View.GONE
            } else if (index==9){
                ff9.visibility = View.GONE
            } else if (index==10){
                ff10.visibility = View.GONE
            } else if (index==11){
                ff11.visibility = View.GONE
            } else if (index==12){
                ff12.visibility = View.GONE
            } else if (index==13){
                ff13.visibility = View.GONE
            } else if (index==14){
                ff14.visibility = View.GONE
            } else if (index==15){
                ff15.visibility = View.GONE
            } else if (index==16){
                ff16.visibility = View.GONE
            } else if (index==17){
                ff17.visibility = View.GONE
            } else if (index==18){
                ff18.visibility = View.GONE
            } else if (index==19){
                ff19.visibility = View.GONE
            }
        } catch (e: Exception) {
            // stepping back before the first verse restarts from the beginning
            sound!!.stop()
            // Same reset as replay, except replayy was already hidden and playing already set true
            // at the top of previous.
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
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset, descriptor.declaredLength
            )
            sound!!.prepare()
            sound!!.start()
            descriptor.close()
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Transient loss pauses playback. Ducking drops both channels to a tenth of full volume.
        // Permanent loss stops the player; regaining focus restores full volume.
        when (focusChange) {
            (AudioManager.AUDIOFOCUS_GAIN) -> {
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }

            (AudioManager.AUDIOFOCUS_LOSS) -> {
                // stop followed by prepare leaves the player ready for a later start from play.
                // playing and the icon are updated so the button matches.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }

            (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) -> {
                if (sound!!.isPlaying)
                    sound!!.pause()
            }

            (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) -> {
                if (sound!!.isPlaying)
                    sound!!.setVolume(0.1f, 0.1f)
            }
        }
    }

    // Asks for lasting focus on the music stream with this activity as the listener. It returns
    // true only when the request is granted.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun removeAudioFocus(): Boolean {
        // Returns true when the system reports the focus was given up.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    fun play(view: View) {
        // With playing true a tap pauses the clip, with playing false it resumes it. The
        // button icon follows the new state.
        if (playing) {
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }
    fun looop(view: View) {
        if (!looping) {
            val animator = ObjectAnimator.ofFloat(
                looop, "rotation",
                5f, 5f, 5f, -5f, 0f
            )
            // Rotation runs through 5, 5, 5, -5, 0 degrees in 100 ms. repeatCount 10 means 11
            // runs, a wiggle of about 1100 ms.
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // index is not changed here, so the same entry and clip repeat until looop is tapped
            // again.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            })
            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val animator = ObjectAnimator.ofFloat(
                looop, "rotation",
                5f, 5f, 5f, -5f, 0f
            )
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // Puts back the auto-advance listener installed in onCreate.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { next() })
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)
        }
        looping = !looping
    }

    // Stops any running clip before finishing. The player itself is released later in onDestroy.
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    // super is not called. The screen closes through finish after stopping playback.
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
        // release frees the player's resources, so it has to come after the isPlaying and stop
        // calls above, which need a live player.
        sound!!.release()
    }
}
