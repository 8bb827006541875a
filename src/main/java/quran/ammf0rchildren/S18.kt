/*
 * Shows one entry of a string array at a time together with its audio clip, in landscape, using a
 * single MediaPlayer that is re-pointed at each raw clip. onCreate loads the entries and plays
 * entry 0. next() and previous() move a shared index, update the text, reload the player and show
 * or hide the numbered ff panels. The completion listener calls next(), so playback advances by
 * itself until the clips run out and the replay button appears. play() and looop() toggle pause
 * and single-entry repeat, while onAudioFocusChange reacts to the audio focus that onCreate
 * requests. index, playing and the one player are state shared by every handler, so all of them
 * assume onCreate has already run.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.AssetFileDescriptor
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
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
 * Implementing the focus listener lets requestAudioFocus pass this activity itself, so focus
 * changes arrive in onAudioFocusChange below.
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class S18 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Assigned inside requestAudioFocus, which onCreate calls; removeAudioFocus reads it, so it
     * must not run before requestAudioFocus or the lateinit access throws.
     */
    lateinit var audioManager: AudioManager
    /**
     * One player for the whole screen. It is created in onCreate from the first clip, then reset
     * and re-pointed at each later clip by next(), previous() and replay rather than replaced, and
     * released in onDestroy. Every access uses !!, so it must be non-null from onCreate on.
     */
    var sound: MediaPlayer? = null
    /**
     * Zero-based position shared by verses and clips: verses[index] is shown while clips[index]
     * plays. next() adds one, previous() subtracts one, and both replay and the catch in
     * previous() set it back to 0.
     */
    var index: Int? = null
    lateinit var mAdView: AdView
    /**
     * Play state, read and flipped by play(). looop() keeps its own flag, looping.
     */
    var playing: Boolean = true
    /**
     * True while the completion listener repeats the current clip, false while it advances with
     * next(); only looop() reads or flips it.
     */
    var looping: Boolean = false

    var s : Int = 0
    /**
     * Filled from R.array.s18 in onCreate and always read with !!, so nothing may read it earlier.
     */
    var verses: Array<String>? = null
    /**
     * Built from the asset font/ar.ttf in onCreate and applied only to the title view.
     */
    lateinit var mycustum : Typeface
    /**
     * Raw resource ids in playing order, one per position. With eight entries the highest index
     * that plays is 7, and the lookup at index 8 sends next() into its catch.
     */
    var clips: Array<Int> = arrayOf(
            R.raw.s181,R.raw.s182,R.raw.s183,R.raw.s184,R.raw.s185,R.raw.s186
            ,R.raw.s187,R.raw.s188

    )
    /**
     * Builds the screen and starts entry 0 at once; the click and completion listeners set here
     * are the only routes into next(), previous() and the replay reset.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Must run before every findViewById below, since views are looked up in this layout.
        setContentView(R.layout.activity_s18)

        window.setFlags(1024,1024)

        mAdView= findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        // The banner ad request is built with default settings and loaded once per creation.
        mAdView.loadAd(adRequest)

        mycustum = Typeface.createFromAsset(assets,"font/ar.ttf")
        val tex_name : TextView = findViewById(R.id.tex_name)
        tex_name.typeface = mycustum
        // Looks up the same tex_name view again, so the fixed title lands on the view that just
        // received the custom typeface.
        val name : TextView = findViewById(R.id.tex_name)
        name.text = "سورة البينة"




        index = 0

        verses = resources.getStringArray(R.array.s18)

        val text : TextView = findViewById(R.id.tex_s1)
        // index was just set to 0, so the first entry is shown.
        text.text = verses!![index!!]

        // MediaPlayer.create returns a prepared player, so start() can follow directly; later
        // clips instead go through reset, setDataSource and prepare on this same instance.
        sound = MediaPlayer.create(this,clips!![index!!])
        // Focus is requested before start(); the Boolean result is not read, so playback starts
        // whatever the request returns.
        requestAudioFocus()
        sound!!.start()

        val all : LinearLayout = findViewById(R.id.ff0)
        // ff0 is made visible here, and no handler in this class hides it, unlike ff1 to ff24.
        all.setVisibility(View.VISIBLE)

        val forward : ImageView = findViewById(R.id.pforward)
        forward.setOnClickListener{next()}

        val back : ImageView = findViewById(R.id.ppack)
        back.setOnClickListener{previous()}


        // Auto-advance: each time a clip finishes, next() shows and plays the following entry.
        // looop() swaps this listener for a repeat listener and back.
        sound!!.setOnCompletionListener{
            next()
        }

        val replay : ImageView = findViewById(R.id.replayy)
        // Start-over button, which next() makes visible once the clips run out.
        replay.setOnClickListener{
            replay.setVisibility(View.GONE)
            // Pause icon and playing = true because the first clip starts again at the end of this
            // handler.
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()
            index = 0
            val all1 : LinearLayout = findViewById(R.id.ff1)
            // Hiding every panel from ff1 to ff24 returns the screen to the state index 0 has in
            // onCreate, whatever next() had revealed.
            all1.setVisibility(View.GONE)

            val all2 : LinearLayout = findViewById(R.id.ff2)
            all2.setVisibility(View.GONE)

            val all3 : LinearLayout = findViewById(R.id.ff3)
            all3.setVisibility(View.GONE)

            val all4 : LinearLayout = findViewById(R.id.ff4)
            all4.setVisibility(View.GONE)

            val all5 : LinearLayout = findViewById(R.id.ff5)
            all5.setVisibility(View.GONE)

            val all6 : LinearLayout = findViewById(R.id.ff6)
            all6.setVisibility(View.GONE)

            val all7 : LinearLayout = findViewById(R.id.ff7)
            all7.setVisibility(View.GONE)

            val all8 : LinearLayout = findViewById(R.id.ff8)
            all8.setVisibility(View.GONE)

            val all9 : LinearLayout = findViewById(R.id.ff9)
            all9.setVisibility(View.GONE)

            val all10 : LinearLayout = findViewById(R.id.ff10)
            all10.setVisibility(View.GONE)

            val all11 : LinearLayout = findViewById(R.id.ff11)
            all11.setVisibility(View.GONE)

            val all12 : LinearLayout = findViewById(R.id.ff12)
            all12.setVisibility(View.GONE)


            val all13 : LinearLayout = findViewById(R.id.ff13)
            all13.setVisibility(View.GONE)

            val all14 : LinearLayout = findViewById(R.id.ff14)
            all14.setVisibility(View.GONE)

            val all15 : LinearLayout = findViewById(R.id.ff15)
            all15.setVisibility(View.GONE)

            val all16 : LinearLayout = findViewById(R.id.ff16)
            all16.setVisibility(View.GONE)


            val all17 : LinearLayout = findViewById(R.id.ff17)
            all17.setVisibility(View.GONE)

            val all18 : LinearLayout = findViewById(R.id.ff18)
            all18.setVisibility(View.GONE)

            val all19 : LinearLayout = findViewById(R.id.ff19)
            all19.setVisibility(View.GONE)

            val all20 : LinearLayout = findViewById(R.id.ff20)
            all20.setVisibility(View.GONE)

            val all21 : LinearLayout = findViewById(R.id.ff21)
            all21.setVisibility(View.GONE)

            val all22 : LinearLayout = findViewById(R.id.ff22)
            all22.setVisibility(View.GONE)

            val all23 : LinearLayout = findViewById(R.id.ff23)
            all23.setVisibility(View.GONE)

            val all24 : LinearLayout = findViewById(R.id.ff24)
            all24.setVisibility(View.GONE)


            val text : TextView = findViewById(R.id.tex_s1)
            text.text = verses!![index!!]


            // Reload sequence shared with next() and previous(): open the raw clip as a descriptor
            // with an offset and length, reset the player to idle, point it at that byte range,
            // prepare synchronously, start, then close the descriptor once the player has been set
            // up.
            val afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }

    }

    /**
     * Steps one entry forward. It stops the clip, marks the state as playing, animates the text,
     * then shows the next entry, plays its clip and reveals the matching panel. It is called both
     * by the forward button and by the completion listener.
     */
    fun next(){
        sound!!.stop()
        val pp : ImageView =findViewById(R.id.pplay)
        pp.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Scales from 0 to full size around the view's centre (0.5 of its own width and height)
        // over 600 ms. The overshoot interpolator carries it briefly past full size before it
        // settles.
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.setDuration(600)
        scaleAnimation.setInterpolator(OvershootInterpolator())

        val text : TextView = findViewById(R.id.tex_s1)
        // The animation starts before index changes, so it also runs when the try below fails at
        // the end of the list.
        text.startAnimation(scaleAnimation)

        try {

            // When index moves past the end of clips (8 clips, last index 7) or of the s18 string
            // array, the lookup throws and the catch shows the replay button instead of advancing.
            // The text line runs before the audio lookup, so the text can already show the new
            // entry when only the clip is missing.
            index = index!! + 1

            val text : TextView = findViewById(R.id.tex_s1)
            text.text = verses!![index!!]


            // Raw resources sit inside the package file, so the descriptor carries a start offset
            // and declared length, and setDataSource reads only that range.
            val afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Reveals the panel for the entry just reached: moving from index 2 to 3 shows ff3.
            // Earlier panels stay visible, so after reaching index 5 panels ff1 to ff5 are all
            // showing. Index 0 has no branch, and this block only runs after the clip has started
            // without throwing.
            when (index) {
                1 -> {
                    val all1 : LinearLayout = findViewById(R.id.ff1)
                    all1.setVisibility(View.VISIBLE)
                }
                2 -> {
                    val all2 : LinearLayout = findViewById(R.id.ff2)
                    all2.setVisibility(View.VISIBLE)
                }
                3 -> {
                    val all3 : LinearLayout = findViewById(R.id.ff3)
                    all3.setVisibility(View.VISIBLE)
                }
                4 -> {
                    val all4 : LinearLayout = findViewById(R.id.ff4)
                    all4.setVisibility(View.VISIBLE)
                }
                5 -> {
                    val all5 : LinearLayout = findViewById(R.id.ff5)
                    all5.setVisibility(View.VISIBLE)
                }
                6 -> {
                    val all6 : LinearLayout = findViewById(R.id.ff6)
                    all6.setVisibility(View.VISIBLE)
                }
                7 -> {
                    val all7 : LinearLayout = findViewById(R.id.ff7)
                    all7.setVisibility(View.VISIBLE)
                }
                8 -> {
                    val all8 : LinearLayout = findViewById(R.id.ff8)
                    all8.setVisibility(View.VISIBLE)
                }
                9 -> {
                    val all9 : LinearLayout = findViewById(R.id.ff9)
                    all9.setVisibility(View.VISIBLE)
                }

                10 -> {
                    val all10 : LinearLayout = findViewById(R.id.ff10)
                    all10.setVisibility(View.VISIBLE)
                }
                11 -> {
                    val all11 : LinearLayout = findViewById(R.id.ff11)
                    all11.setVisibility(View.VISIBLE)
                }

                12 -> {
                    val all12 : LinearLayout = findViewById(R.id.ff12)
                    all12.setVisibility(View.VISIBLE)
                }

                13 -> {
                    val all13 : LinearLayout = findViewById(R.id.ff13)
                    all13.setVisibility(View.VISIBLE)
                }

                14 -> {
                    val all14 : LinearLayout = findViewById(R.id.ff14)
                    all14.setVisibility(View.VISIBLE)
                }
                15 -> {
                    val all15 : LinearLayout = findViewById(R.id.ff15)
                    all15.setVisibility(View.VISIBLE)
                }

                16 -> {
                    val all16 : LinearLayout = findViewById(R.id.ff16)
                    all16.setVisibility(View.VISIBLE)
                }

                17 -> {
                    val all17 : LinearLayout = findViewById(R.id.ff17)
                    all17.setVisibility(View.VISIBLE)
                }

                18 -> {
                    val all18 : LinearLayout = findViewById(R.id.ff18)
                    all18.setVisibility(View.VISIBLE)
                }
                19 -> {
                    val all19 : LinearLayout = findViewById(R.id.ff19)
                    all19.setVisibility(View.VISIBLE)
                }
                20 -> {
                    val all20 : LinearLayout = findViewById(R.id.ff15)
                    all20.setVisibility(View.VISIBLE)
                }
                21 -> {
                    val all21 : LinearLayout = findViewById(R.id.ff16)
                    all21.setVisibility(View.VISIBLE)
                }
                22 -> {
                    val all22 : LinearLayout = findViewById(R.id.ff17)
                    all22.setVisibility(View.VISIBLE)
                }
                23 -> {
                    val all23 : LinearLayout = findViewById(R.id.ff18)
                    all23.setVisibility(View.VISIBLE)
                }
                24 -> {
                    val all24 : LinearLayout = findViewById(R.id.ff19)
                    all24.setVisibility(View.VISIBLE)
                }


            }

        }
        catch (e : Exception){
            // past the last entry: offer a replay
            val replay : ImageView = findViewById(R.id.replayy)
            // Visible replay is the signal that the end was reached; previous() and the replay
            // button hide it again.
            replay.setVisibility(View.VISIBLE)
            // The player was stopped at the top of next(), and the throw comes before reset(), so
            // prepare() returns the last clip to a state where a later start() in play() works.
            sound!!.prepare()
            // playing = false with the play icon means the next play() tap takes its resume branch
            // and calls start().
            playing = false
            pp.setBackgroundResource(R.drawable.pplay)
        }
    }

    /**
     * Steps one entry back. It hides replay, stops the clip, animates the text, then lowers index,
     * shows and plays that entry and hides the panel next() had revealed for the entry being left.
     * From index 0 the step to -1 makes verses[-1] throw, and the catch rebuilds entry 0.
     */
    fun previous(){
        val replay : ImageView = findViewById(R.id.replayy)
        // Hiding replay here matters when stepping back from the end, where next() had shown it.
        replay.setVisibility(View.GONE)
        // stop the sound
        sound!!.stop()


        val playButton : ImageView = findViewById(R.id.pplay)
        playButton.setBackgroundResource(R.drawable.ppause)
        playing = true

        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f)
        scaleAnimation.setDuration(600)
        scaleAnimation.setInterpolator(OvershootInterpolator())

        val text : TextView = findViewById(R.id.tex_s1)
        text.startAnimation(scaleAnimation)





        try {
            index = index!! - 1

            val text : TextView = findViewById(R.id.tex_s1)
            text.text = verses!![index!!]




            val afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the entry just left, so going from 3 back to 2 hides ff3, undoing what
            // next() showed on reaching 3. After next() ran past the end index stays at 8, so
            // previous() moves to 7 and hides ff8.
            when (index!! + 1) {
                1 -> {
                    val all1 : LinearLayout = findViewById(R.id.ff1)
                    all1.setVisibility(View.GONE)
                }
                2 -> {
                    val all2 : LinearLayout = findViewById(R.id.ff2)
                    all2.setVisibility(View.GONE)
                }
                3 -> {
                    val all3 : LinearLayout = findViewById(R.id.ff3)
                    all3.setVisibility(View.GONE)
                }
                4 -> {
                    val all4 : LinearLayout = findViewById(R.id.ff4)
                    all4.setVisibility(View.GONE)
                }
                5 -> {
                    val all5 : LinearLayout = findViewById(R.id.ff5)
                    all5.setVisibility(View.GONE)
                }
                6 -> {
                    val all6 : LinearLayout = findViewById(R.id.ff6)
                    all6.setVisibility(View.GONE)
                }
                7 -> {
                    val all7 : LinearLayout = findViewById(R.id.ff7)
                    all7.setVisibility(View.GONE)
                }
                8 -> {
                    val all8 : LinearLayout = findViewById(R.id.ff8)
                    all8.setVisibility(View.GONE)
                }
                9 -> {
                    val all9 : LinearLayout = findViewById(R.id.ff9)
                    all9.setVisibility(View.GONE)
                }

                10 -> {
                    val all10 : LinearLayout = findViewById(R.id.ff10)
                    all10.setVisibility(View.GONE)
                }
                11 -> {
                    val all11 : LinearLayout = findViewById(R.id.ff11)
                    all11.setVisibility(View.GONE)
                }

                12 -> {
                    val all12 : LinearLayout = findViewById(R.id.ff12)
                    all12.setVisibility(View.GONE)
                }

                13 -> {
                    val all13 : LinearLayout = findViewById(R.id.ff13)
                    all13.setVisibility(View.GONE)
                }

                14 -> {
                    val all14 : LinearLayout = findViewById(R.id.ff14)
                    all14.setVisibility(View.GONE)
                }
                15 -> {
                    val all15 : LinearLayout = findViewById(R.id.ff15)
                    all15.setVisibility(View.GONE)
                }

                16 -> {
                    val all16 : LinearLayout = findViewById(R.id.ff16)
                    all16.setVisibility(View.GONE)
                }

                17 -> {
                    val all17 : LinearLayout = findViewById(R.id.ff17)
                    all17.setVisibility(View.GONE)
                }

                18 -> {
                    val all18 : LinearLayout = findViewById(R.id.ff18)
                    all18.setVisibility(View.GONE)
                }
                19 -> {
                    val all19 : LinearLayout = findViewById(R.id.ff19)
                    all19.setVisibility(View.GONE)
                }
                20 -> {
                    val all20 : LinearLayout = findViewById(R.id.ff15)
                    all20.setVisibility(View.GONE)
                }
                21 -> {
                    val all21 : LinearLayout = findViewById(R.id.ff16)
                    all21.setVisibility(View.GONE)
                }
                22 -> {
                    val all22 : LinearLayout = findViewById(R.id.ff17)
                    all22.setVisibility(View.GONE)
                }
                23 -> {
                    val all23 : LinearLayout = findViewById(R.id.ff18)
                    all23.setVisibility(View.GONE)
                }
                24 -> {
                    val all24 : LinearLayout = findViewById(R.id.ff19)
                    all24.setVisibility(View.GONE)
                }
            }

        } catch (e: Exception) {
            // before the first entry: restart from the beginning
            sound!!.stop()
            // Reached when the lookup at the new index throws, as at index -1. index goes back to
            // 0 and the same reset as the replay button runs: every panel hidden and the first
            // clip replayed.
            index = 0

            val all1 : LinearLayout = findViewById(R.id.ff1)
            all1.setVisibility(View.GONE)

            val all2 : LinearLayout = findViewById(R.id.ff2)
            all2.setVisibility(View.GONE)

            val all3 : LinearLayout = findViewById(R.id.ff3)
            all3.setVisibility(View.GONE)

            val all4 : LinearLayout = findViewById(R.id.ff4)
            all4.setVisibility(View.GONE)

            val all5 : LinearLayout = findViewById(R.id.ff5)
            all5.setVisibility(View.GONE)

            val all6 : LinearLayout = findViewById(R.id.ff6)
            all6.setVisibility(View.GONE)

            val all7 : LinearLayout = findViewById(R.id.ff7)
            all7.setVisibility(View.GONE)

            val all8 : LinearLayout = findViewById(R.id.ff8)
            all8.setVisibility(View.GONE)

            val all9 : LinearLayout = findViewById(R.id.ff9)
            all9.setVisibility(View.GONE)

            val all10 : LinearLayout = findViewById(R.id.ff10)
            all10.setVisibility(View.GONE)

            val all11 : LinearLayout = findViewById(R.id.ff11)
            all11.setVisibility(View.GONE)

            val all12 : LinearLayout = findViewById(R.id.ff12)
            all12.setVisibility(View.GONE)


            val all13 : LinearLayout = findViewById(R.id.ff13)
            all13.setVisibility(View.GONE)

            val all14 : LinearLayout = findViewById(R.id.ff14)
            all14.setVisibility(View.GONE)

            val all15 : LinearLayout = findViewById(R.id.ff15)
            all15.setVisibility(View.GONE)

            val all16 : LinearLayout = findViewById(R.id.ff16)
            all16.setVisibility(View.GONE)


            val all17 : LinearLayout = findViewById(R.id.ff17)
            all17.setVisibility(View.GONE)

            val all18 : LinearLayout = findViewById(R.id.ff18)
            all18.setVisibility(View.GONE)

            val all19 : LinearLayout = findViewById(R.id.ff19)
            all19.setVisibility(View.GONE)

            val all20 : LinearLayout = findViewById(R.id.ff20)
            all20.setVisibility(View.GONE)

            val all21 : LinearLayout = findViewById(R.id.ff21)
            all21.setVisibility(View.GONE)

            val all22 : LinearLayout = findViewById(R.id.ff22)
            all22.setVisibility(View.GONE)

            val all23 : LinearLayout = findViewById(R.id.ff23)
            all23.setVisibility(View.GONE)

            val all24 : LinearLayout = findViewById(R.id.ff24)
            all24.setVisibility(View.GONE)


            val text : TextView = findViewById(R.id.tex_s1)
            text.text = verses!![index!!]


            // Same reload sequence as above, now for clip 0.
            val afd: AssetFileDescriptor = resources.openRawResourceFd(clips!![index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    /**
     * Maps each focus change to a player action. Only a permanent loss touches playing and the
     * play icon; the transient cases act on the player alone.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // When focus comes back, the volume is set back to full, whether or not the clip plays.
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }
            // Permanent loss: stop, then prepare so a later start() can work, and set playing
            // false with the play icon so play() resumes on the next tap. If nothing is playing,
            // nothing changes.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                sound!!
            }
            // Short loss: pause keeps the position, and playing and the icon stay as they were.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) {
                sound!!.pause()
            }
            // Ducking: both channels drop to 0.1 until AUDIOFOCUS_GAIN sets them back to 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) {
                sound!!.setVolume(0.1f, 0.1f)
            }
        }
    }


    /**
     * Stores the system AudioManager in the field, then asks for lasting focus on the music stream
     * with this activity as listener. It returns true only when the request is granted.
     */
    private fun requestAudioFocus(): Boolean {
        val result: Int
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives focus back. It depends on audioManager having been set by requestAudioFocus and
     * returns true when the system reports the request granted.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }


    /**
     * When playing is true, this pauses the audio and shows the play image. Otherwise
     * it resumes and shows the pause image.
     */
    fun play(view: View) {
        if (playing) {

            sound!!.pause()
            val play : ImageView = findViewById(R.id.pplay)
            play.setBackgroundResource(R.drawable.pplay)
        } else {

            sound!!.start()
            val pause : ImageView = findViewById(R.id.pplay)
            pause.setBackgroundResource(R.drawable.ppause)

        }
        // Flipping after the branch keeps flag and icon in step: pausing leaves pplay with playing
        // false, and resuming leaves ppause with playing true.
        playing = !playing
    }

    /**
     * Toggles single-entry repeat by swapping the player's completion listener, with a short
     * wobble of the loop icon and a toast each time. The View argument is not read.
     */
    fun looop(view: View) {
        if (!looping){
            val loop : ImageView = findViewById(R.id.looop)
            // Rotation keyframes 5, 5, 5, -5 and 0 degrees over 100 ms, with repeatCount 10 giving
            // 11 runs, so the wobble lasts about 11 × 100 = 1100 ms and ends at 0.
            val objectAnimator = ObjectAnimator.ofFloat(loop, "rotation", 5f, 5f, 5f, -5f, 0f)
            objectAnimator.repeatCount = 10
            objectAnimator.setDuration(100)
            objectAnimator.start()
            // Replaces the auto-advance listener, so the same entry plays again when its clip
            // ends. The else branch puts next() back.
            sound!!.setOnCompletionListener {
                // After a clip completes, start() plays the same clip again from the beginning;
                // the icon is set to pause to match.
                val pp : ImageView = findViewById(R.id.pplay)
                pp.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }

            Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            val lp : ImageView = findViewById(R.id.looop)
            // rep1 marks repeat as on, and rep2 in the else branch marks it as off.
            lp.setBackgroundResource(R.drawable.rep1)
        }
        else {
            val loop : ImageView = findViewById(R.id.looop)
            val objectAnimator = ObjectAnimator.ofFloat(loop, "rotation", 5f, 5f, 5f, -5f, 0f)
            objectAnimator.repeatCount = 10
            objectAnimator.setDuration(100)
            objectAnimator.start()

            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            val lp : ImageView = findViewById(R.id.looop)
            lp.setBackgroundResource(R.drawable.rep2)
        }
        // The flag is flipped only after the listener swap, so its value always names the listener
        // now in place.
        looping = !looping
    }

    /**
     * Stops the clip before closing so audio does not keep sounding while the activity finishes;
     * the View argument is not read.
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
     * Same stop-then-finish path as back_activity, so the system back key also halts audio at
     * once.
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
     * Abandons audio focus, stops playback if needed, then releases the player. After release()
     * the player cannot be used again, so no handler may touch sound after this point.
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
        // Release comes last, after the stop, so the native resources of the one shared player are
        // freed only once playback has ended.
        sound!!.release()
    }
}
