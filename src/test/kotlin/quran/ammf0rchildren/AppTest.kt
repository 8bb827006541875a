/*
 * Checks the two ways into the app: the launcher shows START with a visible, labelled button for
 * each sura and the exit panel hidden, and each button opens its own screen, already playing its
 * first verse.
 */
package quran.ammf0rchildren

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun the_launcher_opens_START_with_a_button_for_each_sura() {
        val start = App.start()
        for (n in 1..38) {
            val button = start.view("s$n")
            assertEquals(View.VISIBLE, button.visibility)
            assertTrue(start.text("s$n").isNotBlank())
        }
        assertEquals(View.GONE, start.view("close").visibility)
    }

    @Test
    fun each_button_opens_its_own_screen_showing_its_first_verse() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        // Only screens 1 and 12 have a class name that starts with a lower-case s.
        val expected = if (n == 1 || n == 12) "s$n" else "S$n"
        assertEquals(expected, screen.javaClass.simpleName)
        assertEquals(screen.verses(n)[0], screen.text("tex_s1"))
        assertTrue(screen.player.isPlaying)
    }
}
