/*
 * Plays a short surah verse by verse on a full-screen landscape screen with a banner ad. It uses
 * one MediaPlayer that is reset and loaded with a new raw clip on each move. The shared field
 * index drives next(), previous() and the replay button: each reads verses and clips at index.
 * next() also reveals panel ff<index> and previous() hides the panel it leaves, so panels ff1
 * through ff<index> stay shown. The completion listener advances playback, and looop() swaps it
 * between next() and restarting the same clip. play() and the focus callback keep the playing flag
 * and the pplay icon in step.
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

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * Shows a surah one verse at a time with its recitation. index selects both the verse text in
 * verses and the clip in clips, so the two must stay in the same order.
 */
class S8 : AppCompatActivity(),AudioManager.OnAudioFocusChangeListener {

    /**
     * Position of the shown verse, set to 0 in onCreate. It can sit one past the last verse after
     * next() runs off the end, and briefly reaches -1 inside previous().
     */
    var index: Int? = null
    /**
     * Loaded from the s8 string array in onCreate. Every access uses !!, so nothing may read it
     * before then.
     */
    var verses : Array<String>? = null
    /**
     * The single player for all clips. It is created in onCreate for the first clip, then reset
     * and given a new data source on each move rather than recreated, and it is released only in
     * onDestroy.
     */
    var sound  : MediaPlayer?=null
    /**
     * One clip per verse, in verse order. Its length decides where next() stops: an index past
     * the last entry throws, and the catch there shows the replay button.
     */
    var clips = arrayOf(R.raw.s8_1, R.raw.s8_2, R.raw.s8_3)



    lateinit var mInterstitialAd: InterstitialAd
    var s = 0
    lateinit var mAdView : AdView
    /**
     * Font loaded from the app's assets and applied only to the title view.
     */
    lateinit var mycustum : Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Uses the layout activity_s1, so that layout must provide the ids used here (tex_s1, ff0
        // to ff19, pplay, replayy, looop and the rest).
        setContentView(R.layout.activity_s1)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAdView =   findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        // Requests and shows a banner ad in the layout's adView.
        mAdView.loadAd(adRequest)

        mycustum = Typeface.createFromAsset(getAssets(), "font/ar.ttf")
        findViewById<TextView>(R.id.tex_name).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex_name).text = "سورة الكوثر"


