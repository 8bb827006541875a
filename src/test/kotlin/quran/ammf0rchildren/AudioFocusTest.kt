/*
 * Drives each sura screen through audio focus changes by calling the listener it registered with
 * AudioManager. It checks that pausing, ducking, restoring and stopping work, that play and verse
 * stepping still work afterwards, and that focus is given up once the screen is destroyed.
 */
package quran.ammf0rchildren

import android.media.AudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT

@RunWith(RobolectricTestRunner::class)
class AudioFocusTest {
    @Test
    fun focus_loss_pauses_ducks_restores_and_stops_and_the_screen_stays_usable() = App.forEachScreen { n, controller ->
        val screen = controller.get()
        val audio = shadowOf(screen.getSystemService(AudioManager::class.java))
        val listener = audio.lastAudioFocusRequest.listener
        // ASSERT makes the shadow player throw when the screen calls it in a state MediaPlayer
        // does not allow, so any such call fails this screen.
        shadowOf(screen.player).invalidStateBehavior = ASSERT
        assertSame(screen, listener)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(screen.player.isPlaying)
        screen.view("pplay").performClick()
        screen.view("pplay").performClick()
        assertTrue(screen.player.isPlaying)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // Ducking must set the volume to exactly 0.1 and a gain must set it back to 1, so the
        // allowed delta is 0.
        assertEquals(0.1f, shadowOf(screen.player).leftVolume, 0f)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1f, shadowOf(screen.player).leftVolume, 0f)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(screen.player.isPlaying)
        screen.view("pplay").performClick()
        assertTrue("play after a lasting loss resumes", screen.player.isPlaying)
        screen.view("pforward").performClick()
        assertEquals(screen.verses(n)[1], screen.text("tex_s1"))
        screen.onBackPressed()
        controller.pause().stop().destroy()
        assertSame(screen, audio.lastAbandonedAudioFocusListener)
    }
}
