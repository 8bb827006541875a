/*
 * Plays a sura verse by verse on a fullscreen landscape screen, showing each verse's text while
 * its clip plays on one shared MediaPlayer. The integer index selects both the verse string and
 * the clip; next() and previous() move it, reload the player, and reveal one ff panel per step
 * forward or hide it again per step back. Clip completion calls next() to auto-advance, unless
 * looop() swaps the listener so the same clip restarts. Running off either end is handled by
 * exceptions caught inside next() and previous(), which show the replay button or reset to the
 * first verse. onCreate must run first, because it sets index, verses and sound, which every other
 * method dereferences with !!.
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
 * One screen that steps through the verses of a sura. Each verse is a string from R.array.s16
 * paired with a raw clip from clips at the same index.
 */
class S16 : AppCompatActivity() ,AudioManager.OnAudioFocusChangeListener{
    /**
     * Current verse position. It is also the index into verses and clips, so both must hold an
     * entry at every value it reaches.
     */
    var index: Int? = null
    /**
     * Filled from R.array.s16 in onCreate and read at the same index as clips, so a verse and its
     * clip change together.
     */
    var verses: Array<String>? = null
    /**
     * One player for the whole screen: each verse change resets it and sets a new data source
     * instead of creating a new player, and onDestroy releases it.
     */
    var sound: MediaPlayer? = null
    /**
     * Holds 11 clips, indices 0 to 10. Advancing past 10 throws inside the try in next(), which
     * is what shows the replay button.
     */
    var clips = arrayOf(R.raw.s161, R.raw.s162, R.raw.s163, R.raw.s164,R.raw.s165,R.raw.s166,R.raw.s167,R.raw.s168,R.raw.s169,R.raw.s1610,R.raw.s1611)
    /**
     * Arabic font loaded from assets in onCreate and applied only to the sura title.
     */
    lateinit var  mycustum: Typeface
    var s = 0
     /**
      * Play state, read and flipped by play(). looop() keeps its own flag, looping.
      */
     var playing = true
     /**
      * Tells looop() which completion listener is installed: false means auto-advance through
      * next(), true means repeat the current clip.
      */
     var looping = false
    lateinit var audioManager: AudioManager
    lateinit var mAdView: AdView
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces landscape, so rotating the device does not recreate the activity while audio
        // plays.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Loads a banner ad into the layout's AdView; the verse logic below does not depend on it.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).text = "سورة العاديات"

        // index starts at 0, so the first verse and clip 0 play as soon as the screen opens.
        index = 0
        verses = resources.getStringArray(R.array.s16)
        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        sound = MediaPlayer.create(this@S16, clips[index!!])
        // The result of the focus request is ignored, so playback starts whether or not focus was
        // granted.
        requestAudioFocus()
        sound!!.start()

