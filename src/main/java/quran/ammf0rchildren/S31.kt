/*
 * Plays a fixed sequence of 22 raw audio clips one after another on a landscape, full-screen
 * screen, showing the text at the same position and revealing one layout row per step. onCreate
 * loads the first text and clip, wires the forward, back and replay buttons, and sets a completion
 * listener so each finished clip calls next(). next() and previous() move index, reload the one
 * shared MediaPlayer through reset, setDataSource and prepare, and show or hide rows ff1 to ff29.
 * play(view) and looop(view) toggle the playing and looping flags, and onAudioFocusChange pauses,
 * ducks or stops that same player. Banner and interstitial ads are loaded at start, and onDestroy
 * abandons audio focus and then releases the player.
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
 * Implements OnAudioFocusChangeListener so the activity can pass itself to requestAudioFocus and
 * abandonAudioFocus and receive the focus callbacks itself.
 */
class S31 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Clip ids in playback order: 22 entries, indices 0 to 21. index selects the same position
     * here and in verses.
     */
    var clips =
        arrayOf(R.raw.s311, R.raw.s312, R.raw.s313, R.raw.s314, R.raw.s315, R.raw.s316
            , R.raw.s317, R.raw.s318, R.raw.s319, R.raw.s3110, R.raw.s3111, R.raw.s3112
            , R.raw.s3113, R.raw.s3114, R.raw.s3115, R.raw.s3116, R.raw.s3117, R.raw.s3118
            , R.raw.s3119, R.raw.s3120, R.raw.s3121, R.raw.s3122)
    /**
     * Loaded from font/ar.ttf in onCreate and applied only to the title view.
     */
    lateinit var mycustum: Typeface
    lateinit var mAdView: AdView
    /**
     * Assigned in onCreate; back_activity, onBackPressed and requestNewInterstitial read it, so
     * they depend on onCreate having run first.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Position of the current clip. It is set to 0 in onCreate before any read, and it changes
     * only through next(), previous() or a reset to 0.
     */
    var index: Int? = null
    /**
     * Assigned inside requestAudioFocus rather than at declaration; removeAudioFocus in onDestroy
     * reads it, so requestAudioFocus must have run before that or the lateinit read throws.
     */
    lateinit var audioManager: AudioManager
    /**
     * The single player for the whole screen: created already prepared in onCreate, reloaded in
     * place for every later clip and released in onDestroy. Every method dereferences it with !!,
     * so none of them may run before onCreate assigns it.
     */
    var sound: MediaPlayer? = null
    /**
     * Play state, read and toggled by play(). looop() keeps its own flag, looping.
     */
    var playing = true
    /**
     * True while a finished clip restarts itself instead of calling next(). It starts false to
     * match the advancing listener installed in onCreate, and only looop() changes it.
     */
    var looping = false
    var s = 0
    /**
     * Assigned once in onCreate; every read uses !!, so the reads depend on that assignment.
     */
    var verses: Array<String>? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // This layout supplies every view id looked up in the class: the title, the text view, the
        // control buttons and rows ff0 to ff29.
        setContentView(R.layout.activity_s18)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
            .build()
        // The banner load runs asynchronously; setup continues without waiting for it.
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // onAdClosed requests a fresh ad, so another interstitial starts loading after each one is
        // dismissed. The first load is started just below.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        requestNewInterstitial()
        mycustum = Typeface.createFromAsset(this@S31.getAssets(), "font/ar.ttf")
        val tex_name = findViewById<TextView>(R.id.tex_name)
        tex_name.setTypeface(mycustum)
        tex_name.text = "سورة البروج"

        // index must be 0 before the first verses and clips lookups below. Every later reader
        // relies on this assignment having happened.
        index = 0
        // One text per clip, read by the same index as clips.
        verses = (resources.getStringArray(R.array.s31))
        val tex_s1 = findViewById<TextView>(R.id.tex_s1)
        tex_s1.setText(verses!![index!!]);
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once. Later clips go through reset, setDataSource and prepare instead, because this same
        // instance is reused.
        sound = MediaPlayer.create(this@S31, clips[index!!])
        sound!!.start();
        // Focus is requested only after sound exists. onAudioFocusChange dereferences sound with
        // !!, and it can be called as soon as focus changes.
        requestAudioFocus();
        val ff0 = findViewById<LinearLayout>(R.id.ff0)
        // Row ff0 belongs to index 0 and is shown once here. Neither replay nor previous() hides
        // it, so it stays visible while rows ff1 onward follow index.
        ff0.visibility = View.VISIBLE;
        val pforward = findViewById<ImageView>(R.id.pforward)
        pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                next()
            }

        })
        val ppack = findViewById<ImageView>(R.id.ppack)
        ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                previous()
            }

        })

        // sound is reused for every clip through reset() rather than recreated, so this one
        // listener makes each finished clip advance via next(). looop() replaces it to switch
        // between repeating and advancing.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                next()

            }
        })
        val replayy = findViewById<ImageView>(R.id.replayy)
        // Restarts from the first clip. It hides the replay button, sets the pause icon, resets
        // index to 0, hides rows ff1 to ff29 and reloads clip 0. It leaves the completion listener
        // alone, so a loop mode chosen in looop() stays in effect.
        replayy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val replayy = findViewById<ImageView>(R.id.replayy)
                replayy.visibility = View.GONE
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                playing = true
                // Playback stops first. reset below then returns the player to its idle state,
                // which is the only state that accepts a new data source.
                sound!!.stop()
                index = 0
                val ff1 = findViewById<LinearLayout>(R.id.ff1)
                ff1.visibility = View.GONE;
                val ff2 = findViewById<LinearLayout>(R.id.ff2)
                ff2.visibility = View.GONE;
                val ff3 = findViewById<LinearLayout>(R.id.ff3)
                ff3.visibility = View.GONE;
                val ff4 = findViewById<LinearLayout>(R.id.ff4)
                ff4.visibility = View.GONE;
                val ff5 = findViewById<LinearLayout>(R.id.ff5)
                ff5.visibility = View.GONE;
                val ff6 = findViewById<LinearLayout>(R.id.ff6)
                ff6.visibility = View.GONE;
                val ff7 = findViewById<LinearLayout>(R.id.ff7)
                ff7.visibility = View.GONE;
                val ff8 = findViewById<LinearLayout>(R.id.ff8)
                ff8.visibility = View.GONE;
                val ff9 = findViewById<LinearLayout>(R.id.ff9)
                ff9.visibility = View.GONE;
                val ff10 = findViewById<LinearLayout>(R.id.ff10)
                ff10.visibility = View.GONE;
                val ff11 = findViewById<LinearLayout>(R.id.ff11)
                ff11.visibility = View.GONE;
                val ff12 = findViewById<LinearLayout>(R.id.ff12)
                ff12.visibility = View.GONE;
                val ff13 = findViewById<LinearLayout>(R.id.ff13)
                ff13.visibility = View.GONE;
                val ff14 = findViewById<LinearLayout>(R.id.ff14)
                ff14.visibility = View.GONE;
                val ff15 = findViewById<LinearLayout>(R.id.ff15)
                ff15.visibility = View.GONE;
                val ff16 = findViewById<LinearLayout>(R.id.ff16)
                ff16.visibility = View.GONE;
                val ff17 = findViewById<LinearLayout>(R.id.ff17)
                ff17.visibility = View.GONE;
                val ff18 = findViewById<LinearLayout>(R.id.ff18)
                ff18.visibility = View.GONE;
                val ff19 = findViewById<LinearLayout>(R.id.ff19)
                ff19.visibility = View.GONE;
                val ff20 = findViewById<LinearLayout>(R.id.ff20)
                ff20.visibility = View.GONE;
                val ff21 = findViewById<LinearLayout>(R.id.ff21)
                ff21.visibility = View.GONE;
                val ff22 = findViewById<LinearLayout>(R.id.ff22)
                ff22.visibility = View.GONE;
                val ff23 = findViewById<LinearLayout>(R.id.ff23)
                ff23.visibility = View.GONE;
                val ff24 = findViewById<LinearLayout>(R.id.ff24)
                ff24.visibility = View.GONE;
                val ff25 = findViewById<LinearLayout>(R.id.ff25)
                ff25.visibility = View.GONE;
                val ff26 = findViewById<LinearLayout>(R.id.ff26)
                ff26.visibility = View.GONE;
                val ff27 = findViewById<LinearLayout>(R.id.ff27)
                ff27.visibility = View.GONE;
                val ff28 = findViewById<LinearLayout>(R.id.ff28)
                ff28.visibility = View.GONE;
                val ff29 = findViewById<LinearLayout>(R.id.ff29)
                ff29.visibility = View.GONE;
                var tex_s1 = findViewById<TextView>(R.id.tex_s1)
                tex_s1.setText(verses!![index!!]);

                // openRawResourceFd returns a descriptor plus an offset and a length inside the
                // package. Passing all three to setDataSource makes the player read only this
                // clip's bytes.
                val afd: AssetFileDescriptor = this@S31.getResources().openRawResourceFd(clips[index!!])
                sound!!.reset()
                sound!!.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getDeclaredLength()
                )
                sound!!.prepare()
                sound!!.start()
                // afd is closed only after start, but the player no longer needs it once
                // setDataSource has returned.
                afd.close()
            }

        })
    }

    /**
     * Advances one clip. It stops playback, sets the pause icon, marks playing true and animates
     * the text. Then, in the try, it raises index by one, shows that text, loads and starts that
     * clip, and reveals the matching row. Worked example: at index 4 it sets index to 5, shows
     * verses[5], plays clips[5] (R.raw.s316) and makes ff5 visible.
     */
    public fun next() {
        // stop is accepted in the started, paused and completed states, so this line works both
        // after a button press and when called from the completion listener.
        sound!!.stop()
        val pplay = findViewById<ImageView>(R.id.pplay)
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // The text scales from 0 to full size around its centre over 600 ms, and
        // OvershootInterpolator carries it slightly past full size before it settles. The
        // animation starts before the text changes, so the new verse is the one that grows into
        // view.
        var anim: Animation =
            ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        anim.duration = 600
        val interpolator = OvershootInterpolator()
        anim.interpolator = interpolator
        val tex_s1 = findViewById<TextView>(R.id.tex_s1)
        tex_s1.startAnimation(anim)

        try {
            // index is advanced before anything is read, so past the last of the 22 clips the
            // lookup throws and control jumps to the catch. index is then left one past the end,
            // which lets previous() step straight back to the last clip.
            index = index!!.plus(1)
            var tex_s1 = findViewById<TextView>(R.id.tex_s1)
            tex_s1.setText(verses!![index!!]);
            val afd: AssetFileDescriptor = this@S31.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // reveal the row that belongs to the new index
            when (index) {
                // Rows build up as index rises. Each step forward shows one more row and none are
                // hidden here, so at index N rows ff0 to ffN are visible.
                1 -> {
                    val ff1 = findViewById<LinearLayout>(R.id.ff1)
                    ff1.visibility = View.VISIBLE
                }
                2 -> {
                    val ff2 = findViewById<LinearLayout>(R.id.ff2)
                    ff2.visibility = View.VISIBLE;
                }
                3 -> {
                    val ff3 = findViewById<LinearLayout>(R.id.ff3)
                    ff3.visibility = View.VISIBLE;
                }
                4 -> {
                    val ff4 = findViewById<LinearLayout>(R.id.ff4)
                    ff4.visibility = View.VISIBLE;
                }
                5 -> {
                    val ff5 = findViewById<LinearLayout>(R.id.ff5)
                    ff5.visibility = View.VISIBLE;
                }
                6 -> {
                    val ff6 = findViewById<LinearLayout>(R.id.ff6)
                    ff6.visibility = View.VISIBLE;
                }
                7 -> {
                    val ff7 = findViewById<LinearLayout>(R.id.ff7)
                    ff7.visibility = View.VISIBLE;
                }
                8 -> {
                    val ff8 = findViewById<LinearLayout>(R.id.ff8)
                    ff8.visibility = View.VISIBLE;
                }
                9 -> {
                    val ff9 = findViewById<LinearLayout>(R.id.ff9)
                    ff9.visibility = View.VISIBLE;
                }
                10 -> {
                    val ff10 = findViewById<LinearLayout>(R.id.ff10)
                    ff10.visibility = View.VISIBLE;
                }
                11 -> {
                    val ff11 = findViewById<LinearLayout>(R.id.ff11)
                    ff11.visibility = View.VISIBLE;
                }
                12 -> {
                    val ff12 = findViewById<LinearLayout>(R.id.ff12)
                    ff12.visibility = View.VISIBLE;
                }
                13 -> {
                    val ff13 = findViewById<LinearLayout>(R.id.ff13)
                    ff13.visibility = View.VISIBLE;
                }
                14 -> {
                    val ff14 = findViewById<LinearLayout>(R.id.ff14)
                    ff14.visibility = View.VISIBLE;
                }
                15 -> {
                    val ff15 = findViewById<LinearLayout>(R.id.ff15)
                    ff15.visibility = View.VISIBLE;
                }
                16 -> {
                    val ff16 = findViewById<LinearLayout>(R.id.ff16)
                    ff16.visibility = View.VISIBLE;
                }
                17 -> {
                    val ff17 = findViewById<LinearLayout>(R.id.ff17)
                    ff17.visibility = View.VISIBLE;
                }
                18 -> {
                    val ff18 = findViewById<LinearLayout>(R.id.ff18)
                    ff18.visibility = View.VISIBLE;
                }
                19 -> {
                    val ff19 = findViewById<LinearLayout>(R.id.ff19)
                    ff19.visibility = View.VISIBLE;
                }
                20 -> {
                    val ff20 = findViewById<LinearLayout>(R.id.ff20)
                    ff20.visibility = View.VISIBLE;
                }
                21 -> {
                    val ff21 = findViewById<LinearLayout>(R.id.ff21)
                    ff21.visibility = View.VISIBLE;
                }
                22 -> {
                    val ff22 = findViewById<LinearLayout>(R.id.ff22)
                    ff22.visibility = View.VISIBLE;
                }
                23 -> {
                    val ff23 = findViewById<LinearLayout>(R.id.ff23)
                    ff23.visibility = View.VISIBLE;
                }
                24 -> {
                    val ff24 = findViewById<LinearLayout>(R.id.ff24)
                    ff24.visibility = View.VISIBLE;
                }
                25 -> {
                    val ff25 = findViewById<LinearLayout>(R.id.ff25)
                    ff25.visibility = View.VISIBLE;
                }
                26 -> {
                    val ff26 = findViewById<LinearLayout>(R.id.ff26)
                    ff26.visibility = View.VISIBLE;
                }
                27 -> {
                    val ff27 = findViewById<LinearLayout>(R.id.ff27)
                    ff27.visibility = View.VISIBLE;
                }
                28 -> {
                    val ff28 = findViewById<LinearLayout>(R.id.ff28)
                    ff28.visibility = View.VISIBLE;
                }
                29 -> {
                    val ff29 = findViewById<LinearLayout>(R.id.ff29)
                    ff29.visibility = View.VISIBLE;
                }}
        } catch (e: Exception) {
            // Reached when next() runs past the end, whether from the forward button or the
            // completion listener, or when loading the next clip fails. Instead of advancing, the
            // replay button is offered.
            val replayy = findViewById<ImageView>(R.id.replayy)
            replayy.visibility = View.VISIBLE
            // When next() runs past the end, the failing lookup happens before reset, so the
            // player still holds clip 21 in its stopped state. prepare readies that clip again,
            // and a later play() restarts it from the beginning.
            sound!!.prepare()
            // Setting playing to false together with the play icon keeps play() consistent: its
            // next press takes the start branch.
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    /**
     * Steps back one clip, mirroring next(). It hides the replay button, stops playback, sets the
     * pause icon and flag, and animates the text. It then lowers index, loads that text and clip,
     * and hides the row of the verse being left. Worked example: at index 5 it sets index to 4,
     * plays clips[4] (R.raw.s315) and hides ff5, leaving ff0 to ff4 visible.
     */
    public fun previous() {
        val replayy = findViewById<ImageView>(R.id.replayy)
        // The replay button is only offered in the end state that next() sets, and stepping back
        // leaves that state.
        replayy.visibility = View.GONE
        sound!!.stop()
        val pplay = findViewById<ImageView>(R.id.pplay)
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        var anim: Animation =
            ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        anim.duration = 600
        val interpolator = OvershootInterpolator()
        anim.interpolator = interpolator
        val tex_s1 = findViewById<TextView>(R.id.tex_s1)
        tex_s1.startAnimation(anim)

        try {
            // At index 0 this gives -1, so the array read below throws and the catch restarts from
            // clip 0.
            index = index!!.minus(1)
            var tex_s1 = findViewById<TextView>(R.id.tex_s1)
            tex_s1.setText(verses!![index!!]);
            val afd: AssetFileDescriptor = this@S31.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // hide the row of the verse being left, the one after the new index
            when (index!! + 1) {
                // Coming back from the end state, index goes from 22 to 21 and index+1 is 22, so
                // the branch for ff22 runs. next() never showed that row, so row ff21 stays
                // visible as it should at index 21.
                1 -> {
                    val ff1 = findViewById<LinearLayout>(R.id.ff1)
                    ff1.visibility = View.GONE
                }
                2 -> {
                    val ff2 = findViewById<LinearLayout>(R.id.ff2)
                    ff2.visibility = View.GONE;
                }
                3 -> {
                    val ff3 = findViewById<LinearLayout>(R.id.ff3)
                    ff3.visibility = View.GONE;
                }
                4 -> {
                    val ff4 = findViewById<LinearLayout>(R.id.ff4)
                    ff4.visibility = View.GONE;
                }
                5 -> {
                    val ff5 = findViewById<LinearLayout>(R.id.ff5)
                    ff5.visibility = View.GONE;
                }
                6 -> {
                    val ff6 = findViewById<LinearLayout>(R.id.ff6)
                    ff6.visibility = View.GONE;
                }
                7 -> {
                    val ff7 = findViewById<LinearLayout>(R.id.ff7)
                    ff7.visibility = View.GONE;
                }
                8 -> {
                    val ff8 = findViewById<LinearLayout>(R.id.ff8)
                    ff8.visibility = View.GONE;
                }
                9 -> {
                    val ff9 = findViewById<LinearLayout>(R.id.ff9)
                    ff9.visibility = View.GONE;
                }
                10 -> {
                    val ff10 = findViewById<LinearLayout>(R.id.ff10)
                    ff10.visibility = View.GONE;
                }
                11 -> {
                    val ff11 = findViewById<LinearLayout>(R.id.ff11)
                    ff11.visibility = View.GONE;
                }
                12 -> {
                    val ff12 = findViewById<LinearLayout>(R.id.ff12)
                    ff12.visibility = View.GONE;
                }
                13 -> {
                    val ff13 = findViewById<LinearLayout>(R.id.ff13)
                    ff13.visibility = View.GONE;
                }
                14 -> {
                    val ff14 = findViewById<LinearLayout>(R.id.ff14)
                    ff14.visibility = View.GONE;
                }
                15 -> {
                    val ff15 = findViewById<LinearLayout>(R.id.ff15)
                    ff15.visibility = View.GONE;
                }
                16 -> {
                    val ff16 = findViewById<LinearLayout>(R.id.ff16)
                    ff16.visibility = View.GONE;
                }
                17 -> {
                    val ff17 = findViewById<LinearLayout>(R.id.ff17)
                    ff17.visibility = View.GONE;
                }
                18 -> {
                    val ff18 = findViewById<LinearLayout>(R.id.ff18)
                    ff18.visibility = View.GONE;
                }
                19 -> {
                    val ff19 = findViewById<LinearLayout>(R.id.ff19)
                    ff19.visibility = View.GONE;
                }
                20 -> {
                    val ff20 = findViewById<LinearLayout>(R.id.ff20)
                    ff20.visibility = View.GONE;
                }
                21 -> {
                    val ff21 = findViewById<LinearLayout>(R.id.ff21)
                    ff21.visibility = View.GONE;
                }
                22 -> {
                    val ff22 = findViewById<LinearLayout>(R.id.ff22)
                    ff22.visibility = View.GONE;
                }
                23 -> {
                    val ff23 = findViewById<LinearLayout>(R.id.ff23)
                    ff23.visibility = View.GONE;
                }
                24 -> {
                    val ff24 = findViewById<LinearLayout>(R.id.ff24)
                    ff24.visibility = View.GONE;
                }
                25 -> {
                    val ff25 = findViewById<LinearLayout>(R.id.ff25)
                    ff25.visibility = View.GONE;
                }
                26 -> {
                    val ff26 = findViewById<LinearLayout>(R.id.ff26)
                    ff26.visibility = View.GONE;
                }
                27 -> {
                    val ff27 = findViewById<LinearLayout>(R.id.ff27)
                    ff27.visibility = View.GONE;
                }
                28 -> {
                    val ff28 = findViewById<LinearLayout>(R.id.ff28)
                    ff28.visibility = View.GONE;
                }
                29 -> {
                    val ff29 = findViewById<LinearLayout>(R.id.ff29)
                    ff29.visibility = View.GONE;
                }}
        } catch (e: Exception) {
            // Reached when index drops below 0 or when loading a clip fails. Everything returns to
            // the start state: index 0, rows ff1 to ff29 hidden, and clip 0 loaded and playing.
            // Row ff0 stays visible.
            sound!!.stop()
            index = 0
            val ff1 = findViewById<LinearLayout>(R.id.ff1)
            ff1.visibility = View.GONE;
            val ff2 = findViewById<LinearLayout>(R.id.ff2)
            ff2.visibility = View.GONE;
            val ff3 = findViewById<LinearLayout>(R.id.ff3)
            ff3.visibility = View.GONE;
            val ff4 = findViewById<LinearLayout>(R.id.ff4)
            ff4.visibility = View.GONE;
            val ff5 = findViewById<LinearLayout>(R.id.ff5)
            ff5.visibility = View.GONE;
            val ff6 = findViewById<LinearLayout>(R.id.ff6)
            ff6.visibility = View.GONE;
            val ff7 = findViewById<LinearLayout>(R.id.ff7)
            ff7.visibility = View.GONE;
            val ff8 = findViewById<LinearLayout>(R.id.ff8)
            ff8.visibility = View.GONE;
            val ff9 = findViewById<LinearLayout>(R.id.ff9)
            ff9.visibility = View.GONE;
            val ff10 = findViewById<LinearLayout>(R.id.ff10)
            ff10.visibility = View.GONE;
            val ff11 = findViewById<LinearLayout>(R.id.ff11)
            ff11.visibility = View.GONE;
            val ff12 = findViewById<LinearLayout>(R.id.ff12)
            ff12.visibility = View.GONE;
            val ff13 = findViewById<LinearLayout>(R.id.ff13)
            ff13.visibility = View.GONE;
            val ff14 = findViewById<LinearLayout>(R.id.ff14)
            ff14.visibility = View.GONE;
            val ff15 = findViewById<LinearLayout>(R.id.ff15)
            ff15.visibility = View.GONE;
            val ff16 = findViewById<LinearLayout>(R.id.ff16)
            ff16.visibility = View.GONE;
            val ff17 = findViewById<LinearLayout>(R.id.ff17)
            ff17.visibility = View.GONE;
            val ff18 = findViewById<LinearLayout>(R.id.ff18)
            ff18.visibility = View.GONE;
            val ff19 = findViewById<LinearLayout>(R.id.ff19)
            ff19.visibility = View.GONE;
            val ff20 = findViewById<LinearLayout>(R.id.ff20)
            ff20.visibility = View.GONE;
            val ff21 = findViewById<LinearLayout>(R.id.ff21)
            ff21.visibility = View.GONE;
            val ff22 = findViewById<LinearLayout>(R.id.ff22)
            ff22.visibility = View.GONE;
            val ff23 = findViewById<LinearLayout>(R.id.ff23)
            ff23.visibility = View.GONE;
            val ff24 = findViewById<LinearLayout>(R.id.ff24)
            ff24.visibility = View.GONE;
            val ff25 = findViewById<LinearLayout>(R.id.ff25)
            ff25.visibility = View.GONE;
            val ff26 = findViewById<LinearLayout>(R.id.ff26)
            ff26.visibility = View.GONE;
            val ff27 = findViewById<LinearLayout>(R.id.ff27)
            ff27.visibility = View.GONE;
            val ff28 = findViewById<LinearLayout>(R.id.ff28)
            ff28.visibility = View.GONE;
            val ff29 = findViewById<LinearLayout>(R.id.ff29)
            ff29.visibility = View.GONE;
            val tex_s1 = findViewById<TextView>(R.id.tex_s1)
            tex_s1.setText(verses!![index!!]);
            val afd: AssetFileDescriptor = this@S31.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getDeclaredLength()
            )
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    /**
     * Adjusts the shared player when audio focus changes. Ducking lowers the volume to 0.1 of
     * full, and AUDIOFOCUS_GAIN sets it back to 1.0. A transient loss pauses without touching
     * playing or the icon, and regaining focus only restores the volume; it does not resume
     * playback.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) sound!!.setVolume(1.0f, 1.0f)
            // Permanent loss stops the player but keeps it, so the screen can still use it.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // prepare after stop leaves the player ready at the start of the current clip,
                    // so play() can start it again. playing and the icon are updated to match.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
                sound
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) sound!!.pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) sound!!.setVolume(0.1f, 0.1f)
        }
    }

    /**
     * Stores the AudioManager in the lateinit field for removeAudioFocus, then asks for long-term
     * focus on the music stream with this activity as the listener. Returns true only when the
     * system grants the request.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result
    }

    /**
     * Gives up the focus taken in requestAudioFocus and reports whether the system accepted that.
     * It needs audioManager to have been assigned already.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }

    /**
     * Toggles between pause and resume on the current clip, based on the playing flag. That flag
     * has to mirror the player: next(), previous() and replay set it true as they start a clip,
     * while the end-of-sequence path and a permanent focus loss set it false after stopping.
     */
    fun play(view: View) {
        if (playing) {
            // If playing, this pauses and shows the play icon. Otherwise it resumes from the
            // paused position and shows pause.
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing = !playing
    }

    /**
     * Switches what the shared player does when a clip finishes. Only one player is ever used, so
     * the listener set here stays in effect through next(), previous() and replay until looop()
     * runs again. In both branches the button wobbles: rotation keyframes of 5, 5, 5, -5 and 0
     * degrees over 100 ms, and repeatCount 10 gives 11 runs, about 1100 ms.
     */
    fun looop(view: View) {
        if (!looping) {
            val loop = findViewById<ImageView>(R.id.looop)

            val animator = ObjectAnimator.ofFloat(loop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.setDuration(100)
            animator.start()
            // In loop mode a finished clip restarts from its beginning. index is not touched, so
            // the same text stays on screen.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {
            val loop = findViewById<ImageView>(R.id.looop)

            val animator = ObjectAnimator.ofFloat(loop, "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.setDuration(100)
            animator.start()
            // Restores the advance-on-finish behaviour that onCreate installed.
            sound!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { next() })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
        }
        // The flag flips after the branch, so it always describes the listener that was just
        // installed.
        looping = !looping
    }

    /**
     * Leaves the screen. An interstitial is shown only when audio was still playing and an ad has
     * finished loading; otherwise the activity just finishes.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying()) {
            sound!!.stop();
            if (mInterstitialAd!!.isLoaded()) {
                mInterstitialAd!!.show();
            }
            this.finish();
        } else
            this.finish();

    }

    /**
     * Behaves exactly like back_activity for the system back key. It calls finish() itself instead
     * of the default back handling.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying()) {
            sound!!.stop();
            if (mInterstitialAd!!.isLoaded()) {
                mInterstitialAd!!.show();
            }
            this.finish();
        } else
            this.finish();
    }

    /**
     * Starts loading a new interstitial. It is called once from onCreate and again each time a
     * shown ad is closed.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder()
            .build()
        mInterstitialAd!!.loadAd(adRequest)
    }

    /**
     * Abandons audio focus before releasing the player, so the listener is unregistered while
     * sound is still usable. release then frees the player's native resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus();
        if (sound!!.isPlaying()) {
            sound!!.stop();
            this.finish();
        } else
            this.finish();

        sound!!.release();
    }
}
