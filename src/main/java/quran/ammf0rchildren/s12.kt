/*
 * Plays a surah verse by verse on a full-screen landscape screen. Each verse string from the s12
 * array is shown while its raw clip plays, and a finished clip moves on to the next verse.
 * onCreate shows verse 0 and starts its clip; next and previous then move index by one, reload the
 * one MediaPlayer through reset, setDataSource, prepare and start, and show or hide the ff marker
 * views that track progress. Running off either end throws inside the try blocks: the catch in
 * next offers replay, and the one in previous restarts at verse 0. Audio focus changes pause, duck
 * or stop the same player, while play and looop toggle pause and repeat-one by changing state and
 * the completion listener.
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
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_s1.*

class s12 : AppCompatActivity() , AudioManager.OnAudioFocusChangeListener {
    // One player is reused for every verse. It is created in onCreate and released in onDestroy,
    // so nothing may touch it after onDestroy.
    var sound: MediaPlayer? = null
    // Verse texts loaded from R.array.s12 in onCreate. next and previous rely on a read past
    // either end throwing.
    var verses: Array<String>? = null
    // Position in both verses and clips. After next runs off the end it stays one past the last
    // entry: with nine clips, 8 becomes 9 and stays 9 until previous or replay.
    var index: Int? = null
    // Arabic font loaded from assets/font/ar.ttf and applied only to the title view.
    lateinit var mycustum: Typeface
    // One clip per verse, in order: clip i plays while verses[i] is shown, so index must stay
    // valid for both arrays.
    var clips = arrayOf(R.raw.s12_1,R.raw.s12_2,R.raw.s12_3,R.raw.s12_4,R.raw.s12_5,R.raw.s12_6,R.raw.s12_7,R.raw.s12_8,R.raw.s12_9)
    var s:Int=0
    // Banner ad, loaded once in onCreate.
    lateinit var mAdView:AdView
    // True means playback is running. looop keeps its own flag, looping.
    var playing:Boolean=true
    // False means the completion listener advances with next. True means looop installed a
    // listener that restarts the same clip.
    var looping:Boolean=false
    // Set only in requestAudioFocus, so removeAudioFocus fails with an uninitialized-property
    // error unless focus was requested first.
    lateinit var audioManager: AudioManager
    // Requests lasting focus for music playback with this activity as the listener, and reports
    // whether it was granted.
    private fun requestAudioFocus():Boolean{
        val result:Int
        audioManager=getSystemService(Context.AUDIO_SERVICE) as AudioManager
        result=audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)
        if(result==AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            return true
        }
        else{
            return false
        }
    }
    // Gives up the focus taken by requestAudioFocus and reports whether the system accepted that.
    private fun removeAudioFocus():Boolean{
        var re=false
        val result:Int=audioManager.abandonAudioFocus(this)
        if(result==AudioManager.AUDIOFOCUS_REQUEST_GRANTED){

            re=true
        }
        else{

            re=false
        }
        return re
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Synthetic view properties such as tex_s1 and ff0 resolve against this layout, so they
        // can only be used after this call.
        setContentView(R.layout.activity_s1)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mAdView=findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())
        mycustum = Typeface.createFromAsset(assets, "font/ar.ttf")
        tex_name.setTypeface(mycustum)
        tex_name.text = "سورة الهمزة"
        index = 0
        val res = resources
        verses = res.getStringArray(R.array.s12)
        tex_s1.setText(verses!![index!!])
        sound = MediaPlayer.create(this, clips[index!!])
        // This also sets audioManager, which onDestroy needs when it calls removeAudioFocus.
        requestAudioFocus()
        sound!!.start()
        // ff0 marks the first verse and is never hidden later; only ff1 to ff19 follow index.
        ff0.setVisibility(View.VISIBLE)
        pforward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                next()
            }
        })
        ppack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                previous()
            }
        })
        // By default each finished clip calls next. looop replaces this listener and can put the
        // same behaviour back.
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        // Starts over from verse 0 after the end was reached: it restores the pause icon and
        // playing state, hides every marker from ff1 up, and reloads clip 0.
        replayy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                replayy.visibility=View.GONE
                pplay.setBackgroundResource(R.drawable.ppause)
                playing = true
                sound!!.stop()
                index = 0
                ff1.visibility=View.GONE
                ff2.visibility=View.GONE
                ff3.visibility=View.GONE
                ff4.visibility=View.GONE
                ff5.visibility=View.GONE
                ff6.visibility=View.GONE
                ff7.visibility=View.GONE
                ff8.visibility=View.GONE
                ff9.visibility=View.GONE
                ff10.visibility=View.GONE
                ff11.visibility=View.GONE
                ff12.visibility=View.GONE
                ff13.visibility=View.GONE
                ff14.visibility=View.GONE
                ff15.visibility=View.GONE
                ff16.visibility=View.GONE
                ff17.visibility=View.GONE
                ff18.visibility=View.GONE
                ff19.visibility=View.GONE
                tex_s1!!.text = verses!![index!!]
                val afd = getResources().openRawResourceFd(clips[index!!])
                // reset returns the stopped player to its idle state, which setDataSource
                // requires. prepare then loads the clip synchronously before start.
                sound!!.reset()
                sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                sound!!.prepare()
                sound!!.start()
                // Closing the descriptor here is allowed because setDataSource has already
                // returned.
                afd.close()
            }

        })


    }

    // Advances one verse. It stops the clip, shows the pause icon and plays a 600 ms scale-in on
    // the verse text, then loads verse index+1 and its clip. A read past the end of verses or
    // clips throws and lands in the catch, which ends playback.
    fun next() {
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        // Grows from zero to full size around the view's centre; the overshoot interpolator
        // briefly passes full size before it settles.
        val animation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        val textView = findViewById<View>(R.id.tex_s1) as TextView
        textView.startAnimation(animation)
        try {
            index = index!! + 1
            tex_s1!!.text = verses!![index!!]
            val afd = getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Shows the marker for the verse just reached, so moving from 2 to 3 shows ff3.
            // Indices above 19 change no marker.
            when (index) {
                1->ff1.setVisibility(View.VISIBLE)
                2->ff2.setVisibility(View.VISIBLE)
                3->ff3.setVisibility(View.VISIBLE)
                4->ff4.setVisibility(View.VISIBLE)
                5->ff5.setVisibility(View.VISIBLE)
                6->ff6.setVisibility(View.VISIBLE)
                7->ff7.setVisibility(View.VISIBLE)
                8->ff8.setVisibility(View.VISIBLE)
                9->ff9.setVisibility(View.VISIBLE)
                10->ff10.setVisibility(View.VISIBLE)
                11->ff11.setVisibility(View.VISIBLE)
                12->ff12.setVisibility(View.VISIBLE)
                13->ff13.setVisibility(View.VISIBLE)
                14->ff14.setVisibility(View.VISIBLE)
                15->ff15.setVisibility(View.VISIBLE)
                16->ff16.setVisibility(View.VISIBLE)
                17->ff17.setVisibility(View.VISIBLE)
                18->ff18.setVisibility(View.VISIBLE)
                19->ff19.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            // index stays one past the last verse here. prepare readies the stopped player so that
            // play can start the last loaded clip again, and playing false with the play icon
            // keeps play's toggle in step.
            replayy.visibility=View.VISIBLE
            sound!!.prepare()
            playing = false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }

    // Steps back one verse the same way next steps forward, and also hides the replay button.
    // Going below 0 throws on verses[-1], which the catch handles.
    fun previous() {
        replayy.visibility=View.GONE
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing = true
        val animation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        val textView = findViewById<View>(R.id.tex_s1) as TextView
        textView.startAnimation(animation)
        try{
            index = index!! - 1
            tex_s1!!.text = verses!![index!!]
            val afd = getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
            // Hides the marker of the verse being left, which is index + 1 after the decrement;
            // going from 3 to 2 hides ff3.
            when (index!! + 1) {
                1->ff1.setVisibility(View.GONE)
                2->ff2.setVisibility(View.GONE)
                3->ff3.setVisibility(View.GONE)
                4->ff4.setVisibility(View.GONE)
                5->ff5.setVisibility(View.GONE)
                6->ff6.setVisibility(View.GONE)
                7->ff7.setVisibility(View.GONE)
                8->ff8.setVisibility(View.GONE)
                9->ff9.setVisibility(View.GONE)
                10->ff10.setVisibility(View.GONE)
                11->ff11.setVisibility(View.GONE)
                12->ff12.setVisibility(View.GONE)
                13->ff13.setVisibility(View.GONE)
                14->ff14.setVisibility(View.GONE)
                15->ff15.setVisibility(View.GONE)
                16->ff16.setVisibility(View.GONE)
                17->ff17.setVisibility(View.GONE)
                18->ff18.setVisibility(View.GONE)
                19->ff19.setVisibility(View.GONE)
            }
        }catch (e:Exception){
            // Stepping back past the first verse restarts from the beginning
            sound!!.stop()
            // This also undoes the -1 left by the failed decrement.
            index = 0
            ff1.visibility=View.GONE
            ff2.visibility=View.GONE
            ff3.visibility=View.GONE
            ff4.visibility=View.GONE
            ff5.visibility=View.GONE
            ff6.visibility=View.GONE
            ff7.visibility=View.GONE
            ff8.visibility=View.GONE
            ff9.visibility=View.GONE
            ff10.visibility=View.GONE
            ff11.visibility=View.GONE
            ff12.visibility=View.GONE
            ff13.visibility=View.GONE
            ff14.visibility=View.GONE
            ff15.visibility=View.GONE
            ff16.visibility=View.GONE
            ff17.visibility=View.GONE
            ff18.visibility=View.GONE
            ff19.visibility=View.GONE
            tex_s1!!.text = verses!![index!!]
            val afd = getResources().openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            afd.close()
        }
    }

    // Listener registered by requestAudioFocus. Only a full loss changes the playing flag and the
    // play button.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Full volume is restored, playing or not. Playback is not restarted here.
                if (sound!! != null) {
                    sound!!.setVolume(1.0f, 1.0f);// Turn it up!;
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {// Lost focus for a long time, stop the player but keep it for later use;
                if (sound!!.isPlaying) {
                    sound!!.stop()
                    // prepare after stop lets a later start replay the same clip. playing false
                    // and the play icon make the next play tap resume it.
                    sound!!.prepare()
                    playing = false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sound!!.isPlaying)sound!!.pause()// Lost focus for a short time, pause playback
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (sound!!.isPlaying)sound!!.setVolume(0.1f, 0.1f);// Lower the volume
            }
        }

    }
    // Toggles pause and resume on the current clip; pause keeps the position, so start continues
    // from it. playing is flipped last, after its old value chose the branch.
    fun play(view: View){
        if (playing) {
            sound!!.pause();
            pplay.setBackgroundResource(R.drawable.pplay);
        } else {
            sound!!.start();
            pplay.setBackgroundResource(R.drawable.ppause);
        }
        playing = !playing
    }
    // Switches between repeating the current clip and auto-advancing by replacing the completion
    // listener. looping records which listener is installed.
    fun looop(view: View){
        if (!looping){
            // Wiggles the loop button with rotation keyframes 5, 5, 5, -5 and 0 over 100 ms. It
            // runs 11 times (one plus repeatCount 10), about 1.1 s in all, and ends upright.
            val animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5f,5f,5f, -5f,0f)
            animator.repeatCount=10
            animator.duration = 100
            animator.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    pplay.setBackgroundResource(R.drawable.ppause);

                    // Starts the finished clip again from the beginning instead of moving on.
                    sound!!.start();

                }
            })
            Toast.makeText(this,"تكرار الاية باستمرار",Toast.LENGTH_SHORT).show();

            looop.setBackgroundResource(R.drawable.rep1);

        }
        else{
            val animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.looop), "rotation", 5f,5f,5f, -5f,0f)
            animator.repeatCount=10
            animator.duration = 100
            animator.start()
            sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // Puts back the same auto-advance behaviour that onCreate set.
                    next()
                }
            })
            Toast.makeText(this,"ايقاف التكرار والتشغيل التلقائى",Toast.LENGTH_SHORT).show();
            looop.setBackgroundResource(R.drawable.rep2);

        }
        looping = !looping
    }
    // Close button handler: stops a playing clip, then finishes. The player itself is released in
    // onDestroy.
    fun back_activity(view: View){
        if (sound!!.isPlaying) {
            sound!!.stop();
            finish();
        } else
            finish();
    }



    // A back press behaves exactly like back_activity.
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop();
            finish();
        } else
            finish();
    }

    // Gives up focus, stops a playing clip and releases the player. release must come last, since
    // isPlaying and stop are not valid on a released player.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound!!.isPlaying) {
            sound!!.stop();
            finish();
        } else
            finish();
        sound!!.release()
    }
}
