package quran.ammf0rchildren

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Opens the app as a user does: START from the launcher intent, then a sura screen from its button. */
object App {
    fun start(): START {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(START::class.java, intent).setup().get()
    }

    /** Taps button sN on START and opens the screen that it starts; each clip lasts a minute. */
    fun open(n: Int): ActivityController<out Activity> {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val start = start()
        start.view("s$n").performClick()
        val intent = shadowOf(start).nextStartedActivity
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup()
    }

    /** Runs the check on each of the 38 screens and reports every screen that fails it. */
    fun forEachScreen(check: (n: Int, screen: ActivityController<out Activity>) -> Unit) {
        val failures = (1..38).mapNotNull { n ->
            try {
                check(n, open(n)); null
            } catch (e: Throwable) {
                "sura screen $n: $e"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}

fun Activity.id(name: String) = resources.getIdentifier(name, "id", packageName)
fun Activity.view(name: String): View = findViewById(id(name))
fun Activity.text(name: String) = (view(name) as TextView).text.toString()
fun Activity.verses(n: Int): Array<String> = resources.getStringArray(resources.getIdentifier("s$n", "array", packageName))
val Activity.player get() = javaClass.getMethod("getSound").invoke(this) as MediaPlayer
