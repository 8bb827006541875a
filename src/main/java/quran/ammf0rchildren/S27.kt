/*
 * Runs a full-screen, landscape player screen that plays 30 audio clips in order. It shows the
 * text entry paired with each clip and reveals one layout row per entry as playback moves forward.
 * A single MediaPlayer, created in onCreate, is reused for every clip: it is stopped, reset and
 * loaded with the next raw resource through a file descriptor, while the shared index field
 * records the current entry. Clip completion and the forward and back buttons drive next and
 * previous, which step index and let an out-of-range array access mark each end. Play, loop,
 * replay and audio-focus changes all act on the same player and on the playing flag that mirrors
 * the play button icon. Leaving while audio plays shows an interstitial ad if one has loaded.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * Registers itself as the audio-focus listener in requestAudioFocus, so focus changes reach
 * onAudioFocusChange on the same instance that owns the player.
 */
class S27 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Loaded from the app's assets in onCreate and applied only to the title view.
     */
    lateinit var mycustum: Typeface
    /**
     * Assigned inside requestAudioFocus, not at construction. removeAudioFocus reads it, so
     * requestAudioFocus must have run first, as it does in onCreate, or the lateinit access
     * throws.
     */
    lateinit var audioManager: AudioManager

    /**
     * Filled from a string-array resource in onCreate. Every read uses !!, so nothing may touch it
     * before onCreate has run.
     */
    var verses: Array<String>? = null
    /**
     * Nullable only by declaration: onCreate sets it before any listener can fire, and every read
     * unwraps it with !!. It is the one piece of position state that next, previous and the replay
     * button all share.
     */
    var index: Int? = null
    /**
     * The one player for the whole screen. onCreate creates it, next, previous and replay reuse it
     * by resetting and reloading it, and only onDestroy releases it.
     */
    var sound: MediaPlayer? = null
    var s: Int = 0
    /**
     * Tracks the play button: true while the pause icon is shown. next, previous and replay set it
     * to true when they load a clip. The end-of-list catch in next and a permanent focus loss set
     * it to false.
     */
    var playing: Boolean = true
    /**
     * Read and flipped only by looop. It starts false, which matches the auto-advancing completion
     * listener installed in onCreate.
     */
    var looping: Boolean = false

    /**
     * One clip per entry, in order. Index i pairs with entry i of verses and with row ffi in
     * the layout. The 30 clips give valid indices 0 to 29, the same range the ff0 to ff29 rows
     * cover.
     */
    var clips = arrayOf(

        R.raw.s271, R.raw.s272, R.raw.s273, R.raw.s274, R.raw.s275, R.raw.s276,
        R.raw.s277, R.raw.s278, R.raw.s279, R.raw.s2710, R.raw.s2711,
        R.raw.s2712, R.raw.s2713, R.raw.s2714, R.raw.s2715, R.raw.s2716,
        R.raw.s2717, R.raw.s2718, R.raw.s2719, R.raw.s2720,
        R.raw.s2721, R.raw.s2722, R.raw.s2723, R.raw.s2724, R.raw.s2725,
        R.raw.s2726, R.raw.s2727, R.raw.s2728, R.raw.s2729, R.raw.s2730
    )

    /**
     * Created in onCreate and reloaded after every close. back_activity and onBackPressed show it
     * only when isLoaded reports a ready ad.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Banner view from the layout. It gets one ad request in onCreate and is not touched again.
     */
    lateinit var mAdView: AdView
    /**
     * Builds the screen and starts playing entry 0 at once. The order matters: verses and index
     * must be set before the first setText and MediaPlayer.create. The player must also exist
     * before the completion and replay listeners, which use it through !!, are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixed landscape orientation. Together with the fullscreen flag below, the layout gets
        // the whole display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        this.setContentView(R.layout.activity_s27)


        // Hides the status bar so the screen runs full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The banner loads once with a default request. Nothing in this class reloads it.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The interstitial is loaded ahead of time and shown only when the user leaves while a
        // clip is playing.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.adListener =
            object : AdListener() {
                // Starts a fresh load after each close, so the next exit has a new ad ready to
                // show.
                override fun onAdClosed() {
                    requestNewInterstitial()
                }
            }
        // First load. The ad is fetched in the background while the clips play.
        requestNewInterstitial()




        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        // The custom font is applied only to this title view. This class sets no font on the entry
        // text view.
        val mtext = findViewById<TextView>(R.id.tex_name)
        mtext.setTypeface(mycustum)
        mtext.setText("سورة الفجر")

        // index stays between 0 and 29 for valid entries. player and previous rely on it stepping
        // outside that range (to 30 or -1) to detect the two ends.
        index = 0
        // Entry texts. Entry i is shown together with clip i of clips.
        verses = resources.getStringArray(R.array.s27)
        // Shows entry 0 before the first clip starts, so the text is on screen when audio begins.
        findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly. Later clips go through reset, setDataSource and prepare on this same instance
        // instead of creating new players.
        sound = MediaPlayer.create(this, clips.get(index!!))
        sound!!.start()
        // Besides requesting focus, this call assigns audioManager. Its Boolean result is not
        // used, so the playback started above continues either way.
        requestAudioFocus()
        // Row ff0 is shown here, and neither replay nor previous ever hides it, so the row for
        // entry 0 stays visible for the life of the screen.
        val ll = findViewById<LinearLayout>(R.id.ff0)
        ll.setVisibility(View.VISIBLE)

        // Both arrows step through the same index and can be pressed mid-clip, because each one
        // stops the current clip first.
        findViewById<ImageView>(R.id.pforward).setOnClickListener { x -> next() }
        findViewById<ImageView>(R.id.ppack).setOnClickListener { x -> previous() }
        // Auto-advance: when a clip ends, next loads the following one, and at the last clip
        // next's catch ends the chain. looop swaps this listener out and back.
        sound!!.setOnCompletionListener { mp ->
            next()
        }


        // Restarts from entry 0. Its icon is made visible only by next's end-of-list catch and is
        // hidden again here and at the start of previous.
        findViewById<ImageView>(R.id.replayy).setOnClickListener { v ->
            findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()
            // index returns to 0 before the rows are hidden and entry 0 is reloaded, so later
            // forward presses count up from 1 again.
            index = 0
            // Hides rows 1 to 29 only. Row 0 belongs to entry 0, which is about to play again.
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
            findViewById<LinearLayout>(R.id.ff25).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff26).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff27).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff28).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff29).setVisibility(View.GONE)

            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            // Raw resources sit inside the app package, so the descriptor covers the whole package
            // file. The start offset and declared length passed to setDataSource pick out just
            // this clip.
            val afd = resources.openRawResourceFd(clips.get(index!!))
            // reset returns the player to its idle state, which setDataSource requires. Setting a
            // source on a player that already has one throws IllegalStateException.
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            // setDataSource alone leaves the player initialized but not prepared, and start would
            // fail from there. prepare blocks until the clip is ready, so start on the next line
            // plays at once.
            sound!!.prepare() // You must call this!
            sound!!.start()
            // The descriptor is closed once the player has taken the source and started.
            afd.close()
        }
    }

    /**
     * Moves to the following entry: it stops the current clip, restores the pause icon, animates
     * the text, then loads and starts the next clip and reveals its row. Called by the forward
     * button and, while loop mode is off, by the completion listener.
     */
    fun next() {
        // stop leaves the player in its stopped state, which the catch below depends on, because
        // prepare is valid from there.
        sound!!.stop()
        // Set before the step so the button shows pause during normal playback. At the end of the
        // list the catch switches it back to the play icon.
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows the text from zero to full size around its centre over 600 ms. The overshoot
        // interpolator carries it briefly past full size before it settles.
        val sc = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        sc.duration = 600
        sc.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(sc)

        try {
            // The index moves before anything reads it, so running past the last entry is caught
            // by the array access throwing. With 30 clips (indices 0 to 29), a forward step from
            // 29 sets index to 30. Whichever of verses or clips runs out first throws, and the
            // catch below handles the end. Both lookups come before reset, so the player is
            // not reset; the catch prepares the stopped clip again. The index is left at 30, not
            // rolled back.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = getResources().openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare() // You must call this!
            sound!!.start()
            afd.close()


            // Reveals only the row for the new index and leaves earlier rows visible, so after
            // stepping from 0 to 3, rows ff0 to ff3 are all shown. A value outside 1 to 29 matches
            // no branch and changes nothing.
            if (index == 1) {
                val ll = findViewById<LinearLayout>(R.id.ff1)
                ll.setVisibility(View.VISIBLE)
            } else {
                if (index == 2) {
                    val ll = findViewById<LinearLayout>(R.id.ff2)
                    ll.setVisibility(View.VISIBLE)
                } else {
                    if (index == 3) {
                        val ll = findViewById<LinearLayout>(R.id.ff3)
                        ll.setVisibility(View.VISIBLE)
                    } else {
                        if (index == 4) {
                            val ll = findViewById<LinearLayout>(R.id.ff4)
                            ll.setVisibility(View.VISIBLE)
                        } else {
                            if (index == 5) {
                                val ll = findViewById<LinearLayout>(R.id.ff5)
                                ll.setVisibility(View.VISIBLE)
                            } else {
                                if (index == 6) {
                                    val ll = findViewById<LinearLayout>(R.id.ff6)
                                    ll.setVisibility(View.VISIBLE)
                                } else {
                                    if (index == 7) {
                                        val ll = findViewById<LinearLayout>(R.id.ff7)
                                        ll.setVisibility(View.VISIBLE)
                                    } else {
                                        if (index == 8) {
                                            val ll = findViewById<LinearLayout>(R.id.ff8)
                                            ll.setVisibility(View.VISIBLE)
                                        } else {
                                            if (index == 9) {
                                                val ll = findViewById<LinearLayout>(R.id.ff9)
                                                ll.setVisibility(View.VISIBLE)
                                            } else {
                                                if (index == 10) {
                                                    val ll = findViewById<LinearLayout>(R.id.ff10)
                                                    ll.setVisibility(View.VISIBLE)
                                                } else {
                                                    if (index == 11) {
                                                        val ll = findViewById<LinearLayout>(R.id.ff11)
                                                        ll.setVisibility(View.VISIBLE)
                                                    } else {
                                                        if (index == 12) {
                                                            val ll = findViewById<LinearLayout>(R.id.ff12)
                                                            ll.setVisibility(View.VISIBLE)
                                                        } else {
                                                            if (index == 13) {
                                                                val ll = findViewById<LinearLayout>(R.id.ff13)
                                                                ll.setVisibility(View.VISIBLE)
                                                            } else {
                                                                if (index == 14) {
                                                                    val ll = findViewById<LinearLayout>(R.id.ff14)
                                                                    ll.setVisibility(View.VISIBLE)
                                                                } else {
                                                                    if (index == 15) {
                                                                        val ll = findViewById<LinearLayout>(R.id.ff15)
                                                                        ll.setVisibility(View.VISIBLE)
                                                                    } else {
                                                                        if (index == 16) {
                                                                            val ll = findViewById<LinearLayout>(R.id.ff16)
                                                                            ll.setVisibility(View.VISIBLE)
                                                                        } else {
                                                                            if (index == 17) {
                                                                                val ll = findViewById<LinearLayout>(R.id.ff17)
                                                                                ll.setVisibility(View.VISIBLE)
                                                                            } else {
                                                                                if (index == 18) {
                                                                                    val ll = findViewById<LinearLayout>(R.id.ff18)
                                                                                    ll.setVisibility(View.VISIBLE)
                                                                                } else {
                                                                                    if (index == 19) {
                                                                                        val ll = findViewById<LinearLayout>(R.id.ff19)
                                                                                        ll.setVisibility(View.VISIBLE)
                                                                                    } else {
                                                                                        if (index == 20) {
                                                                                            val ll = findViewById<LinearLayout>(R.id.ff20)
                                                                                            ll.setVisibility(View.VISIBLE)
                                                                                        } else {
                                                                                            if (index == 21) {
                                                                                                val ll = findViewById<LinearLayout>(R.id.ff21)
                                                                                                ll.setVisibility(View.VISIBLE)
                                                                                            } else {
                                                                                                if (index == 22) {
                                                                                                    val ll = findViewById<LinearLayout>(R.id.ff22)
                                                                                                    ll.setVisibility(View.VISIBLE)
                                                                                                } else {
                                                                                                    if (index == 23) {
                                                                                                        val ll = findViewById<LinearLayout>(R.id.ff23)
                                                                                                        ll.setVisibility(View.VISIBLE)
                                                                                                    } else {
                                                                                                        if (index == 24) {
                                                                                                            val ll = findViewById<LinearLayout>(R.id.ff24)
                                                                                                            ll.setVisibility(View.VISIBLE)
                                                                                                        } else {
                                                                                                            if (index == 25) {
                                                                                                                val ll = findViewById<LinearLayout>(R.id.ff25)
                                                                                                                ll.setVisibility(View.VISIBLE)
                                                                                                            } else {
                                                                                                                if (index == 26) {
                                                                                                                    val ll = findViewById<LinearLayout>(R.id.ff26)
                                                                                                                    ll.setVisibility(View.VISIBLE)
                                                                                                                } else {
                                                                                                                    if (index == 27) {
                                                                                                                        val ll = findViewById<LinearLayout>(R.id.ff27)
                                                                                                                        ll.setVisibility(View.VISIBLE)
                                                                                                                    } else {
                                                                                                                        if (index == 28) {
                                                                                                                            val ll = findViewById<LinearLayout>(R.id.ff28)
                                                                                                                            ll.setVisibility(View.VISIBLE)
                                                                                                                        } else {
                                                                                                                            if (index == 29) {
                                                                                                                                val ll = findViewById<LinearLayout>(R.id.ff29)
                                                                                                                                ll.setVisibility(View.VISIBLE)
                                                                                                                            } else {

                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Reached at the end of the list, for example when stepping from 29 to 30. With the
            // player prepared again and playing false, a tap on play starts the last clip from its
            // beginning. Each further forward press raises index once more (31, 32, ...). A later
            // previous then also lands out of range and falls into its own catch, which restarts
            // from entry 0.
            findViewById<ImageView>(R.id.replayy).setVisibility(View.VISIBLE)
            sound!!.prepare()
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }
    }

    /**
     * Moves back one entry. It mirrors next: stop, pause icon, playing set true, animation, then
     * index is stepped down and that clip loads. It first hides the replay button, so backing off
     * the end of the list leaves replay mode. Stepping below 0 throws on the array access, and the
     * catch restarts entry 0 instead.
     */
    fun previous() {
        findViewById<ImageView>(R.id.replayy).setVisibility(View.GONE)
        sound!!.stop()
        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val sc = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        sc.duration = 600
        sc.interpolator = OvershootInterpolator()
        findViewById<TextView>(R.id.tex_s1).startAnimation(sc)
        try {
            // From 0 this gives -1, and verses!![-1] throws before reset, which sends control to
            // the catch. From 30, the value next's end-of-list catch leaves, it gives 29, which is
            // valid, so the last clip loads again.
            index = index!! - 1
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = getResources().openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare() // You must call this!
            sound!!.start()
            afd.close()


            // Hides the row of the entry being left, one above the new index. Index 0 is never
            // tested, so ff0 is never hidden here.
            val index = index!! + 1 // the panel to hide is the one of the verse being left
            // Worked case: moving from 5 to 4 gives the local index 5 and hides ff5. Coming back
            // from 30 gives 30, which matches no branch, so no row changes.
            if (index == 1) {
                val ll = findViewById<LinearLayout>(R.id.ff1)
                ll.setVisibility(View.GONE)
            } else {
                if (index == 2) {
                    val ll = findViewById<LinearLayout>(R.id.ff2)
                    ll.setVisibility(View.GONE)
                } else {
                    if (index == 3) {
                        val ll = findViewById<LinearLayout>(R.id.ff3)
                        ll.setVisibility(View.GONE)
                    } else {
                        if (index == 4) {
                            val ll = findViewById<LinearLayout>(R.id.ff4)
                            ll.setVisibility(View.GONE)
                        } else {
                            if (index == 5) {
                                val ll = findViewById<LinearLayout>(R.id.ff5)
                                ll.setVisibility(View.GONE)
                            } else {
                                if (index == 6) {
                                    val ll = findViewById<LinearLayout>(R.id.ff6)
                                    ll.setVisibility(View.GONE)
                                } else {
                                    if (index == 7) {
                                        val ll = findViewById<LinearLayout>(R.id.ff7)
                                        ll.setVisibility(View.GONE)
                                    } else {
                                        if (index == 8) {
                                            val ll = findViewById<LinearLayout>(R.id.ff8)
                                            ll.setVisibility(View.GONE)
                                        } else {
                                            if (index == 9) {
                                                val ll = findViewById<LinearLayout>(R.id.ff9)
                                                ll.setVisibility(View.GONE)
                                            } else {
                                                if (index == 10) {
                                                    val ll = findViewById<LinearLayout>(R.id.ff10)
                                                    ll.setVisibility(View.GONE)
                                                } else {
                                                    if (index == 11) {
                                                        val ll = findViewById<LinearLayout>(R.id.ff11)
                                                        ll.setVisibility(View.GONE)
                                                    } else {
                                                        if (index == 12) {
                                                            val ll = findViewById<LinearLayout>(R.id.ff12)
                                                            ll.setVisibility(View.GONE)
                                                        } else {
                                                            if (index == 13) {
                                                                val ll = findViewById<LinearLayout>(R.id.ff13)
                                                                ll.setVisibility(View.GONE)
                                                            } else {
                                                                if (index == 14) {
                                                                    val ll = findViewById<LinearLayout>(R.id.ff14)
                                                                    ll.setVisibility(View.GONE)
                                                                } else {
                                                                    if (index == 15) {
                                                                        val ll = findViewById<LinearLayout>(R.id.ff15)
                                                                        ll.setVisibility(View.GONE)
                                                                    } else {
                                                                        if (index == 16) {
                                                                            val ll = findViewById<LinearLayout>(R.id.ff16)
                                                                            ll.setVisibility(View.GONE)
                                                                        } else {
                                                                            if (index == 17) {
                                                                                val ll = findViewById<LinearLayout>(R.id.ff17)
                                                                                ll.setVisibility(View.GONE)
                                                                            } else {
                                                                                if (index == 18) {
                                                                                    val ll = findViewById<LinearLayout>(R.id.ff18)
                                                                                    ll.setVisibility(View.GONE)
                                                                                } else {
                                                                                    if (index == 19) {
                                                                                        val ll = findViewById<LinearLayout>(R.id.ff19)
                                                                                        ll.setVisibility(View.GONE)
                                                                                    } else {
                                                                                        if (index == 20) {
                                                                                            val ll = findViewById<LinearLayout>(R.id.ff20)
                                                                                            ll.setVisibility(View.GONE)
                                                                                        } else {
                                                                                            if (index == 21) {
                                                                                                val ll = findViewById<LinearLayout>(R.id.ff21)
                                                                                                ll.setVisibility(View.GONE)
                                                                                            } else {
                                                                                                if (index == 22) {
                                                                                                    val ll = findViewById<LinearLayout>(R.id.ff22)
                                                                                                    ll.setVisibility(View.GONE)
                                                                                                } else {
                                                                                                    if (index == 23) {
                                                                                                        val ll = findViewById<LinearLayout>(R.id.ff23)
                                                                                                        ll.setVisibility(View.GONE)
                                                                                                    } else {
                                                                                                        if (index == 24) {
                                                                                                            val ll = findViewById<LinearLayout>(R.id.ff24)
                                                                                                            ll.setVisibility(View.GONE)
                                                                                                        } else {
                                                                                                            if (index == 25) {
                                                                                                                val ll = findViewById<LinearLayout>(R.id.ff25)
                                                                                                                ll.setVisibility(View.GONE)
                                                                                                            } else {
                                                                                                                if (index == 26) {
                                                                                                                    val ll = findViewById<LinearLayout>(R.id.ff26)
                                                                                                                    ll.setVisibility(View.GONE)
                                                                                                                } else {
                                                                                                                    if (index == 27) {
                                                                                                                        val ll = findViewById<LinearLayout>(R.id.ff27)
                                                                                                                        ll.setVisibility(View.GONE)
                                                                                                                    } else {
                                                                                                                        if (index == 28) {
                                                                                                                            val ll = findViewById<LinearLayout>(R.id.ff28)
                                                                                                                            ll.setVisibility(View.GONE)
                                                                                                                        } else {
                                                                                                                            if (index == 29) {
                                                                                                                                val ll = findViewById<LinearLayout>(R.id.ff29)
                                                                                                                                ll.setVisibility(View.GONE)
                                                                                                                            } else {

                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Reached when the step goes below 0. The player is already stopped. The rest repeats
            // the replay button's restart: rows 1 to 29 are hidden and entry 0 is loaded and
            // started from its beginning. This block sits outside the try, so an exception here
            // leaves previous.
            sound!!.stop()
            index = 0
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
            findViewById<LinearLayout>(R.id.ff25).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff26).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff27).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff28).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ff29).setVisibility(View.GONE)

            // Entry 0 loads the same way as in the replay handler and in next: reset, set the
            // source from the raw descriptor, prepare, start.
            findViewById<TextView>(R.id.tex_s1).setText(verses!![index!!])
            val afd = resources.openRawResourceFd(clips.get(index!!))
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare() // You must call this!
            sound!!.start()
            afd.close()
        }

    }

    /**
     * Reacts when other audio takes or returns focus. Each branch uses sound through !!, so it
     * relies on the player existing before focus was requested, which the order in onCreate
     * ensures.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when(focusChange) {
            // Gaining focus only undoes a duck by restoring full volume. It does not restart a
            // clip paused by a short loss.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null)
                    sound!!.setVolume(1.0f, 1.0f)
            }
            // On permanent loss the player is stopped but not released, so this instance can
            // still be reset, prepared and started again.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Acts only if a clip is playing. prepare after stop makes the player ready again,
                // so the play button's start works. playing set false matches the play icon set
                // here.
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            // Ducking lowers both channels to a tenth of full volume and keeps playing. The gain
            // branch restores 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                if (sound!!.isPlaying)
                    sound!!.setVolume(0.1f, 0.1f)
            // A short loss pauses the player, which keeps its position. Nothing in this listener
            // resumes it.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying)
                sound!!.pause()
        }
    }

    /**
     * Asks for long-term focus on the music stream, with this activity as listener. It also stores
     * the AudioManager that removeAudioFocus later uses.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val focusChange = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // True only when the system grants the request.
        return focusChange == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives up focus for the same listener that was registered and returns true when the system
     * reports success. It needs audioManager, so it must follow requestAudioFocus.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }


    /**
     * Toggles pause and resume on the current clip. The View argument is not read.
     */
    fun play(view: android.view.View) {

        // playing starts true because onCreate started playback, so the first tap pauses. Each
        // tap flips it.
        if (playing == true) {
            // pause keeps the playback position, so the next tap resumes where the clip stopped.
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        } else {
            // From a paused player, start resumes. From the prepared state left by next's
            // end-of-list catch or a permanent focus loss, it plays the clip from the start.
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        // Flipped after the branch, so the branch taken depends on the state before the tap.
        playing = !playing

    }

    /**
     * Switches between repeating the current clip and auto-advancing. next, previous and replay
     * never touch the completion listener, so the chosen mode stays in force while the user steps
     * through entries.
     */
    fun looop(view: android.view.View) {

        // looop reads and flips its own flag. When looping is false, the completion listener
        // restarts the same clip instead of advancing. Otherwise auto-advance through player is
        // restored.
        if (looping == false) {

  // Wobbles the loop icon: rotation runs through 5, 5, 5, -5 and 0 degrees in 100 ms. With
  // repeatCount 10 it runs 11 times, about 1.1 seconds in total.
  val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // Replaces the auto-advance listener. A player that has completed can be started again
            // and plays from the beginning, so the same clip repeats until loop mode is turned
            // off.
            sound!!.setOnCompletionListener { mp ->
                findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }

// Shows a short toast announcing the mode change.
Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            // The icon shows the new mode: rep1 while repeating, rep2 after switching back.
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
        } else {

            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop), "rotation", 5f, 5f, 5f, -5f, 0f)
            animator.repeatCount = 10
            animator.duration = 100
            animator.start()
            // Restores the same listener onCreate installed, so clip completion calls next again.
            sound!!.setOnCompletionListener { mp ->
                next()
            }

            Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)

        }
        // Flipped after the branch, so the branch just taken matches the mode being left.
        looping = !looping
    }
    /**
     * Leaves the screen. If a clip is playing, it is stopped first and the interstitial is shown
     * when one has loaded. When nothing is playing, the screen closes with no ad. The View
     * argument is not read.
     */
    fun back_activity( view:android.view.View){
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        }

        else finish()
    }

    /**
     * Same exit path as back_activity. super is not called, so finish takes the place of the
     * default back handling.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
            finish()
        }

        else finish()
    }

    /**
     * Builds a new request and loads it into the single interstitial. Called once from onCreate
     * and again from onAdClosed after each close.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)

    }
    /**
     * Abandons audio focus, stops the player if it is still playing, then releases it.
     * removeAudioFocus needs audioManager, which onCreate assigns.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        }
        else finish()
        // release is the final call on sound in this class. After it, the player cannot be reset
        // or started again.
        sound!!.release()
    }

}