        // Starts at verse 0. MediaPlayer.create returns a prepared player, so start() can follow
        // directly without prepare().
        index = 0
        verses = resources.getStringArray(R.array.s8)
        findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!.start()
        // Focus is asked for after playback has begun. This call is also where audioManager gets
        // assigned, which removeAudioFocus() in onDestroy relies on.
        requestAudioFocus()
        // ff0 belongs to verse 0. next() never touches it, and neither previous() nor replay hides
        // it, so it stays visible.
        findViewById<LinearLayout>(R.id.ff0).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pforward).setOnClickListener {
            next()
        }
        findViewById<ImageView>(R.id.ppack).setOnClickListener {
            previous()
        }
        // Auto-advance: when a clip ends, the next verse is loaded, so the surah plays through
        // unattended until next() runs off the end. looop() later replaces this listener.
        sound!!.setOnCompletionListener {
            next()
        }

        // Restarts from verse 0: hides the replay button and every panel from ff1 to ff19, sets
        // the pause icon and plays the first clip.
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

            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            val afd: AssetFileDescriptor = this.getResources().openRawResourceFd(clips[index!!])
            // reset() returns the player to the idle state, which setDataSource() needs. prepare()
            // then loads the clip synchronously before start().
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            // The descriptor is closed only after the player has been set up and started from it.
            afd.close()

        }
    }
    /**
     * Steps forward one verse, restarting the animation and audio. index is raised before the
     * lookups, so at the end it is left one past the last verse. With three clips, index becomes 3
     * and previous() next brings it back to 2.
     */
    fun next () {
        // Stopped before the try, so the old clip ends even when the new index turns out to be out
        // of range.
        sound!!.stop()

        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows the verse text from zero to full size around its centre. It lasts 600 ms and
        // overshoots slightly before settling.
        val animationa = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        )
        animationa.setDuration(600)
        animationa.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(animationa)
        try {
            // Example: from index 0 this becomes 1, shows verses[1], plays clips[1] and reveals
            // ff1.
            index = index!! + 1
            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            // The clip lookup and the resource open both come before reset(), so an out-of-range
            // index throws while the player is still only stopped.
            val afd: AssetFileDescriptor = this.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Only indices 1 to 19 have panels; a larger index changes no panel.
            if (index == 1){
                findViewById<LinearLayout>(R.id.ff1).visibility = View.VISIBLE
            } else if (index == 2){
                findViewById<LinearLayout>(R.id.ff2).visibility = View.VISIBLE
            } else if (index == 3){
                findViewById<LinearLayout>(R.id.ff3).visibility = View.VISIBLE
            } else if (index == 4){
                findViewById<LinearLayout>(R.id.ff4).visibility = View.VISIBLE
            } else if (index == 5){
                findViewById<LinearLayout>(R.id.ff5).visibility = View.VISIBLE
            } else if (index == 6){
                findViewById<LinearLayout>(R.id.ff6).visibility = View.VISIBLE
            } else if (index == 7){
                findViewById<LinearLayout>(R.id.ff7).visibility = View.VISIBLE
            } else if (index == 8){
                findViewById<LinearLayout>(R.id.ff8).visibility = View.VISIBLE
            } else if (index == 9){
                findViewById<LinearLayout>(R.id.ff9).visibility = View.VISIBLE
            } else if (index == 10){
                findViewById<LinearLayout>(R.id.ff10).visibility = View.VISIBLE
            } else if (index == 11){
                findViewById<LinearLayout>(R.id.ff11).visibility = View.VISIBLE
            } else if (index == 12){
                findViewById<LinearLayout>(R.id.ff12).visibility = View.VISIBLE
            } else if (index == 13){
                findViewById<LinearLayout>(R.id.ff13).visibility = View.VISIBLE
            } else if (index == 14){
                findViewById<LinearLayout>(R.id.ff14).visibility = View.VISIBLE
            }  else if (index == 15){
                findViewById<LinearLayout>(R.id.ff15).visibility = View.VISIBLE
            } else if (index == 16){
                findViewById<LinearLayout>(R.id.ff16).visibility = View.VISIBLE
            } else if (index == 17){
                findViewById<LinearLayout>(R.id.ff17).visibility = View.VISIBLE
            } else if (index == 18){
                findViewById<LinearLayout>(R.id.ff18).visibility = View.VISIBLE
            } else if (index == 19){
                findViewById<LinearLayout>(R.id.ff19).visibility = View.VISIBLE
            }
        }catch (e : Exception) {
            // past the last verse: offer to start over
            findViewById<ImageView>(R.id.replayy).visibility = View.VISIBLE
            // The player was stopped at the top of next() and not reset, so prepare() brings it
            // back to a state from which play() can start it again.
            sound!!.prepare()
            // The flag and the play icon now show a paused state, so the next play() tap takes its
            // start() branch.
            playing = false
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)

        }




    }
    fun previous () {
        // Stepping back always leaves the end-of-surah state, so the replay button is hidden at
        // once.
        findViewById<ImageView>(R.id.replayy).visibility = View.GONE
        sound!!.stop()

        findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        playing = true
        val animationa = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        )
        animationa.setDuration(600)
        animationa.setInterpolator(OvershootInterpolator())
        findViewById<TextView>(R.id.tex_s1).startAnimation(animationa)
        try {
            // index is lowered before the lookups, as in next().
            index = index!! - 1
            // Example: from index 2 this shows verses[1], plays clips[1] and then hides ff2 below.
            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            val afd: AssetFileDescriptor = this.getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the panel of the verse being left, one above the new index.
            val index = index!! + 1
            // These tests use the shadowing local, so they see the old position. It is at least 1
            // here, because a drop to -1 has already thrown.
            if (index == 1) {
                findViewById<LinearLayout>(R.id.ff1).visibility = View.GONE
            } else if (index == 2) {
                findViewById<LinearLayout>(R.id.ff2).visibility = View.GONE
            } else if (index == 3) {
                findViewById<LinearLayout>(R.id.ff3).visibility = View.GONE
            } else if (index == 4) {
                findViewById<LinearLayout>(R.id.ff4).visibility = View.GONE
            } else if (index == 5) {
                findViewById<LinearLayout>(R.id.ff5).visibility = View.GONE
            } else if (index == 6) {
                findViewById<LinearLayout>(R.id.ff6).visibility = View.GONE
            } else if (index == 7) {
                findViewById<LinearLayout>(R.id.ff7).visibility = View.GONE
            } else if (index == 8) {
                findViewById<LinearLayout>(R.id.ff8).visibility = View.GONE
            } else if (index == 9) {
                findViewById<LinearLayout>(R.id.ff9).visibility = View.GONE
            } else if (index == 10) {
                findViewById<LinearLayout>(R.id.ff10).visibility = View.GONE
            } else if (index == 11) {
                findViewById<LinearLayout>(R.id.ff11).visibility = View.GONE
            } else if (index == 12) {
                findViewById<LinearLayout>(R.id.ff12).visibility = View.GONE
            } else if (index == 13) {
                findViewById<LinearLayout>(R.id.ff13).visibility = View.GONE
            } else if (index == 14) {
                findViewById<LinearLayout>(R.id.ff14).visibility = View.GONE
            } else if (index == 15) {
                findViewById<LinearLayout>(R.id.ff15).visibility = View.GONE
            } else if (index == 16) {
                findViewById<LinearLayout>(R.id.ff16).visibility = View.GONE
            } else if (index == 17) {
                findViewById<LinearLayout>(R.id.ff17).visibility = View.GONE
            } else if (index == 18) {
                findViewById<LinearLayout>(R.id.ff18).visibility = View.GONE
            } else if (index == 19) {
                findViewById<LinearLayout>(R.id.ff19).visibility = View.GONE
            }
        }catch (      e : Exception
        ) {
            // before the first verse: reset to the start
            sound!!.stop()
            // Reached from verse 0: the lookup at -1 throws, so index is put back to 0 and verse 0
            // is replayed with panels ff1 to ff19 hidden.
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

            findViewById<TextView>(R.id.tex_s1).text = verses!!.get(index!!)
            val afd: AssetFileDescriptor = this.getResources().openRawResourceFd(clips[index!!])
            // Same reset, setDataSource and prepare sequence as the replay button uses.
            sound!!.reset()
            sound!!.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength())
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }
    /**
     * GAIN restores full volume. LOSS stops the player but keeps it for later use. A transient loss
     * pauses it. Ducking drops both channels to 10% volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // Every branch dereferences sound with !!. That holds here because onCreate creates the
        // player before it calls requestAudioFocus().
        when(focusChange){
            AudioManager.AUDIOFOCUS_GAIN->{
                if (sound!!!=null){
                    sound!!.setVolume(1f,1f)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS->{
                if (sound!!.isPlaying ) {
                    sound!!.stop()
                    // A stopped player must be prepared again before start(), so play() can resume
                    // it from the beginning of the clip.
                    sound!!.prepare()
                    playing = false
                    findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT->{
                // Pausing here leaves the playing flag and the icon unchanged.
                if (sound!!.isPlaying)sound!!.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK->{
                if (sound!!.isPlaying)sound!!.setVolume(0.1f,0.1f)
            }
        }
    }
    lateinit var audioManager : AudioManager
    /**
     * Asks for lasting focus on the music stream with this activity as listener. Returns true only
     * when the request is granted. This is the only place audioManager is assigned.
     */
    private fun requestAudioFocus():Boolean{
        audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result =  audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    /**
     * Needs audioManager, which only requestAudioFocus() assigns. Returns whether giving up focus
     * was granted.
     */
    private fun removeAudioFocus():Boolean{
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this)
    }
    /**
     * Play state, flipped by play(). looop() keeps its own flag, looping.
     */
    var playing : Boolean = true
    /**
     * False at start, matching the next() completion listener that onCreate installs.
     */
    var looping : Boolean = false
    /**
     * Toggles on the playing flag, not on the player's own state, so next(), previous(), replay
     * and the focus callback must keep that flag in step. Example: with playing true, a tap
     * pauses, shows the pplay icon and sets playing to false.
     */
    fun play (view : View){
        if (playing){
            sound!!.pause()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.pplay)
        }else{
            sound!!.start()
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
        }
        playing =!playing
    }


    /**
     * When looping is false, the current verse repeats on completion. Otherwise completion goes
     * back to advancing with next().
     */
    fun looop (view: View){

    if (!looping){
        // Wobbles the loop button. Each pass lasts 100 ms and repeats 10 more times, about 1.1 s
        // in all.
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop) , "rotation" , 5f , 5f , 5f , -5f , 0f)
        animator.repeatCount = 10
        animator.duration = 100
        animator.start()
        // A finished clip restarts from its beginning instead of advancing. The pause icon is set
        // because audio is playing again.
        sound!!.setOnCompletionListener {
            findViewById<ImageView>(R.id.pplay).setBackgroundResource(R.drawable.ppause)
            sound!!.start()

        }
        Toast.makeText(this,"تكرار الاية باستمرار"
        ,Toast.LENGTH_SHORT).show()
        findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep1)
    }else{
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.looop) , "rotation" , 5f , 5f , 5f , -5f , 0f)
        animator.repeatCount = 10
        animator.duration = 100
        animator.start()
        // Puts back the auto-advance listener that onCreate installed.
        sound!!.setOnCompletionListener {
            next()
        }
        Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى"
        ,Toast.LENGTH_SHORT).show()
        findViewById<ImageView>(R.id.looop).setBackgroundResource(R.drawable.rep2)
    }
    // Flipped after the listener swap, so the next tap takes the other branch.
    looping=!looping

}


    /**
     * Stops the player if it is playing, then closes the activity either way.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }

    }


    /**
     * Same as back_activity(): stop audio that is playing, then finish.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
    }

    /**
     * Gives up audio focus, then stops and releases the player. After release() the player cannot
     * be used again, so nothing may touch sound after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying){
            sound!!.stop()
            finish()
        }else{
            finish()
        }
        sound!!.release()
    }




}
