/*
 * Exercises the verse player on each screen by tapping its icons as a user would. A clip is ended
 * at once by calling the shadow player's completion listener. State is read back from the verse
 * text, from which ff panels are visible, from the background resource of each icon, and from the
 * MediaPlayer that getSound returns. Leaving a screen is checked through its mInterstitialAd
 * field, read by reflection, and through the player's final shadow state.
 */
package quran.ammf0rchildren

import android.view.View
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT
import org.robolectric.shadows.ShadowMediaPlayer.State.END
import org.robolectric.shadows.ShadowToast

/** The jobs of every sura screen, each run on all 38 screens as START opens them. */
@RunWith(RobolectricTestRunner::class)
class ScreenTest {
    private fun View.shown() = visibility == View.VISIBLE
    /**
     * Gives the drawable resource id that the background was created from, so an icon swap can be
     * compared with R.drawable values.
     */
    private fun View.background() = shadowOf(background).createdFromResId
    /**
     * Ends the current clip by calling the completion listener that the screen set on its player,
     * as the end of playback would.
     */
    private fun finish(screen: android.app.Activity) = shadowOf(screen.player).invokeCompletionListener()

    @Test
    fun each_clip_that_ends_plays_the_next_verse_and_the_last_offers_replay() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val verses = screen.verses(n)
        assertTrue(screen.text("tex_name").startsWith("سورة"))
        for (i in verses.indices) {
            assertEquals("verse ${i + 1}", verses[i], screen.text("tex_s1"))
            assertTrue(screen.player.isPlaying)
            // id() gives 0 for a name that is not defined and findViewById then gives null, so a
            // verse with no ffN panel is skipped; a panel that exists must be shown while its
            // verse plays.
            screen.findViewById<View>(screen.id("ff$i"))?.let { assertTrue("panel ff$i", it.shown()) }
            assertFalse(screen.view("replayy").shown())
            finish(screen)
        }
        // Replay appears only once the last clip has ended.
        assertTrue(screen.view("replayy").shown())
    }

    @Test
    fun forward_and_back_step_through_the_verses_and_back_hides_the_panel_left() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val verses = screen.verses(n)
        screen.view("pforward").performClick()
        screen.view("pforward").performClick()
        // Two forward taps from verse 1 land on verse 3, which is index 2.
        assertEquals(verses[2], screen.text("tex_s1"))
        assertTrue(screen.view("ff2").shown())
        screen.view("ppack").performClick()
        assertEquals(verses[1], screen.text("tex_s1"))
        assertTrue(screen.player.isPlaying)
        assertTrue("the verse now playing keeps its panel", screen.view("ff1").shown())
        assertFalse("the verse left loses its panel", screen.view("ff2").shown())
        screen.view("ppack").performClick()
        screen.view("ppack").performClick()
        // From verse 2 the first back tap goes to verse 1, and the second tap stays on verse 1 and
        // restarts it.
        assertEquals("back from verse 1 restarts it", verses[0], screen.text("tex_s1"))
        assertTrue(screen.view("ff0").shown())
        assertFalse(screen.view("ff1").shown())
        assertTrue(screen.player.isPlaying)
    }

    @Test
    fun back_from_the_end_hides_replay_and_replay_starts_over_from_verse_1() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val verses = screen.verses(n)
        // One forward tap per verse goes past the last verse into the end state. For example, with
        // 5 verses, 4 taps reach verse 5 and the fifth tap reaches the end, where replay shows.
        repeat(verses.size) { screen.view("pforward").performClick() }
        assertTrue(screen.view("replayy").shown())
        screen.view("ppack").performClick()
        assertFalse(screen.view("replayy").shown())
        // Back from the end returns to the last verse, not to the verse before it.
        assertEquals(verses.last(), screen.text("tex_s1"))
        screen.view("pforward").performClick()
        screen.view("replayy").performClick()
        assertFalse(screen.view("replayy").shown())
        assertEquals(verses[0], screen.text("tex_s1"))
        assertTrue(screen.view("ff0").shown())
        // Every panel from ff1 to ff29 that the screen has must be hidden again after replay.
        for (i in 1 until 30) screen.findViewById<View>(screen.id("ff$i"))?.let { assertFalse("panel ff$i", it.shown()) }
        assertTrue(screen.player.isPlaying)
    }

    @Test
    fun play_pauses_and_resumes_and_swaps_its_icon() = App.forEachScreen { _, controller ->
        val screen = controller.get()
        val play = screen.view("pplay")
        play.performClick()
        assertFalse(screen.player.isPlaying)
        // The first tap pauses and shows the play icon; the second resumes and shows the pause
        // icon.
        assertEquals(R.drawable.pplay, play.background())
        play.performClick()
        assertTrue(screen.player.isPlaying)
        assertEquals(R.drawable.ppause, play.background())
    }

    @Test
    fun play_after_a_step_pauses_the_clip_that_the_step_started() = App.forEachScreen { _, controller ->
        val screen = controller.get()
        val play = screen.view("pplay")
        for (step in listOf("pforward", "ppack")) {
            play.performClick()
            screen.view(step).performClick()
            // The step starts a new clip and sets the pause icon even though play had paused, so
            // the next play tap must pause that new clip.
            assertEquals(R.drawable.ppause, play.background())
            play.performClick()
            assertFalse("$step then play", screen.player.isPlaying)
        }
    }

    @Test
    fun at_the_end_play_and_replay_use_the_player_only_in_valid_states() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val play = screen.view("pplay")
        shadowOf(screen.player).invalidStateBehavior = ASSERT
        repeat(screen.verses(n).size) { screen.view("pforward").performClick() }
        // At the end nothing plays and the icon is play; with ASSERT set, tapping play and then
        // replay must not make a player call in an invalid state.
        assertEquals(R.drawable.pplay, play.background())
        play.performClick()
        assertTrue(screen.player.isPlaying)
        play.performClick()
        assertFalse(screen.player.isPlaying)
        screen.view("replayy").performClick()
        assertEquals(R.drawable.ppause, play.background())
        play.performClick()
        assertFalse("replay then play", screen.player.isPlaying)
    }

    @Test
    fun loop_and_play_each_keep_their_own_state() = App.forEachScreen { _, controller ->
        val screen = controller.get()
        val play = screen.view("pplay")
        val loop = screen.view("looop")
        loop.performClick()
        play.performClick()
        // Loop leaves the play state alone, so play still pauses the clip that is playing.
        assertFalse("loop then play pauses", screen.player.isPlaying)
        loop.performClick()
        // rep2 is the auto-advance icon and rep1 the looping icon; a second loop tap switches
        // looping off even while paused.
        assertEquals("pause then loop switches looping off", R.drawable.rep2, loop.background())
        play.performClick()
        assertTrue(screen.player.isPlaying)
    }

    @Test
    fun loop_repeats_the_verse_until_switched_back_to_auto_advance() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val verses = screen.verses(n)
        val loop = screen.view("looop")
        loop.performClick()
        assertEquals(R.drawable.rep1, loop.background())
        // The toast shown when looping is switched on is kept only to compare with the one shown
        // when it is switched off; its wording is not checked.
        val looping = ShadowToast.getTextOfLatestToast()
        finish(screen)
        // With looping on, the end of verse 1 plays verse 1 again.
        assertEquals(verses[0], screen.text("tex_s1"))
        assertTrue(screen.player.isPlaying)
        loop.performClick()
        assertEquals(R.drawable.rep2, loop.background())
        assertTrue(ShadowToast.getTextOfLatestToast() != looping)
        finish(screen)
        // With looping off, the end of verse 1 moves on to verse 2.
        assertEquals(verses[1], screen.text("tex_s1"))
    }

    @Test
    fun back_button_and_back_key_stop_show_the_loaded_interstitial_and_finish() = App.forEachScreen { n, controller ->
        leaves(controller) { it.view("back").performClick() }
        // The back key is tried on a newly opened screen, because the first one has already
        // finished.
        leaves(App.open(n)) { it.onBackPressed() }
    }

    private fun leaves(controller: ActivityController<out android.app.Activity>, leave: (android.app.Activity) -> Unit) {
        val screen = controller.get()
        // A screen with no mInterstitialAd field gives null, which passes both ad checks; where
        // the field exists, its ad must be loaded before the screen is left.
        val ad = screen.javaClass.declaredFields.find { it.name == "mInterstitialAd" }
            ?.apply { isAccessible = true }?.get(screen) as InterstitialAd?
        assertTrue(ad?.isLoaded ?: true)
        leave(screen)
        assertFalse(screen.player.isPlaying)
        assertTrue(screen.isFinishing)
        // In the stub InterstitialAd, show() clears the loaded flag, so an ad that is still loaded
        // means show was not called.
        assertFalse("the interstitial was shown", ad?.isLoaded ?: false)
        controller.pause().stop().destroy()
        // The shadow player reaches END only after release() has been called.
        assertEquals("the player is released", END, shadowOf(screen.player).state)
    }
}