        // ff0 belongs to verse 0 and is shown at once; next() reveals ff1 onward as the index
        // grows.
        findViewById<LinearLayout>(R.id.ff0).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.pforward).setOnClickListener {
            next()
        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener {
            previous()
        }
        // Default completion behaviour is auto-advance. looop() replaces this listener, and
        // because next(), previous() and replay reuse the same player, the chosen mode stays in
        // effect across verses.
        sound!!.setOnCompletionListener {
            next()
        }
        // Restarts from the first verse. It hides every ff panel that next() revealed and
        // reloads clip 0 into the same player.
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
            // Order matters: the descriptor is opened first, the player is reset to idle, given
            // the new source and prepared synchronously before start(), and only then is the
            // descriptor closed.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd!!.fileDescriptor, afd!!.startOffset, afd!!.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd!!.close()

        }

    }

    fun next() {
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
            // Pops the verse text in from zero to full size around its centre over 600 ms,
            // overshooting slightly before settling. It starts before the index changes, so it
            // runs even when the advance then fails.
            var anim =
                ScaleAnimation(
                    0f,
                    1f,
                    0f,
                    1f,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f
                )
            anim.duration = 600
            anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)
        try {

                // Incremented before use, so a failing step leaves index at the new value. For
                // example, advancing from 10 sets index to 11 before the lookup throws.
                index = index!! + 1
                findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
                val afd = resources.openRawResourceFd(clips!![index!!])
                sound!!.reset()
                // Stop, reset, setDataSource and prepare must run in this order, because a
                // MediaPlayer only accepts a new source from the idle state that reset() puts it
                // in.
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                afd.close()

            // Reveals the panel that matches the new index. Stepping from 2 to 3 shows ff3, and
            // panels shown earlier stay visible, so they pile up as the verses advance.
            when (index) {
                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE
                2 -> findViewById<LinearLayout>(R.id.ff2).visibility = View.VISIBLE
                3 -> findViewById<LinearLayout>(R.id.ff3).visibility = View.VISIBLE
                4 -> findViewById<LinearLayout>(R.id.ff4).visibility = View.VISIBLE
                5 -> findViewById<LinearLayout>(R.id.ff5).visibility = View.VISIBLE
                6 -> findViewById<LinearLayout>(R.id.ff6).visibility = View.VISIBLE
                7 -> findViewById<LinearLayout>(R.id.ff7).visibility = View.VISIBLE
                8 -> findViewById<LinearLayout>(R.id.ff8).visibility = View.VISIBLE
                9 -> findViewById<LinearLayout>(R.id.ff9).visibility = View.VISIBLE
                10 -> findViewById<LinearLayout>(R.id.ff10).visibility = View.VISIBLE
                11 -> findViewById<LinearLayout>(R.id.ff11).visibility = View.VISIBLE
                12 -> findViewById<LinearLayout>(R.id.ff12).visibility = View.VISIBLE
                13 -> findViewById<LinearLayout>(R.id.ff13).visibility = View.VISIBLE
                14 -> findViewById<LinearLayout>(R.id.ff14).visibility = View.VISIBLE
                15 -> findViewById<LinearLayout>(R.id.ff15).visibility = View.VISIBLE
                16 -> findViewById<LinearLayout>(R.id.ff16).visibility = View.VISIBLE
                17 -> findViewById<LinearLayout>(R.id.ff17).visibility = View.VISIBLE
                18 -> findViewById<LinearLayout>(R.id.ff18).visibility = View.VISIBLE
                19 -> findViewById<LinearLayout>(R.id.ff19).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Reached when the index passes the last entry of verses or clips. index keeps the
            // failed value, so a later previous() from 11 lands on 10 and hides ff11.
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            // The player was stopped on entry to next(), so it is prepared again here; play() can
            // then start it directly.
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }
    }

    fun previous() {
        // Stepping back always hides the replay button, including when previous() is pressed from
        // the end state.
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        var anim =
            ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)
        try {
            // Decremented before use, same as in next(), so the catch block sees the failed
            // value.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips!![index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Hides the ff panel of the verse just left, one above the new index.
            when (index!! + 1) {
                1 -> findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
                2 -> findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
                3 -> findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
                4 -> findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
                5 -> findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
                6 -> findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
                7 -> findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
                8 -> findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
                9 -> findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
                10 -> findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
                11 -> findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
                12 -> findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
                13 -> findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
                14 -> findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
                15 -> findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
                16 -> findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
                17 -> findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
                18 -> findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
                19 -> findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE

            } }
        catch (e: Exception) {
            // Reached when stepping back from verse 0: index becomes -1 and verses[-1] throws.
            // This resets index to 0, hides every panel from ff1 on, and restarts clip 0, matching
            // the replay handler.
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
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd!!.fileDescriptor, afd!!.startOffset, afd!!.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd!!.close()

        }


    }

    /**
     * GAIN restores full volume, whether or not the player is running. LOSS stops the player but
     * keeps it. A transient loss pauses it. A duckable loss drops it to 10% volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Restores volume after a duck. It does not restart a player that a transient loss
            // paused.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // stop() followed by prepare() leaves the player ready to start from the
                // beginning, and setting playing to false lets the next tap on play() start it.
                if(sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Pauses without changing playing or the icon, so the UI still shows the pause
                // state during a transient loss.
                if(sound!!.isPlaying) {
                    sound!!.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if(sound!!.isPlaying) {
                    // Volume stays at 10% until AUDIOFOCUS_GAIN sets it back to 1.0.
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
        }
    }
    /**
     * Requests full focus on the music stream through the listener-based AudioManager API and
     * returns true only when the request is granted.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun removeAudioFocus(): Boolean {
        // Gives up the focus taken in requestAudioFocus(), so this listener stops receiving focus
        // changes; onDestroy calls it.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }
    /**
     * playing true means audio runs, so a tap pauses and shows the play icon. Otherwise it resumes
     * and shows the pause icon.
     */
    fun play(view: View) {
        // start() works here after a pause, and also after next()'s catch block or a focus loss,
        // because those paths re-prepare the stopped player.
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
     * With looping false this switches to repeating the current verse on completion, and with
     * looping true it switches back to auto-advancing through next().
     */
    fun looop(view: View) {
        if (!looping) {
            // Wobbles the loop button through 5, 5, 5, -5, 0 degrees in 100 ms. With repeatCount
            // 10 it runs 11 times, about 1.1 seconds in all.
            val anim = ObjectAnimator.ofFloat(findViewById(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // After completion, start() plays the same clip again from its beginning. Only the
            // icon is set here; playing is not changed.
            sound!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

                sound!!.start() }
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)

        } else {
            val anim = ObjectAnimator.ofFloat(findViewById(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Restores the auto-advance listener that onCreate installed, so completion moves on
            // through next() again.
            sound!!.setOnCompletionListener { next() }
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)

        }
        looping = !looping

    }
    fun back_activity(view: View) {
        // Stops audio only if it is playing; both branches then close the screen with finish().
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()

        }
        else{
            finish()
        }
    }
    override fun onBackPressed() {

        // Same as back_activity(): stops playback if it is running, then finishes the activity.
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()

        }
        else{
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Focus is abandoned before the player is stopped and released, so no focus callback
        // arrives afterwards for a released player.
        removeAudioFocus()
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()

        }
        else{
            finish()
        }
        // Releases the player last; after this, sound must not be used, and every method above
        // dereferences it.
        sound!!.release()
    }

}
