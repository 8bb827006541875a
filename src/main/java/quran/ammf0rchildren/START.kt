/*
 * Runs the landscape, fullscreen home screen: onCreate loads a banner ad, wires 38 buttons s1 to
 * s38 each to launch its own activity, staggers three wobble animations on the rate, more and
 * share views, applies one asset font to seven labels and gives the 38 buttons a shared entry
 * animation. The public methods taking a View open a store page, open a second web page, send a
 * share message, or show the exit dialog. Back presses and closeapp both reveal the same close
 * overlay and scale in its l_block panel. In that dialog, yess ends the process, while noo or a
 * tap on the overlay hides it again.
 */
package quran.ammf0rchildren

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class START : AppCompatActivity() {
    /**
     * One Animation instance is loaded in onCreate and attached to all 38 buttons, so they share
     * it rather than each getting its own copy.
     */
    internal lateinit var buttonAnimation: Animation
    /**
     * The font is loaded from the assets folder in onCreate and set on seven TextViews; it is
     * lateinit, so reading it before onCreate runs would throw.
     */
    lateinit var mycustum: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to landscape whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setContentView(R.layout.activity_start  )

        // Hides the status bar; FLAG_FULLSCREEN is passed as both the flags and the mask, so only
        // that bit changes.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
            // mAdView is lateinit and declared further down; this is its only assignment, so any
            // read before onCreate reaches this line would throw.
            mAdView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)

        // Each of the 38 buttons opens its own activity; ids and class names pair up by number,
        // with s1 and s12 mapping to lowercase class names.
        findViewById<View>(R.id.s1).setOnClickListener { startActivity(Intent(this@START, s1::class.java)) }
        findViewById<View>(R.id.s2).setOnClickListener { startActivity(Intent(this@START, S2::class.java)) }
        findViewById<View>(R.id.s3).setOnClickListener { startActivity(Intent(this@START, S3::class.java)) }
        findViewById<View>(R.id.s4).setOnClickListener { startActivity(Intent(this@START, S4::class.java)) }
        findViewById<View>(R.id.s5).setOnClickListener { startActivity(Intent(this@START, S5::class.java)) }
        findViewById<View>(R.id.s6).setOnClickListener { startActivity(Intent(this@START, S6::class.java)) }
        findViewById<View>(R.id.s7).setOnClickListener { startActivity(Intent(this@START, S7::class.java)) }
        findViewById<View>(R.id.s8).setOnClickListener { startActivity(Intent(this@START, S8::class.java)) }
        findViewById<View>(R.id.s9).setOnClickListener { startActivity(Intent(this@START, S9::class.java)) }
        findViewById<View>(R.id.s10).setOnClickListener { startActivity(Intent(this@START, S10::class.java)) }
        findViewById<View>(R.id.s11).setOnClickListener { startActivity(Intent(this@START, S11::class.java)) }
        findViewById<View>(R.id.s12).setOnClickListener { startActivity(Intent(this@START, s12::class.java)) }
        findViewById<View>(R.id.s13).setOnClickListener { startActivity(Intent(this@START, S13::class.java)) }
        findViewById<View>(R.id.s14).setOnClickListener { startActivity(Intent(this@START, S14::class.java)) }
        findViewById<View>(R.id.s15).setOnClickListener { startActivity(Intent(this@START, S15::class.java)) }
        findViewById<View>(R.id.s16).setOnClickListener { startActivity(Intent(this@START, S16::class.java)) }
        findViewById<View>(R.id.s17).setOnClickListener { startActivity(Intent(this@START, S17::class.java)) }
        findViewById<View>(R.id.s18).setOnClickListener { startActivity(Intent(this@START, S18::class.java)) }
        findViewById<View>(R.id.s19).setOnClickListener { startActivity(Intent(this@START, S19::class.java)) }
        findViewById<View>(R.id.s20).setOnClickListener { startActivity(Intent(this@START, S20::class.java)) }
        findViewById<View>(R.id.s21).setOnClickListener { startActivity(Intent(this@START, S21::class.java)) }
        findViewById<View>(R.id.s22).setOnClickListener { startActivity(Intent(this@START, S22::class.java)) }
        findViewById<View>(R.id.s23).setOnClickListener { startActivity(Intent(this@START, S23::class.java)) }
        findViewById<View>(R.id.s24).setOnClickListener { startActivity(Intent(this@START, S24::class.java)) }
        findViewById<View>(R.id.s25).setOnClickListener { startActivity(Intent(this@START, S25::class.java)) }
        findViewById<View>(R.id.s26).setOnClickListener { startActivity(Intent(this@START, S26::class.java)) }
        findViewById<View>(R.id.s27).setOnClickListener { startActivity(Intent(this@START, S27::class.java)) }
        findViewById<View>(R.id.s28).setOnClickListener { startActivity(Intent(this@START, S28::class.java)) }
        findViewById<View>(R.id.s29).setOnClickListener { startActivity(Intent(this@START, S29::class.java)) }
        findViewById<View>(R.id.s30).setOnClickListener { startActivity(Intent(this@START, S30::class.java)) }
        findViewById<View>(R.id.s31).setOnClickListener { startActivity(Intent(this@START, S31::class.java)) }
        findViewById<View>(R.id.s32).setOnClickListener { startActivity(Intent(this@START, S32::class.java)) }
        findViewById<View>(R.id.s33).setOnClickListener { startActivity(Intent(this@START, S33::class.java)) }
        findViewById<View>(R.id.s34).setOnClickListener { startActivity(Intent(this@START, S34::class.java)) }
        findViewById<View>(R.id.s35).setOnClickListener { startActivity(Intent(this@START, S35::class.java)) }
        findViewById<View>(R.id.s36).setOnClickListener { startActivity(Intent(this@START, S36::class.java)) }
        findViewById<View>(R.id.s37).setOnClickListener { startActivity(Intent(this@START, S37::class.java)) }
        findViewById<View>(R.id.s38).setOnClickListener { startActivity(Intent(this@START, S38::class.java)) }
        // Tapping the close overlay itself hides it, the same outcome as the noo button.
        findViewById<View>(R.id.close).setOnClickListener { findViewById<View>(R.id.close).setVisibility(View.GONE) }

        // التقييم
        val wobble = ObjectAnimator.ofFloat(findViewById<View>(R.id.rate_app), "rotation", 5f, 5f, 5f, -5f, 0f)
        // 50 repeats plus the first run give 51 cycles of 100 ms, so the rate view wobbles for
        // about 5.1 seconds, swinging between 5 and -5 degrees and ending at 0.
        wobble.repeatCount = 50
        wobble.duration = 100
        wobble.start()

        // Handler() here binds to the main thread's looper, so the delayed block runs on the UI
        // thread 3 seconds after onCreate.
        val handler1 = Handler()
        handler1.postDelayed({
            //تحميل المزيد من التطبيقات
            val wobble = ObjectAnimator.ofFloat(findViewById<View>(R.id.more_app), "rotation", 5f, 5f, 5f, -5f, 0f)
            // 41 cycles of 100 ms: the more view wobbles from about 3.0 s to 7.1 s, overlapping
            // the tail of the rate wobble.
            wobble.repeatCount = 40
            wobble.duration = 100
            wobble.start()
        }, 3000)

        val handler2 = Handler()
        // This block runs 6 seconds after onCreate; the share view then wobbles for 41 cycles,
        // finishing around 10.1 s, so the three views start in turn.
        handler2.postDelayed({
            //مشاركه التطبيق
            val wobble = ObjectAnimator.ofFloat(findViewById<View>(R.id.share_app), "rotation", 5f, 5f, 5f, -5f, 0f)
            wobble.repeatCount = 40
            wobble.duration = 100
            wobble.start()
        }, 6000)
        // One Typeface object is reused for all seven labels instead of reading the asset once per
        // view.
        mycustum = Typeface.createFromAsset(assets, "font/qww.ttf")
        findViewById<TextView>(R.id.tex1_app).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex2_app).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex4_app).setTypeface(mycustum)
        findViewById<TextView>(R.id.tex5_app).setTypeface(mycustum)
        findViewById<TextView>(R.id.text2).setTypeface(mycustum)
        findViewById<TextView>(R.id.yess).setTypeface(mycustum)
        findViewById<TextView>(R.id.noo).setTypeface(mycustum)

        /*
        UI animation
         */
        buttonAnimation =AnimationUtils.loadAnimation(this, R.anim.animaa_one)
        findViewById<View>(R.id.s1).animation = buttonAnimation
        findViewById<View>(R.id.s2).animation = buttonAnimation
        findViewById<View>(R.id.s3).animation = buttonAnimation
        findViewById<View>(R.id.s4).animation = buttonAnimation
        findViewById<View>(R.id.s5).animation = buttonAnimation
        findViewById<View>(R.id.s6).animation = buttonAnimation
        findViewById<View>(R.id.s7).animation = buttonAnimation
        findViewById<View>(R.id.s8).animation = buttonAnimation
        findViewById<View>(R.id.s9).animation = buttonAnimation
        findViewById<View>(R.id.s10).animation = buttonAnimation
        findViewById<View>(R.id.s11).animation = buttonAnimation
        findViewById<View>(R.id.s12).animation = buttonAnimation
        findViewById<View>(R.id.s13).animation = buttonAnimation
        findViewById<View>(R.id.s14).animation = buttonAnimation
        findViewById<View>(R.id.s15).animation = buttonAnimation
        findViewById<View>(R.id.s16).animation = buttonAnimation
        findViewById<View>(R.id.s17).animation = buttonAnimation
        findViewById<View>(R.id.s18).animation = buttonAnimation
        findViewById<View>(R.id.s19).animation = buttonAnimation
        findViewById<View>(R.id.s20).animation = buttonAnimation
        findViewById<View>(R.id.s21).animation = buttonAnimation
        findViewById<View>(R.id.s22).animation = buttonAnimation
        findViewById<View>(R.id.s23).animation = buttonAnimation
        findViewById<View>(R.id.s24).animation = buttonAnimation
        findViewById<View>(R.id.s25).animation = buttonAnimation
        findViewById<View>(R.id.s26).animation = buttonAnimation
        findViewById<View>(R.id.s27).animation = buttonAnimation
        findViewById<View>(R.id.s28).animation = buttonAnimation
        findViewById<View>(R.id.s29).animation = buttonAnimation
        findViewById<View>(R.id.s30).animation = buttonAnimation
        findViewById<View>(R.id.s31).animation = buttonAnimation
        findViewById<View>(R.id.s32).animation = buttonAnimation
        findViewById<View>(R.id.s33).animation = buttonAnimation
        findViewById<View>(R.id.s34).animation = buttonAnimation
        findViewById<View>(R.id.s35).animation = buttonAnimation
        findViewById<View>(R.id.s36).animation = buttonAnimation
        findViewById<View>(R.id.s37).animation = buttonAnimation
        findViewById<View>(R.id.s38).animation = buttonAnimation
    }
    /**
     * Set in onCreate, where the banner is requested once; nothing in this class requests it
     * again.
     */
    lateinit var mAdView : AdView

    /**
     * Opens this app's own store listing through whatever app handles ACTION_VIEW for that web
     * address; the view argument is not read.
     */
    fun rateapp(view: View) {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=quran.ammf0rchildren"))
        startActivity(intent)
    }

    /**
     * Same ACTION_VIEW pattern as rateapp, pointed at a fixed developer page address.
     */
    fun moreapp(view: View) {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"))
        startActivity(intent)
    }

    /**
     * Sends a plain-text message holding a title line and this app's store address to any app that
     * accepts ACTION_SEND; no chooser is built, so the system decides how the targets are offered.
     */
    fun shareapp(view: View) {
        var intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT, "*تعليم القرأن جزء عم" +
                    "*" + "\n" + "https://play.google.com/store/apps/details?id=quran.ammf0rchildren"
        )
        startActivity(intent)
    }

    /**
     * Shows the exit confirmation: close is made visible first so the l_block panel is on screen
     * before the scale-in starts. The yess and noo listeners are set again on every call,
     * replacing the previous ones.
     */
    fun closeapp(view: View) {

        findViewById<View>(R.id.close).setVisibility(View.VISIBLE)
        // Scales from 0 to full size on both axes around the view's centre (pivot 0.5, 0.5
        // relative to itself), so the panel grows outward from its middle.
        var animation = ScaleAnimation(
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 600
        // OvershootInterpolator carries the scale past 1.0 before settling back, giving a pop
        // within the 600 ms.
        animation.interpolator = OvershootInterpolator()
        findViewById<View>(R.id.l_block).startAnimation(animation)
        // Exit path: the task is moved behind others first, so it leaves the screen, and then this
        // process is ended.
        findViewById<View>(R.id.yess).setOnClickListener { v: View? ->
            moveTaskToBack(true)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
        // noo only hides the overlay; the activity keeps running and the same dialog can be shown
        // again.
        findViewById<View>(R.id.noo).setOnClickListener { v: View? -> findViewById<View>(R.id.close).setVisibility(View.GONE) }
    }

    /**
     * super.onBackPressed is never called, so Back never finishes the activity directly; it always
     * opens the same dialog as closeapp, through the same steps.
     */
    override fun onBackPressed() {

        findViewById<View>(R.id.close).setVisibility(View.VISIBLE)
        val animation = ScaleAnimation(
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 600
        animation.interpolator = OvershootInterpolator()
        findViewById<View>(R.id.l_block).startAnimation(animation)
        // Same exit sequence as in closeapp; a change to one path has to be copied to the other to
        // keep Back and closeapp behaving alike.
        findViewById<View>(R.id.yess).setOnClickListener { v: View? ->
            moveTaskToBack(true)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
        findViewById<View>(R.id.noo).setOnClickListener { v: View? -> findViewById<View>(R.id.close).setVisibility(View.GONE) }
    }
}
