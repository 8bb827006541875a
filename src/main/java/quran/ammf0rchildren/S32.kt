/*
 * Plays a surah verse by verse on a landscape, full-screen screen, showing each verse's text with
 * its audio clip and revealing one progress marker per verse reached. A single MediaPlayer, sound,
 * is reused for every clip, and index picks the same position in verses and clips. next() and
 * previous() move index, reload the player and show or hide the matching ff marker. The completion
 * listener chains next() so playback advances on its own, while looop swaps that listener to
 * repeat one verse. playing tracks the play/pause icon, and a banner and an interstitial ad are
 * loaded on create, with the interstitial shown on leaving while audio plays.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_s27.*

class S32 : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener  {




    // Banner ad bound to adView and loaded once in onCreate.
    lateinit var mAdView : AdView
    // Loaded in onCreate and again after each close, so the exit paths can usually find one ready
    // to show.
    lateinit var mInterstitialAd : com.google.android.gms.ads.InterstitialAd
    // Typeface loaded from the asset font/ar.ttf and applied only to the title view.
    lateinit var mycustum : Typeface
    // Verse texts from R.array.s32, read at the same position as clips, so entry n is the text for
    // clip n.
    var verses: Array<String>? = null
    // The one player for the screen: created for the first clip in onCreate, then reset and
    // reloaded for each later clip, and released in onDestroy.
    var sound: MediaPlayer? = null
    lateinit var audioManager: AudioManager
    // Raw audio ids in verse order, 25 entries at indexes 0 to 24; next() and previous() rely on
    // an out-of-range index here or in verses throwing to detect the ends.
    var clips = arrayOf(R.raw.s321,R.raw.s322, R.raw.s323, R.raw.s324, R.raw.s325, R.raw.s326, R.raw.s327, R.raw.s328, R.raw.s329, R.raw.s3210,
        R.raw.s3211, R.raw.s3212, R.raw.s3213, R.raw.s3214, R.raw.s3215, R.raw.s3216, R.raw.s3217, R.raw.s3218, R.raw.s3219, R.raw.s3220, R.raw.s3221,
        R.raw.s3222, R.raw.s3223, R.raw.s3224, R.raw.s3225)

    // playing is flipped by play: true means audio runs and a tap pauses it. looop keeps its own
    // flag, looping.
    var playing:Boolean=true
    // True while looop has set the completion listener to repeat the current clip instead of
    // calling next().
    var looping:Boolean=false
    // Current verse position, set to 0 in onCreate before any read; every later index!! depends on
    // that.
    var index: Int?=null
    var s:Int=0

    // Sets up the window, ads, title and first verse, then starts clip 0 and wires the controls;
    // only this first clip comes from MediaPlayer.create, while later clips use the reset and
    // reload path.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_s27)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mAdView=findViewById(R.id.adView)
        val adRequest=AdRequest.Builder().build()

        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000")

        // Requesting a new interstitial after each close lets back_activity and onBackPressed find
        // one loaded again.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        })
        requestNewInterstitial()

        mycustum=Typeface.createFromAsset(assets,"font/ar.ttf")
        var h = findViewById<View>(R.id.tex_name) as TextView
        h.setTypeface(mycustum)
        h = findViewById<View>(R.id.tex_name) as TextView
        h.setText("سورة الانشقاق")

        // index must be 0 before the verse lookup and player creation below, which both read it.
        index = 0
        verses = resources.getStringArray(R.array.s32)
        h = findViewById<View>(R.id.tex_s1) as TextView
        h.text = verses!![index!!]

        // create returns an already prepared player, so start can follow without a prepare call.
        sound = MediaPlayer.create(this, clips[index!!])
        sound!!. start()
        // Besides asking for focus, this fills the lateinit audioManager that removeAudioFocus
        // needs in onDestroy.
        requestAudioFocus()

        // ff0 is shown from the start, and no path here hides it, unlike ff1 to ff29.
        var linearLayout=findViewById<LinearLayout>(R.id.ff0)
        linearLayout.visibility= View.VISIBLE


        pforward.setOnClickListener(View.OnClickListener { next() })
        ppack.setOnClickListener(View.OnClickListener { previous() })

        // Each finished clip advances to the next verse, so the surah plays through on its own
        // until next() runs past the last clip.
        sound!!.setOnCompletionListener { next() }



        // restart the surah from the first verse and hide all progress markers
        replayy.setOnClickListener(View.OnClickListener {
            // Hiding replay and setting playing with the pause icon first keeps play() in step
            // with the restart below.
            replayy.visibility= View.GONE
            pplay.setBackgroundResource(R.drawable.ppause)
            playing=true
            // The player may be playing or already stopped; reset below returns it to idle either
            // way so a new source can be set.
            sound!!.stop()
            index = 0

            ff1.setVisibility(View.GONE)
            ff2.setVisibility(View.GONE)
            ff3.setVisibility(View.GONE)
            ff4.setVisibility(View.GONE)
            ff5.setVisibility(View.GONE)
            ff6.setVisibility(View.GONE)
            ff7.setVisibility(View.GONE)
            ff8.setVisibility(View.GONE)
            ff9.setVisibility(View.GONE)
            ff10.setVisibility(View.GONE)
            ff11.setVisibility(View.GONE)
            ff12.setVisibility(View.GONE)
            ff13.setVisibility(View.GONE)
            ff14.setVisibility(View.GONE)
            ff15.setVisibility(View.GONE)
            ff16.setVisibility(View.GONE)
            ff17.setVisibility(View.GONE)
            ff18.setVisibility(View.GONE)
            ff19.setVisibility(View.GONE)
            ff20.setVisibility(View.GONE)
            ff21.setVisibility(View.GONE)
            ff22.setVisibility(View.GONE)
            ff23.setVisibility(View.GONE)
            ff24.setVisibility(View.GONE)
            ff25.setVisibility(View.GONE)
            ff26.setVisibility(View.GONE)
            ff27.setVisibility(View.GONE)
            ff28.setVisibility(View.GONE)
            ff29.setVisibility(View.GONE)
            val h = findViewById<View>(R.id.tex_s1) as TextView
            h.text = verses!![index!!]
            // Same reload sequence as next(): open clip 0's descriptor, reset, set the source by
            // offset and length, prepare synchronously, start, then close the descriptor.
            val descriptor = resources.openRawResourceFd(clips[index!!])
            sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!. start()
            descriptor.close()
        })
    }



    
   
    // Animates the verse text, then loads and plays the next clip and shows its marker; past the
    // end it shows replay instead and leaves the player ready but not started.
    fun next(){

        // next() is reached from both the forward button and the completion listener, so it
        // stops the player itself before loading the next clip.
        sound!!.stop()
        pplay.setBackgroundResource(R.drawable.ppause)
        playing=true
        // Scales the verse text from zero to full size about its center over 600 ms; the overshoot
        // interpolator takes it briefly past full size before it settles.
        val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        anim.setDuration(600)
        anim.setInterpolator(OvershootInterpolator())
        val tv = findViewById<View>(R.id.tex_s1) as TextView
        tv.startAnimation(anim)

        // past the last verse the lookup fails and the replay button is shown
        try {
            // index is raised before either lookup, so after the failure it stays past the end.
            // clips holds 25 clips (indexes 0–24), so a forward step from 24 leaves index at 25
            // until replay or back resets it.
            index = index!! + 1
            var h = findViewById<View>(R.id.tex_s1) as TextView
            // The verse text is set before the clip lookup, so verses and clips need the same
            // number of entries for the text and audio to stay in step.
            h.text = verses!![index!!]
            val descriptor = resources.openRawResourceFd(clips[index!!])
           // setDataSource is only valid on an idle player, so reset is needed after the stop at
           // the top of next().
           sound!!.reset()
            sound!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
            sound!!.prepare()
            sound!!.start()
            // The player does not need the descriptor kept open once setDataSource has returned,
            // so it is closed here.
            descriptor.close()

            // reveal the progress marker for the verse just reached
            when (index) {
                1 -> {

                    ff1.setVisibility(View.VISIBLE)
                }
                2 -> {

                    ff2.setVisibility(View.VISIBLE)
                }
                3 -> {

                    ff3.setVisibility(View.VISIBLE)
                }
                4 -> {

                    ff4.setVisibility(View.VISIBLE)
                }
                5 -> {

                    ff5.setVisibility(View.VISIBLE)
                }
                6 -> {

                    ff6.setVisibility(View.VISIBLE)
                }
                7 -> {

                    ff7.setVisibility(View.VISIBLE)
                }
                8 -> {

                    ff8.setVisibility(View.VISIBLE)
                }
                9 -> {

                    ff9.setVisibility(View.VISIBLE)
                }
                10 -> {

                    ff10.setVisibility(View.VISIBLE)
                }
                11 -> {

                    ff11.setVisibility(View.VISIBLE)
                }
                12 -> {

                    ff12.setVisibility(View.VISIBLE)
                }
                13 -> {

                    ff13.setVisibility(View.VISIBLE)
                }
                14 -> {


                    ff14.setVisibility(View.VISIBLE)
                }
                15 -> {

                    ff15.setVisibility(View.VISIBLE)
                }
                16 -> {

                    ff16.setVisibility(View.VISIBLE)
                }
                17 -> {

                    ff17.setVisibility(View.VISIBLE)
                }
                18 -> {

                    ff18.setVisibility(View.VISIBLE)
                }
                19 -> {

                    ff19.setVisibility(View.VISIBLE)
                }
                20 -> {

                    ff20.setVisibility(View.VISIBLE)
                }
                21 -> {

                    ff21.setVisibility(View.VISIBLE)
                }
                22 -> {

                    ff22.setVisibility(View.VISIBLE)
                }
                23 -> {

                    ff23.setVisibility(View.VISIBLE)
                }
                24 -> {

                    ff24.setVisibility(View.VISIBLE)
                }
                25 -> {

                    ff25.setVisibility(View.VISIBLE)
                }
                26 -> {

                    ff26.setVisibility(View.VISIBLE)
                }
                27 -> {

                    ff27.setVisibility(View.VISIBLE)
                }
                28 -> {

                    ff28.setVisibility(View.VISIBLE)
                }
                29 -> {

                    ff29.setVisibility(View.VISIBLE)
                }


            }
        } catch (e: Exception) {
            // The failing lookup comes before reset, so the player is still stopped from the top
            // of next(); prepare makes it startable again, and with playing false and the play
            // icon, a tap on play() plays the last loaded clip again.
            replayy.visibility= View.VISIBLE
            sound!!.prepare()
            playing=false
            pplay.setBackgroundResource(R.drawable.pplay)
        }
    }



  // Steps back one verse, replays its clip and hides the marker of the verse being left; from the
  // first verse it restarts verse 0 instead.
  fun previous() {
      replayy.visibility= View.GONE
      sound!!.stop()
      pplay.setBackgroundResource(R.drawable.ppause)
      playing=true

      val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

      anim.setDuration(600)
      anim.setInterpolator(OvershootInterpolator())
      val tv = findViewById<View>(R.id.tex_s1) as TextView
      tv.startAnimation(anim)
      // stepping back before the first verse fails and restarts from the beginning
      try {
          // Example: at index 0 this gives -1, verses[-1] throws, and the catch restarts at 0; at
          // index 25 after the end it gives 24, replaying the last clip with replay now hidden.
          index = index!! - 1


          var h = findViewById<View>(R.id.tex_s1) as TextView
          h.text = verses!![index!!]

          val descriptor: AssetFileDescriptor = getResources().openRawResourceFd(clips[index!!])
          sound!!.reset()
          sound!!.setDataSource(
              descriptor.fileDescriptor,
              descriptor.startOffset,
              descriptor.declaredLength
          )
          sound!!.prepare()
          sound!!.start()
          descriptor.close()
          // index + 1 is the verse just left: going from 5 to 4 hides ff5, the marker next()
          // showed on reaching 5.
          when (index!! + 1) {
              1 -> ff1.setVisibility( View.GONE)
              2 -> ff2.setVisibility( View.GONE)
              3 -> ff3.setVisibility( View.GONE)
              4 -> ff4.setVisibility( View.GONE)
              5 -> ff5.setVisibility( View.GONE)
              6 -> ff6.setVisibility( View.GONE)
              7 -> ff7.setVisibility( View.GONE)
              8 -> ff8.setVisibility( View.GONE)
              9 -> ff9.setVisibility( View.GONE)
              10 -> ff10.setVisibility( View.GONE)
              11 -> ff11.setVisibility( View.GONE)
              12 -> ff12.setVisibility( View.GONE)
              13 -> ff13.setVisibility( View.GONE)
              14 -> ff14.setVisibility( View.GONE)
              15 -> ff15.setVisibility( View.GONE)
              16 -> ff16.setVisibility( View.GONE)
              17 -> ff17.setVisibility( View.GONE)
              18 -> ff18.setVisibility( View.GONE)
              19 -> ff19.setVisibility( View.GONE)
              20 -> ff20.setVisibility( View.GONE)
              21 -> ff21.setVisibility( View.GONE)
              22 -> ff22.setVisibility( View.GONE)
              23 -> ff23.setVisibility( View.GONE)
              24 -> ff24.setVisibility( View.GONE)
              25 -> ff25.setVisibility( View.GONE)
              26 -> ff26.setVisibility( View.GONE)
              27 -> ff27.setVisibility( View.GONE)
              28 -> ff28.setVisibility( View.GONE)
              29 -> ff29.setVisibility( View.GONE)


          }
      } catch (e: Exception) {
          // Recovery mirrors the replay button: back to index 0, ff1 to ff29 hidden, and clip 0
          // reloaded and started, with playing already set true above.
          sound!!.stop()
          index = 0
          ff1.setVisibility(View.GONE)
          ff2.setVisibility(View.GONE)
          ff3.setVisibility(View.GONE)
          ff4.setVisibility(View.GONE)
          ff5.setVisibility(View.GONE)
          ff6.setVisibility(View.GONE)
          ff7.setVisibility(View.GONE)
          ff8.setVisibility(View.GONE)
          ff9.setVisibility(View.GONE)
          ff10.setVisibility(View.GONE)
          ff11.setVisibility(View.GONE)
          ff12.setVisibility(View.GONE)
          ff13.setVisibility(View.GONE)
          ff14.setVisibility(View.GONE)
          ff15.setVisibility(View.GONE)
          ff16.setVisibility(View.GONE)
          ff17.setVisibility(View.GONE)
          ff18.setVisibility(View.GONE)
          ff19.setVisibility(View.GONE)
          ff20.setVisibility(View.GONE)
          ff21.setVisibility(View.GONE)
          ff22.setVisibility(View.GONE)
          ff23.setVisibility(View.GONE)
          ff24.setVisibility(View.GONE)
          ff25.setVisibility(View.GONE)
          ff26.setVisibility(View.GONE)
          ff27.setVisibility(View.GONE)
          ff28.setVisibility(View.GONE)
          ff29.setVisibility(View.GONE)
          val h = findViewById<View>(R.id.tex_s1) as TextView
          h.text = verses!![index!!]

          val descriptor: AssetFileDescriptor =
              getResources().openRawResourceFd(clips[index!!])
          sound!!.reset()
          sound!!.setDataSource(
              descriptor.fileDescriptor,
              descriptor.startOffset,
              descriptor.declaredLength
          )
          sound!!.prepare()
          sound!!.start()
          descriptor.close()
      }

  }










    // Handles focus changes for the request made in onCreate: full volume on gain, stop on lasting
    // loss, pause on brief loss and low volume when ducking is allowed.
    override fun onAudioFocusChange(focusChange: Int) {

        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> if (sound!! != null) {


                // Puts volume back after a duck; this branch does not start a paused player.
                sound!!.setVolume(1.0f, 1.0f)


            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    // stop then prepare leaves the player ready, so a later play() tap can start
                    // it; playing and the icon switch to the paused state to match.
                    sound!!.stop()
                    sound!!.prepare()
                    playing=false
                    pplay.setBackgroundResource(R.drawable.pplay)
                }

                sound!!
            }




            // Only pauses; playing and the icon are left as they were.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying)
                sound!!.pause()


            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying)
                // Ducks to 10% volume on both channels; the gain branch restores 1.0.
                sound!!.setVolume(0.1f, 0.1f)
        }
    }


    // Asks for lasting focus on the music stream with this activity as listener and reports
    // whether it was granted; onCreate does not use the result.
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }



    // Gives up the focus taken in requestAudioFocus; audioManager is lateinit, so that call must
    // have run first, as onCreate ensures.
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)

    }




    // Pauses or resumes and swaps the icon to match, then flips playing; pause keeps the position,
    // so start resumes where it left off.
    fun play(view: View) {

        if(playing) {
            sound!!.pause()
            pplay.setBackgroundResource(R.drawable.pplay)

        }
        else{

            sound!!.start()
            pplay.setBackgroundResource(R.drawable.ppause)

        }
        playing=!playing
    }
// Toggles single-verse repeat by swapping the player's completion listener, wobbles the button,
// shows a toast and swaps its icon; the chosen listener stays attached through next(), previous()
// and replay, since none of them sets one.
fun looop(view:View){
    if(!looping) {
        // Rocks the button through 5, -5 and back to 0 degrees in 100 ms runs, repeated 10 more
        // times, about 1.1 s in all.
        val oa = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f,5f, -5f, 0f)
        oa.setRepeatCount(10)
        oa.setDuration(100)
        oa.start()


        // A completed player can start again from the beginning of the same clip, so this repeats
        // the current verse instead of advancing.
        sound!!.setOnCompletionListener {
            pplay.setBackgroundResource(R.drawable.ppause)
            sound!!.start()


        }
        Toast.makeText(this, "تكرار الاية باستمرار", Toast.LENGTH_SHORT).show()
        looop.setBackgroundResource(R.drawable.rep1)
    }
    else{
        val oa = ObjectAnimator.ofFloat(looop, "rotation", 5f, 5f,5f, -5f, 0f)
        oa.setRepeatCount(10)
        oa.setDuration(100)
        oa.start()

       // Restores the auto-advance first set in onCreate.
       sound!!.setOnCompletionListener {
           next()

       }
        Toast.makeText(this, "ايقاف التكرار والتشغيل التلقائى", Toast.LENGTH_SHORT).show()
        looop.setBackgroundResource(R.drawable.rep2)



    }
    looping=!looping
}






    // The interstitial is shown only when audio was playing at the time and an ad has finished
    // loading; the activity finishes either way.
    fun back_activity(view: View){

        if( sound!!.isPlaying()) {
            sound!!.stop()
            if ( mInterstitialAd.isLoaded()) {
                mInterstitialAd.show()
            }
           finish()}

        else
        { finish()}}
     // Same exit path as back_activity for the system back key, ending with finish() instead of
     // the default back handling.
     override fun onBackPressed()
     {
         if( sound!!.isPlaying()) {
             sound!!.stop()
             if ( mInterstitialAd.isLoaded()) {
                 mInterstitialAd.show()

             }
             finish()
         }

         else
         {  finish()  }
      }



    // Builds a fresh request each time; called from onCreate and after every close of the
    // interstitial.
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder()

            .build()

        mInterstitialAd.loadAd(adRequest)
    }
    // Abandons focus, stops playback if running, then releases the player; after release, sound
    // must not be used again.
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if( sound!!.isPlaying()) {
            sound!!.stop()
           finish()
        }

        else
        {  finish()  }

        sound!!.release()
    }







}
