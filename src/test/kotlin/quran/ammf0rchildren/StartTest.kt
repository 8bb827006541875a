/*
 * Taps START's store, share and exit controls and checks the results: the intents they start, the
 * exit panel's visibility and fonts, and a process exit caught by a security manager. It also
 * checks the timing of the icons' wobble while frames are held back.
 */
package quran.ammf0rchildren

import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/** START's own jobs besides opening the suras, each from a tap as a user would give it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val listing = "https://play.google.com/store/apps/details?id=quran.ammf0rchildren"

    /**
     * Clicks the named view and returns the next activity intent that START started, or null if
     * the click started none.
     */
    private fun START.tap(name: String): Intent? {
        view(name).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * The exit control is reached as the parent view of the tex5_app label.
     */
    private fun START.exitIcon() = view("tex5_app").parent as View

    @Test
    fun rate_opens_the_apps_store_listing() {
        val intent = App.start().tap("rate_app")!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(listing, intent.dataString)
    }

    @Test
    fun more_apps_opens_the_developer_page() {
        val intent = App.start().tap("more_app")!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", intent.dataString)
    }

    @Test
    fun share_sends_the_title_and_the_link_as_text() {
        val intent = App.start().tap("share_app")!!
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // The shared text is the title line followed by the store listing link on a line of its
        // own.
        assertEquals("*تعليم القرأن جزء عم*\n$listing", intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun the_exit_panel_opens_from_its_icon_and_the_back_key_and_no_or_a_tap_on_it_hides_it() {
        val start = App.start()
        val panel = start.view("close")
        start.exitIcon().performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        // Opening the panel starts a scale animation on l_block.
        assertTrue(start.view("l_block").animation is ScaleAnimation)
        start.view("noo").performClick()
        assertEquals(View.GONE, panel.visibility)
        start.onBackPressed()
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(!start.isFinishing)
        panel.performClick()
        assertEquals(View.GONE, panel.visibility)
        for (label in listOf("tex1_app", "tex2_app", "tex4_app", "tex5_app", "text2", "yess", "noo")) {
            // Each label must hold the very same Typeface object as START's mycustum field, not
            // merely an equal one.
            assertSame(label, start.mycustum, (start.view(label) as TextView).typeface)
        }
    }

    @Test
    fun yes_on_the_exit_panel_ends_the_process() {
        val start = App.start()
        start.exitIcon().performClick()
        var status: Int? = null
        // Runtime exit asks the security manager first; this one records the status and throws, so
        // the JVM keeps running, and it allows every other permission.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            start.view("yess").performClick()
        } catch (expected: SecurityException) {
        } finally {
            // Set back to none even if the click throws something else, so no other test runs
            // under this manager.
            System.setSecurityManager(null)
        }
        // The tap must both kill its own process, which the shadow records, and request an exit
        // with status 0.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(0, status)
    }

    @Test
    fun the_icons_wobble_in_turn_and_the_sura_buttons_run_the_entry_animation() {
        // With frames held back, each wobble keeps the first tilt it takes when it starts.
        ShadowChoreographer.setPaused(true)
        val start = App.start()
        val looper = shadowOf(Looper.getMainLooper())
        val tilted = { listOf("rate_app", "more_app", "share_app").map { start.view(it).rotation != 0f } }
        // The wobbles start 3 s apart: rate_app at 0 s and ending at 5.1 s, more_app at 3 s,
        // share_app at 6 s. So at 0, 3 and 6 s the tilted icons are rate only, rate and more, then
        // more and share.
        assertEquals(listOf(true, false, false), tilted())
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(true, true, false), tilted())
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals("rate_app's 5.1 s wobble is over", listOf(false, true, true), tilted())
        ShadowChoreographer.setPaused(false)
        // Once frames run again, 10 s lets every wobble return to upright and the entry animation
        // finish.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals("each wobble ends upright", listOf(false, false, false), tilted())
        // buttonAnimation is START's own field and must have both started and ended.
        assertTrue(start.buttonAnimation.hasStarted() && start.buttonAnimation.hasEnded())
    }
}
