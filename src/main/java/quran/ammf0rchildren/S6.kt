/*
 * Plays a short surah verse by verse on a landscape, fullscreen screen. Each step shows one string
 * from R.array.s6 and plays the matching raw clip through a single reused MediaPlayer. onCreate
 * starts verse 0. After that, next(), previous() and the replay button move the shared index,
 * reload the player with reset, setDataSource, prepare and start, and show or hide the ffN
 * progress markers. A finished clip calls next() unless looop() has switched the completion
 * listener to restart the same clip. The playing flag keeps play() in step with the pause/play
 * icon, and audio focus changes duck, pause or stop the same player.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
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

import kotlinx.android.synthetic.main.activity_s1.*

class S6 :AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    // The single player used for every verse. onCreate creates it already prepared, next(),
    // previous() and replay reload it in place, and onDestroy releases it.
    var sound: MediaPlayer?=null
    lateinit var mycustum: Typeface
    lateinit var audioManager: AudioManager
    var s: Int = 0
    var verses:Array<String>?=null
    // The current verse position, shared by every navigation path. It can step outside the range
    // of both arrays, and the catch blocks in next() and previous() handle that case.
    var index:Int?=null
    // Raw audio per verse; position i must match entry i of the R.array.s6 strings in verses.
    var clips= arrayOf(
        R.raw.s6_1,
        R.raw.s6_2,
        R.raw.s6_3


    )
    lateinit var mAdView : AdView
    // Toggled by play(); looop() keeps its own flag, looping.
    var playing:Boolean=true
    // While this is true, the completion listener replays the current clip instead of advancing.
    // looop() flips it at its end.
    var looping:Boolean=false
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces landscape and fullscreen for this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_s1)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
            , WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Requests a banner ad and loads it into the layout's adView. The load runs on its own, so
        // playback does not wait for it.
        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)
        // Loads a font from the app assets so the surah title is drawn in it.
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        tex_name.typeface = mycustum

        tex_name.setText("سورة النصر")

        // Start at verse 0; next() and previous() move it by one and read both verses and
        // clips with it.
        index=0

        verses=resources.getStringArray(R.array.s6)

        tex_s1.text=verses!![index!!]
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once without prepare().
        sound= MediaPlayer.create(this,clips[index!!])
        sound!!.start()
        requestAudioFocus()
        // ff0 marks the first verse. next() shows ff1 onward, one marker per step.
        ff0.visibility = View.VISIBLE

        pforward.setOnClickListener {
            next()
        }
        ppack.setOnClickListener {
            previous()
        }

        // By default, each finished clip starts the next verse, so the surah plays through on its
        // own. looop() replaces this listener.
        sound!!.setOnCompletionListener(OnCompletionListener {
            next()
        })
        replayy.setOnClickListener {
            // Replay rewinds to verse 0. The replay button hides itself, and the icon goes back to
            // pause because playback restarts.
            replayy.visibility = View.GONE
            pplay.setBackgroundResource(R.drawable.ppause)
            playing = true
            sound!!.stop()

            // Every marker after ff0 is hidden so the progress row matches verse 0 again.
            index=0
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

            tex_s1.text=verses!![index!!]
            // The player is reused. reset() returns it to the idle state so it can take a new
            // source. The descriptor's offset and length select the clip inside the packaged raw
            // resources. prepare() is synchronous, so start() is valid right after it.
            val afd   = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource( afd.fileDescriptor, afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }




    }


    // Advances one verse. It stops the current clip and shows the pause icon, since the new clip
    // starts at once. The verse text pops in by scaling up from zero around its center,
    // overshooting slightly over 600 ms.
    @SuppressLint("SetTextI18n")
    fun next(){
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        animation.duration = 600
        animation.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animation)

        try {

            // There is no bounds check: stepping past the last entry of verses or clips
            // throws, and the catch below turns that into showing the replay button.
            index=index!! +1

            // Example with three clips: from index 2 the step gives 3. The lookup at 3 throws
            // before reset() runs, so index is left at 3, and a later previous() steps back to
            // verse 2.
            tex_s1.text=verses!![index!!]
            val afd   = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource( afd.fileDescriptor, afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Shows the marker for the verse just reached; index 1, for example, shows ff1. This
            // runs only after the clip has started, so a failed step changes no marker.
            when(index){
                1-> ff1.visibility = View.VISIBLE
                2-> ff2.visibility = View.VISIBLE
                3-> ff3.visibility = View.VISIBLE
                4-> ff4.visibility = View.VISIBLE
                5-> ff5.visibility = View.VISIBLE
                6-> ff6.visibility = View.VISIBLE
                7-> ff7.visibility = View.VISIBLE
                8-> ff8.visibility = View.VISIBLE
                9-> ff9.visibility = View.VISIBLE
                10-> ff10.visibility = View.VISIBLE
                11-> ff11.visibility = View.VISIBLE
                12-> ff12.visibility = View.VISIBLE
                13-> ff13.visibility = View.VISIBLE
                14-> ff14.visibility = View.VISIBLE
                15-> ff15.visibility = View.VISIBLE
                16-> ff16.visibility = View.VISIBLE
                17-> ff17.visibility = View.VISIBLE
                18-> ff18.visibility = View.VISIBLE
                19-> ff19.visibility = View.VISIBLE

            }
        }catch (e:Exception){
            // End of the surah. The player was only stopped, and a stopped MediaPlayer cannot
            // start() until it is prepared again. prepare() therefore lets play() restart the last
            // clip, and playing goes false to match the play icon.
            replayy.visibility = View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)

        }

    }

    // Steps back one verse with the same stop, icon and scale-in animation as next(). It hides the
    // replay button because the end is no longer shown.
    @SuppressLint("SetTextI18n")
    fun previous(){
        replayy.visibility = View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        animation.duration = 600
        animation.interpolator = OvershootInterpolator()

        tex_s1.startAnimation(animation)

        try {


            // Going back from verse 0 gives -1. The lookup then throws and lands in the catch,
            // which restarts verse 0.
            index= index!!.minus(1)
            tex_s1.text=verses!![index!!]

            val afd   = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource( afd.fileDescriptor, afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // index + 1 is the verse just left, so its marker is hidden. From index 2, for
            // example, the step gives 1 and ff2 goes away.
            when(index!! + 1){
                1-> ff1.visibility = View.GONE
                2-> ff2.visibility = View.GONE
                3-> ff3.visibility = View.GONE
                4-> ff4.visibility = View.GONE
                5-> ff5.visibility = View.GONE
                6-> ff6.visibility = View.GONE
                7-> ff7.visibility = View.GONE
                8-> ff8.visibility = View.GONE
                9-> ff9.visibility = View.GONE
                10-> ff10.visibility = View.GONE
                11-> ff11.visibility = View.GONE
                12-> ff12.visibility = View.GONE
                13-> ff13.visibility = View.GONE
                14-> ff14.visibility = View.GONE
                15-> ff15.visibility = View.GONE
                16-> ff16.visibility = View.GONE
                17-> ff17.visibility = View.GONE
                18-> ff18.visibility = View.GONE
                19-> ff19.visibility = View.GONE

            }
        }catch (e:Exception){
            sound!!.stop()

            // Recovery restarts from verse 0 and hides every marker after ff0, the same reset the
            // replay button does.
            index=0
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


            tex_s1.text=verses!![index!!]
            val afd   = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource( afd.fileDescriptor, afd.startOffset,afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()

        }

    }
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Lower the volume while ducking.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying) {
                    sound!!.setVolume(0.1f, 0.1f)
                }
            }
            // A transient loss only pauses. playing and the icon are left as they were.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying) {
                    sound!!.pause()
                }
            }

            // Permanent loss stops playback but keeps the player, so later taps still work.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // stop() leaves the player unable to start until prepare() runs again. With
                    // playing set to false, the next play() tap takes the start branch.
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }

            // Restores full volume after ducking.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f)
                }
            }
        }
    }
    // Asks for lasting focus on the music stream, with this activity as the listener. The
    // AudioManager stored here is reused by removeAudioFocus(), so this call must run first.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    @SuppressLint("SetTextI18n")
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)

    }
    // While playing is true a tap pauses and shows the play icon; otherwise it resumes and shows the
    // pause icon.
    fun play( view: View){

        if (playing) {
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)
        } else {
            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)
        }
        // The flag flips after the branch. The first tap after onCreate, when playing is still
        // true, therefore pauses.
        playing = !playing
    }
    @SuppressLint("SetTextI18n")
    fun looop(view: View){
        if (!looping) {
            // Wiggles the loop button through rotation keyframes of 5, 5, 5, -5 and 0 degrees over
            // 100 ms. repeatCount counts extra runs, so it plays 11 times, about 1.1 s.
            val anim = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Loop on: a finished clip restarts from its beginning instead of advancing, and the
            // icon is set to pause to match.
            sound!!.setOnCompletionListener {
                pplay.setBackgroundResource(R.drawable.ppause)
                sound!!.start()
            }
            Toast.makeText(this,"تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep1)
        } else {
            val anim = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f, 5f, -5f, 0f)
            anim.repeatCount = 10
            anim.duration = 100
            anim.start()
            // Loop off: completion goes back to advancing through next().
            sound!!.setOnCompletionListener {
                next()
            }
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
            looop.setBackgroundResource(R.drawable.rep2)

        }
        looping = !looping
    }
    // Stops the clip before finishing. onDestroy releases the player later.
    fun back_activity(view: View){
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }
        else
        finish()
    }

    // Behaves like back_activity() for the system back button.
    override fun onBackPressed() {
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }
        else
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Gives up focus, then stops the clip if it is still playing. The player is released last
        // because isPlaying and stop() must run on it before release().
        removeAudioFocus()
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }
        else
            finish()
        sound!!.release()
    }
}
