/*
 * Plays a sequence of recorded clips one step at a time in a full-screen landscape screen, showing
 * the matching text line for each step and revealing one layout panel for each step reached.
 * onCreate loads a banner and an interstitial ad, shows step 0 and starts its clip, then wires the
 * forward, back and replay buttons and the completion listener to next() and previous(). The
 * shared state is index, the single MediaPlayer in sound, and the playing and looping flags.
 * next(), previous() and the replay handler all reload the player with the same reset,
 * setDataSource, prepare, start sequence. Audio focus is requested once playback starts and
 * abandoned in onDestroy, where the player is released.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.graphics.Typeface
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
 * Implements OnAudioFocusChangeListener so the activity itself can be handed to requestAudioFocus
 * and abandonAudioFocus as the listener.
 */
class s1 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * The one MediaPlayer for the whole screen, created in onCreate from clips[0] and reused for
     * every later step through reset(). Every method reads it with !!, so none may run before
     * onCreate has assigned it.
     */
    var sound: MediaPlayer? = null
    /**
     * Playback order. Entry n is the clip for step n and pairs with verses[n], so the two
     * arrays must stay in the same order.
     */
    var clips = arrayOf(R.raw.s1_1,R.raw.s1_2,R.raw.s1_3,R.raw.s1_4,R.raw.s1_5,R.raw.s1_6,R.raw.s1_7)
    /**
     * Play state, toggled by play(); looop() keeps its own flag, looping. It starts true because
     * onCreate starts playback.
     */
    var playing = true
    /**
     * While false, finishing a clip calls next() and the sequence moves on. While true, finishing
     * a clip restarts the same clip. looop() flips it and swaps the completion listener to match.
     */
    var looping = false
    /**
     * Step position shared by next(), previous() and the replay button. It is set to 0 in onCreate
     * before any lookup, so the !! reads after that point have a value.
     */
    var index:Int?=null
    /**
     * Assigned only inside requestAudioFocus(), so removeAudioFocus() depends on that call having
     * run first, as onCreate does.
     */
    lateinit var audioManager: AudioManager
    var verses:Array<String>? = null
    /**
     * Loaded from the app's assets in onCreate and applied only to the tex_name view.
     */
    lateinit var mycustum: Typeface
    var s = 0
    /**
     * Shown only when leaving the screen while a clip is playing, and only if it has finished
     * loading. The listener reloads it after each close.
     */
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape is locked here, before the layout is inflated.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s1)
        // Hides the status bar so the activity uses the whole screen.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd =  InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        // Once the user closes the interstitial, a fresh load starts, so a later exit can have an
        // ad ready.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial()
            }
        }

        // The first load starts at creation, giving it time to finish before the user leaves.
        requestNewInterstitial()


        mycustum = Typeface.createFromAsset(this.assets, "font/ar.ttf")
        var tex_name = findViewById(R.id.tex_name) as TextView?
        tex_name!!.setTypeface(mycustum)
        // Set before the first verses and clips lookups, because those read index with !!.
        index = 0
        // Line n of this array is shown while clips[n] plays.
        verses = resources.getStringArray(R.array.s1)
        var tex_s1 = findViewById(R.id.tex_s1) as TextView?
        tex_s1!!.text = verses!![index!!]

         // MediaPlayer.create returns a player that is already prepared, so start() can follow at
         // once. Later steps reuse this instance and must call prepare() themselves after reset().
         sound = MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        // Focus is requested after playback has begun, and the Boolean result is not checked.
        requestAudioFocus()
        // Panel ff0 belongs to step 0 and is shown from the start. The reset paths in the replay
        // handler and previous() hide only ff1 to ff19, so ff0 stays visible.
        val linearLayout = findViewById<LinearLayout>(R.id.ff0)
        linearLayout.visibility=View.VISIBLE

        var forward = findViewById(R.id.pforward) as ImageView?
        forward!!.setOnClickListener {
            next()

        }
        var back = findViewById(R.id.ppack) as ImageView?
        back!!.setOnClickListener {
            previous()

        }
        // Makes playback advance by itself: each finished clip calls next(). looop() later
        // replaces this listener.
        sound!!.setOnCompletionListener {
            next()
        }
        // The replay button restarts the sequence from step 0. It hides itself, shows the pause
        // icon, hides every panel from ff1 to ff19 and reloads clips[0] with the same sequence
        // next() uses.
        var off = findViewById(R.id.replayy) as ImageView?
        off!!.setOnClickListener {

            val replayy = findViewById(R.id.replayy) as ImageView?
            replayy!!.visibility = View.GONE
            (findViewById(R.id.pplay) as ImageView?)!!.setBackgroundResource(R.drawable.ppause)
            playing = true
            // The current clip is stopped before index is reset, so nothing keeps playing while
            // the panels are cleared.
            sound!!.stop()
            index = 0
            val linearLayout = findViewById<LinearLayout>(R.id.ff1)
            linearLayout.visibility=View.GONE
            val linearLayout2 = findViewById<LinearLayout>(R.id.ff2)
            linearLayout2.visibility=View.GONE
            val linearLayout3 = findViewById<LinearLayout>(R.id.ff3)
            linearLayout3.visibility=View.GONE
            val linearLayout4 = findViewById<LinearLayout>(R.id.ff4)
            linearLayout4.visibility=View.GONE
            val linearLayout5 = findViewById<LinearLayout>(R.id.ff5)
            linearLayout5.visibility=View.GONE
            val linearLayout6 = findViewById<LinearLayout>(R.id.ff6)
            linearLayout6.visibility=View.GONE
            val linearLayout7 = findViewById<LinearLayout>(R.id.ff7)
            linearLayout7.visibility=View.GONE
            val linearLayout8 = findViewById<LinearLayout>(R.id.ff8)
            linearLayout8.visibility=View.GONE
            val linearLayout9 = findViewById<LinearLayout>(R.id.ff9)
            linearLayout9.visibility=View.GONE
            val linearLayout10 = findViewById<LinearLayout>(R.id.ff10)
            linearLayout10.visibility=View.GONE
            val linearLayout11 = findViewById<LinearLayout>(R.id.ff11)
            linearLayout11.visibility=View.GONE
            val linearLayout12= findViewById<LinearLayout>(R.id.ff12)
            linearLayout12.visibility=View.GONE
            val linearLayout13= findViewById<LinearLayout>(R.id.ff13)
            linearLayout13.visibility=View.GONE
            val linearLayout14= findViewById<LinearLayout>(R.id.ff14)
            linearLayout14.visibility=View.GONE
            val linearLayout15= findViewById<LinearLayout>(R.id.ff15)
            linearLayout15.visibility=View.GONE
            val linearLayout16= findViewById<LinearLayout>(R.id.ff16)
            linearLayout16.visibility=View.GONE
            val linearLayout17 = findViewById<LinearLayout>(R.id.ff17)
            linearLayout17.visibility=View.GONE
            val linearLayout18= findViewById<LinearLayout>(R.id.ff18)
            linearLayout18.visibility=View.GONE
            val linearLayout19 = findViewById<LinearLayout>(R.id.ff19)
            linearLayout19.visibility=View.GONE

            var tex_s1 = findViewById(R.id.tex_s1) as TextView?
            tex_s1!!.text = verses!![index!!]
            val resources = resources
            val afd = resources.openRawResourceFd(clips[index!!])

            // reset() returns the player to the idle state, which is the only state in which
            // setDataSource accepts a new source.
            sound!!.reset()
            // Raw resources sit inside the app package, so the start offset and declared length
            // pick out this clip's bytes from the shared file descriptor.
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            // This prepare is synchronous, so start() on the next line has a ready player.
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }
    /**
     * Steps forward one clip. Running past the end of verses or clips throws, and the catch
     * shows the replay button; that is how the end of the sura is handled.
     */
    fun next(){
        // The current clip is stopped first, so it does not keep playing while the next one loads.
        sound!!.stop()
        var pause = findViewById(R.id.pplay) as ImageView?
        pause!!.setBackgroundResource(R.drawable.ppause)
        playing = true

        //animation

        val zoom = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        zoom.setDuration(600)
        zoom.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(zoom)

        try {

            // The index moves before the lookups, so the lookups that follow read the new step.
            // For example, from 0 it becomes 1 and loads clips[1].
            index = index!! + 1
            var tex_s1 = findViewById(R.id.tex_s1) as TextView?
            tex_s1!!.text = verses!![index!!]
            val resources = resources
            val afd = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

            // Reveals panel ffN when step N is reached, so panels build up as the user moves
            // forward. Step 0 has no case because ff0 is already visible. Any step above 19
            // changes no panel.
            when (index) {
                1 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff1)
                    linearLayout.visibility=View.VISIBLE
                }
                2 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff2)
                    linearLayout.visibility=View.VISIBLE
                }
                3 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff3)
                    linearLayout.visibility=View.VISIBLE
                }
                4 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff4)
                    linearLayout.visibility=View.VISIBLE
                }
                5 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff5)
                    linearLayout.visibility=View.VISIBLE
                }
                6 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff6)
                    linearLayout.visibility=View.VISIBLE
                }
                7 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff7)
                    linearLayout.visibility=View.VISIBLE
                }
                8 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff8)
                    linearLayout.visibility=View.VISIBLE
                }
                9-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff9)
                    linearLayout.visibility=View.VISIBLE
                }
                10 -> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff10)
                    linearLayout.visibility=View.VISIBLE
                }
                11-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff11)
                    linearLayout.visibility=View.VISIBLE
                }
                12-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff12)
                    linearLayout.visibility=View.VISIBLE
                }
                13-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff13)
                    linearLayout.visibility=View.VISIBLE
                }
                14-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff14)
                    linearLayout.visibility=View.VISIBLE
                }
                15-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff15)
                    linearLayout.visibility=View.VISIBLE
                }
                16-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff16)
                    linearLayout.visibility=View.VISIBLE
                }
                17-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff17)
                    linearLayout.visibility=View.VISIBLE
                }
                18-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff18)
                    linearLayout.visibility=View.VISIBLE
                }
                19-> {
                    val linearLayout = findViewById<LinearLayout>(R.id.ff19)
                    linearLayout.visibility=View.VISIBLE
                }
            }

        }
        catch (ig:Exception){
            // The lookups that can fail run before reset(), so the player is still in the stopped
            // state here. index keeps the value it was raised to: from 6, a failing step leaves
            // index at 7, and a later previous() drops it to 6, loads clips[6] and hides ff7.
            val replayy = findViewById(R.id.replayy) as ImageView?
            replayy!!.visibility = View.VISIBLE
            // prepare() moves the stopped player back to prepared, so a later play() tap can
            // start() the last clip that loaded.
            sound!!.prepare()
            // With playing false and the play icon showing, the next play() tap takes the start
            // branch.
            playing = false
            pause!!.setBackgroundResource(R.drawable.pplay)
        }
    }
    fun previous(){
        // Stepping back leaves the end state, so the replay button is hidden again.
        val replayy = findViewById(R.id.replayy) as ImageView?
        replayy!!.visibility = View.GONE
        sound!!.stop()
        var pause = findViewById(R.id.pplay) as ImageView?
        pause!!.setBackgroundResource(R.drawable.ppause)
        playing = true

        //animation

        val zoom = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        zoom.setDuration(600)
        zoom.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(zoom)
        try {
            // Going back from step 0 gives -1, and the verses lookup below then throws. The catch
            // handles that by restarting at step 0.
            index = index!! - 1
            var tex_s1 = findViewById(R.id.tex_s1) as TextView?
            tex_s1!!.text = verses!![index!!]
            val resources = resources
            val afd = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the step just left, so its panel is hidden. For example, going from
            // step 3 to 2 gives 2 + 1 = 3 and hides ff3.
            when (index!! + 1) {
            1 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff1)
                linearLayout.visibility=View.GONE
            }
            2 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff2)
                linearLayout.visibility=View.GONE
            }
            3 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff3)
                linearLayout.visibility=View.GONE
            }
            4 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff4)
                linearLayout.visibility=View.GONE
            }
            5 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff5)
                linearLayout.visibility=View.GONE
            }
            6 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff6)
                linearLayout.visibility=View.GONE
            }
            7 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff7)
                linearLayout.visibility=View.GONE
            }
            8 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff8)
                linearLayout.visibility=View.GONE
            }
            9-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff9)
                linearLayout.visibility=View.GONE
            }
            10 -> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff10)
                linearLayout.visibility=View.GONE
            }
            11-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff11)
                linearLayout.visibility=View.GONE
            }
            12-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff12)
                linearLayout.visibility=View.GONE
            }
            13-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff13)
                linearLayout.visibility=View.GONE
            }
            14-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff14)
                linearLayout.visibility=View.GONE
            }
            15-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff15)
                linearLayout.visibility=View.GONE
            }
            16-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff16)
                linearLayout.visibility=View.GONE
            }
            17-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff17)
                linearLayout.visibility=View.GONE
            }
            18-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff18)
                linearLayout.visibility=View.GONE
            }
            19-> {
                val linearLayout = findViewById<LinearLayout>(R.id.ff19)
                linearLayout.visibility=View.GONE
            }
        }

        }
        catch (ig:Exception){
            // Reached mainly when stepping back from step 0. The handler sets index to 0, hides
            // every panel from ff1 to ff19 and reloads clips[0], so the first clip plays again.
            sound!!.stop()
            index = 0
            val linearLayout = findViewById<LinearLayout>(R.id.ff1)
            linearLayout.visibility=View.GONE
            val linearLayout2 = findViewById<LinearLayout>(R.id.ff2)
            linearLayout2.visibility=View.GONE
            val linearLayout3 = findViewById<LinearLayout>(R.id.ff3)
            linearLayout3.visibility=View.GONE
            val linearLayout4 = findViewById<LinearLayout>(R.id.ff4)
            linearLayout4.visibility=View.GONE
            val linearLayout5 = findViewById<LinearLayout>(R.id.ff5)
            linearLayout5.visibility=View.GONE
            val linearLayout6 = findViewById<LinearLayout>(R.id.ff6)
            linearLayout6.visibility=View.GONE
            val linearLayout7 = findViewById<LinearLayout>(R.id.ff7)
            linearLayout7.visibility=View.GONE
            val linearLayout8 = findViewById<LinearLayout>(R.id.ff8)
            linearLayout8.visibility=View.GONE
            val linearLayout9 = findViewById<LinearLayout>(R.id.ff9)
            linearLayout9.visibility=View.GONE
            val linearLayout10 = findViewById<LinearLayout>(R.id.ff10)
            linearLayout10.visibility=View.GONE
            val linearLayout11 = findViewById<LinearLayout>(R.id.ff11)
            linearLayout11.visibility=View.GONE
            val linearLayout12= findViewById<LinearLayout>(R.id.ff12)
            linearLayout12.visibility=View.GONE
            val linearLayout13= findViewById<LinearLayout>(R.id.ff13)
            linearLayout13.visibility=View.GONE
            val linearLayout14= findViewById<LinearLayout>(R.id.ff14)
            linearLayout14.visibility=View.GONE
            val linearLayout15= findViewById<LinearLayout>(R.id.ff15)
            linearLayout15.visibility=View.GONE
            val linearLayout16= findViewById<LinearLayout>(R.id.ff16)
            linearLayout16.visibility=View.GONE
            val linearLayout17 = findViewById<LinearLayout>(R.id.ff17)
            linearLayout17.visibility=View.GONE
            val linearLayout18= findViewById<LinearLayout>(R.id.ff18)
            linearLayout18.visibility=View.GONE
            val linearLayout19 = findViewById<LinearLayout>(R.id.ff19)
            linearLayout19.visibility=View.GONE

            var tex_s1 = findViewById(R.id.tex_s1) as TextView?
            tex_s1!!.text = verses!![index!!]
            val resources = resources
            val afd = resources.openRawResourceFd(clips[index!!])

            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }
    /**
     * On permanent loss playback stops. Transient loss pauses, duck loss drops both channels to
     * 10% volume, and regaining focus brings them back to full.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // On a permanent loss the clip is stopped and then prepared, so it can start again
                // later. playing and the icon are updated so the next play() tap takes its start
                // branch.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }

            // A transient loss pauses without changing playing or the icon. The GAIN case below
            // only restores volume, so a clip paused here stays paused until the user acts.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) {
                sound!!.pause()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) {
                sound!!.setVolume(0.1f, 0.1f)
            }

            AudioManager.AUDIOFOCUS_GAIN ->
                sound!!.setVolume(1.0f, 1.0f)
        }
    }

    /**
     * Requests focus with the stream-type form of the call, asking for full focus on the music
     * stream. It returns true only when the request is granted.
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

    /**
     * Returns true when the system reports that giving up focus succeeded.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * Play and pause toggle. If playing is true, the clip pauses and the play icon shows.
     * Otherwise the clip starts and the pause icon shows. The flag flips last, after the branch
     * has read it.
     */
    fun play(view: View) {
        if (playing) {
            sound!!.pause()
            var play = findViewById(R.id.pplay) as ImageView?
            play!!.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            var play = findViewById(R.id.pplay) as ImageView?
            play!!.setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    //أيقونة التكرار
    fun looop(view: View) {
        // Both branches play the same wiggle animation. They differ in the completion listener
        // they install, the toast and the icon.
        if (!looping) {
            val looop = findViewById(R.id.looop) as ImageView?
            val objectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            objectAnimator.repeatCount = 10
            objectAnimator.duration = 100
            objectAnimator.start()

            // Replaces the listener that called next(). A finished clip now restarts in place,
            // with index and the panels left unchanged, and the pause icon is shown again.
            sound!!.setOnCompletionListener {
                var pause = findViewById(R.id.pplay) as ImageView?
                pause!!.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            looop!!.setBackgroundResource(R.drawable.rep1)
        } else {
            val looop = findViewById(R.id.looop) as ImageView?
            val objectAnimator = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            objectAnimator.repeatCount = 10
            objectAnimator.duration = 100
            objectAnimator.start()

            // Puts back automatic advance, the same listener onCreate installs.
            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            looop!!.setBackgroundResource(R.drawable.rep2)
        }
        // Flipped after the branch so that the next tap takes the other path.
        looping = !looping
    }

    /**
     * Leaves the screen. If a clip is playing, it is stopped and the interstitial is shown when
     * loaded. The activity finishes in both cases.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }

    /**
     * Back navigation follows the same rule as back_activity(): the interstitial can appear only
     * when a clip was playing at that moment.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        } else {
            finish()
        }
    }
    /**
     * Builds a default request and starts an asynchronous load. isLoaded() reports true only after
     * that load completes.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }



    /**
     * Gives up audio focus, stops the clip if it is still playing, then releases the player. The
     * release comes last, so the isPlaying and stop() calls above it still act on a live player.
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
        // Frees the native player resources. The field is not cleared, so the released instance
        // must not be used after this point.
        sound!!.release()
    }

}
