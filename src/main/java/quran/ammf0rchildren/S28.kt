/*
 * Plays a surah's recited verse clips one at a time on a landscape full-screen screen, showing
 * each verse's text next to its audio. One MediaPlayer in sound is created in onCreate and then
 * reused: next(), previous() and the replay button reset it, load the clip at index from clips,
 * and start it, while verses gives the text for the same index. The ffN rows form a progress
 * trail: next() shows the row for the index it reaches and previous() hides the row for the index
 * it leaves. By default a finished clip calls next(); looop() swaps that listener for one that
 * repeats the current clip. Audio focus is requested in onCreate and given back in onDestroy, and
 * focus changes stop, pause or duck the same player, so every method assumes onCreate has already
 * set index, verses and sound.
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
 * The class is its own audio focus listener, so onAudioFocusChange gets the events for the request
 * made in requestAudioFocus.
 */
class S28 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Loaded from the app's assets in onCreate and applied to the title view.
     */
    lateinit var mycustum: Typeface
    /**
     * Assigned inside requestAudioFocus and read by removeAudioFocus, so focus must have been
     * requested before onDestroy runs or this lateinit access throws.
     */
    lateinit var audioManager: AudioManager
    var s : Int = 0

    lateinit var mAdView : AdView
    /**
     * Shared position of the current verse and clip, set to 0 in onCreate. Every method reads it
     * with !!, so none of them may run before onCreate has set it.
     */
    var index :Int? = null
    /**
     * There are 26 clips, so valid indexes run from 0 to 25. next() and previous() rely on the
     * out-of-range lookup throwing to detect either end.
     */
    var clips :Array<Int> = arrayOf(R.raw.s281,R.raw.s282,R.raw.s283,R.raw.s284,R.raw.s285,R.raw.s286,R.raw.s287,R.raw.s288,R.raw.s289,R.raw.s2810,
        R.raw.s2811,R.raw.s2812,R.raw.s2813,R.raw.s2814,R.raw.s2815,R.raw.s2816,R.raw.s2817,R.raw.s2818,R.raw.s2819,R.raw.s2820,
        R.raw.s2821,R.raw.s2822,R.raw.s2823,R.raw.s2824,R.raw.s2825,R.raw.s2826
    )
    /**
     * A single player serves every clip. It starts out already prepared from MediaPlayer.create,
     * is reset and reloaded on each move instead of being replaced, and is released in onDestroy.
     */
    var sound: MediaPlayer? = null
    /**
     * Play state, read and flipped by play(). looop() keeps its own flag, looping.
     */
    var playing:Boolean = true
    /**
     * Tells looop() which listener is installed: false means finished clips call next(), true
     * means they restart. It flips at the end of looop().
     */
    var looping:Boolean = false
    /**
     * Verse texts, read with the same index as clips. The text is set before the audio lookup, so
     * if this array is longer than clips, the text advances even when the audio lookup throws.
     */
    var verses : Array<String>? = null

    /**
     * Order matters here: verses and index are set before the first clip loads, and sound must
     * exist before its completion listener is attached and before any button can call next() or
     * previous().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s27)

        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //ADS
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        //ADS END

        mycustum = Typeface.createFromAsset(this.assets,"font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        // The title is a fixed Arabic string rather than a resource, set on the same view that
        // received the custom font.
        findViewById<TextView>(R.id.tex_name).text = "سورة الغاشية"


        index = 0
        verses = resources.getStringArray(R.array.s28)
        findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once; later clips go through reset, setDataSource and prepare instead.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Called after playback has begun; besides asking for focus, it assigns audioManager,
        // which onDestroy relies on.
        requestAudioFocus()

        // ff0 is the row for index 0, shown at start; next() reveals ff1 onward as index grows.
        findViewById<LinearLayout>(R.id.ff0).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pforward).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                next()
            }
        })

        findViewById<ImageView>(R.id.ppack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                previous()
            }
        })


        // Default auto-advance: when a clip ends, next() loads the following one. looop() replaces
        // this listener and later puts an equal one back.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(p0: MediaPlayer?) {
                next()
            }
        })



        // Made visible by the catch in next() once the list runs out. It puts the screen back to
        // its start state: pause icon, playing true, index 0 and every row from ff1 up hidden,
        // then reloads clip 0. ff0 stays visible because it belongs to index 0.
        findViewById<ImageView>(R.id.replayy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                findViewById<ImageView>(R.id.replayy).visibility = View.GONE
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing=true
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

                findViewById<LinearLayout>(R.id.ff20).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff21).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff22).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff23).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff24).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff25).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff26).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff27).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff28).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ff29).visibility = View.GONE
                findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
                // Raw resources are stored inside the APK, so this descriptor points into the
                // package file; startOffset and declaredLength select only this clip's bytes.
                val afd = resources.openRawResourceFd(clips[index!!])
                // reset() returns the player to its idle state, the only state in which
                // setDataSource is allowed.
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor,afd.startOffset,afd.declaredLength)
                // prepare() is synchronous, so the clip is ready to start as soon as it returns.
                sound!!.prepare()
                sound!!.start()
                // Once setDataSource has returned, the player no longer needs this descriptor, so
                // it can be closed after start().
                afd.close()

            }
        })

    }

    /**
     * Moves one verse forward. It stops the current clip, resets the icon to pause, and animates
     * the text in. Then it loads the text and audio for index + 1 and shows that index's row. For
     * example, at index 2 it loads verses[3] and clips[3] and makes ff3 visible. The forward
     * button and the default completion listener both call it.
     */
    fun next() {

        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true
        // Scales the text from 0 to full size around its centre, with pivots at 0.5 of its own
        // size; OvershootInterpolator makes it grow a little past full size before settling within
        // the 600 ms. It starts before the index changes, so it also plays when the catch path is
        // taken.
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)

        // The index is advanced before the lookups, so running past the last entry throws and
        // lands in the catch with index left one past the end. A later previous() then steps back
        // onto the last verse.
        try {
            index = index!!+1
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            // If clips[index] throws here, reset and everything after it are skipped, so the
            // player stays stopped with the previous clip still loaded.
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor,afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Only the row for the new index is shown; earlier rows keep whatever state previous
            // calls left them in, so after reaching index 5 by steps, ff1 through ff5 are all
            // visible.
            when(index){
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
                20 -> findViewById<LinearLayout>(R.id.ff20).visibility = View.VISIBLE
                21 -> findViewById<LinearLayout>(R.id.ff21).visibility = View.VISIBLE
                22 -> findViewById<LinearLayout>(R.id.ff22).visibility = View.VISIBLE
                23 -> findViewById<LinearLayout>(R.id.ff23).visibility = View.VISIBLE
                24 -> findViewById<LinearLayout>(R.id.ff24).visibility = View.VISIBLE
                25 -> findViewById<LinearLayout>(R.id.ff25).visibility = View.VISIBLE
                26 -> findViewById<LinearLayout>(R.id.ff26).visibility = View.VISIBLE
                27 -> findViewById<LinearLayout>(R.id.ff27).visibility = View.VISIBLE
                28 -> findViewById<LinearLayout>(R.id.ff28).visibility = View.VISIBLE
                29 -> findViewById<LinearLayout>(R.id.ff29).visibility = View.VISIBLE

            }

        }catch (e:Exception){
            // past the last verse: offer replay
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            // The player was only stopped at the top of next(), so prepare() returns it to the
            // prepared state with the last clip still loaded; a later play() then starts that clip
            // from its beginning.
            sound!!.prepare()
            // Matches the stopped player, so the next tap on play() takes its start branch.
            playing=false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }


    }
    /**
     * Moves one verse back and hides the row of the index it leaves, which is index + 1 after the
     * decrement: going from 4 to 3 hides ff4 and leaves ff1 to ff3 visible. From index 0 the step
     * gives -1, the array lookup throws, and the catch rebuilds the start state.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing=true
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 600
        anim.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(anim)

        try {
            index = index!!.minus(1)
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor,afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

            when(index!!+1){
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
                20 -> findViewById<LinearLayout>(R.id.ff20).visibility = View.GONE
                21 -> findViewById<LinearLayout>(R.id.ff21).visibility = View.GONE
                22 -> findViewById<LinearLayout>(R.id.ff22).visibility = View.GONE
                23 -> findViewById<LinearLayout>(R.id.ff23).visibility = View.GONE
                24 -> findViewById<LinearLayout>(R.id.ff24).visibility = View.GONE
                25 -> findViewById<LinearLayout>(R.id.ff25).visibility = View.GONE
                26 -> findViewById<LinearLayout>(R.id.ff26).visibility = View.GONE
                27 -> findViewById<LinearLayout>(R.id.ff27).visibility = View.GONE
                28 -> findViewById<LinearLayout>(R.id.ff28).visibility = View.GONE
                29 -> findViewById<LinearLayout>(R.id.ff29).visibility = View.GONE

            }

        }catch (e:Exception){
            // before the first verse: start over from the beginning
            sound!!.stop()
            // These are the replay button's reset steps; the replay button and the icon were
            // already handled at the top of previous(), so only the index, the rows and clip 0
            // remain.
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

            findViewById<LinearLayout>(R.id.ff20).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff21).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff22).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff23).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff24).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff25).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff26).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff27).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff28).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ff29).visibility = View.GONE
            findViewById<TextView>(R.id.tex_s1).text = verses!![index!!]
            val afd = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor,afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }
    }

    /**
     * Each case acts on the shared player: full loss stops it and updates playing and the icon,
     * transient loss pauses it, and a duckable loss lowers the volume.
     */
    override fun onAudioFocusChange(p0: Int) {

        when (p0) {
            // Regaining focus restores full volume on both channels, which undoes the 0.1 duck set
            // below.
            AudioManager.AUDIOFOCUS_GAIN ->
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f)

                }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // The guard limits stop() and prepare() to a clip that is actually playing;
                // prepare() after stop() leaves the player ready for play() to start it again.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                // On permanent loss the player is only stopped, so it can still be used.
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                if (sound!!.isPlaying) {
                    // pause() keeps the playback position; playing stays true, so the icon still
                    // shows pause during the interruption.
                    sound!!.pause()

                }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                if (sound!!.isPlaying) {
                    // Ducking keeps the clip running at 0.1 of full volume on both channels
                    // instead of pausing it.
                    sound!!.setVolume(0.1f, 0.1f)

                }
        }

    }

    /**
     * Asks for lasting focus on the music stream with this activity as listener, and stores the
     * manager for removeAudioFocus. Returns true only when the system grants the request right
     * away.
     */
    private fun requestAudioFocus(): Boolean {
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager = mAudioManager
        val result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives focus back through the manager stored by requestAudioFocus; true means the system
     * reported the release as granted.
     */
    private fun removeAudioFocus(): Boolean {
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this))
    }



    fun play(view: View) {
        // If playing, playback pauses and the play icon is shown. Otherwise playback resumes
        // and the pause icon is shown.
        if (playing == true){
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }else{
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)

        }
        // The flag flips after the branch, so each tap acts on the state from before it: true
        // pauses, false starts.
        playing=!playing
    }

    /**
     * Switches between repeating the current clip and auto-advancing by swapping the player's
     * completion listener. In both branches the loop icon wobbles through the rotation keyframes
     * 5, 5, 5, -5 and 0 degrees in 100 ms, repeated 10 more times, about 1.1 s in all.
     */
    fun looop(view: View) {
        if (looping==false){
            val rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount = 10
            rotate.duration = 100

            rotate.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                override fun onCompletion(p0: MediaPlayer?) {
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                    // A finished player is in its completed state, from which start() plays the
                    // same clip again from the beginning, so the verse repeats while index and the
                    // rows stay unchanged.
                    sound!!.start()
                }
            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)

        }else{
            val rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            rotate.repeatCount = 10
            rotate.duration = 100

            rotate.start()
            // Restores auto-advance so that each finished clip calls next().
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                override fun onCompletion(p0: MediaPlayer?) {
                    next()
                }
            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)

        }
        // Flipped last, so the flag names the mode just entered.
        looping=!looping
    }

    /**
     * Stops a playing clip before closing; finish() runs on both branches, so the screen closes
     * either way.
     */
    fun back_activity(view: View) {

        if(sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
    }

    /**
     * Same steps as back_activity for the system back action; super.onBackPressed() is not called,
     * so finish() is what closes the screen.
     */
    override fun onBackPressed() {
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
    }

    /**
     * Gives back audio focus first, which needs the audioManager set by requestAudioFocus. It then
     * stops any playing clip and releases the player. After release() the player cannot be used
     * again, so nothing may touch sound after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if(sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
        sound!!.release()
    }

}
