/*
 * Tests the chant player screen against the static chant player: next and back, the time labels,
 * seeking, play and pause, the shuffle and repeat toggles stored in "Data", closing, and opening
 * with no chant loaded.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zenrerio.apps.shilat2017.R;

@RunWith(RobolectricTestRunner.class)
public class PlaymusicTest {
    private ActivityController<playmusic> controller;
    private playmusic screen;

    @Before
    public void setUp() {
        // Chant 0 is playing before the screen opens, as after a tap on the launcher list.
        NotificationService.playSong(0, Players.reset());
        controller = Robolectric.buildActivity(playmusic.class).setup();
        screen = controller.get();
    }

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void nextAndBackChangeTheChantAndBackDoesNothingAtTheFirst() {
        assertEquals("Chant 1", text(R.id.textView).getText().toString());
        // At the first chant back changes nothing and starts no service.
        screen.findViewById(R.id.befor).performClick();
        assertEquals(0, NotificationService.song);
        assertEquals(null, shadowOf(screen).getNextStartedService());

        screen.findViewById(R.id.next).performClick();
        assertEquals(1, NotificationService.song);
        // Each change of chant also starts the service with the start action, so the notification
        // follows.
        assertEquals(Constants.ACTION.STARTFOREGROUND_ACTION, shadowOf(screen).getNextStartedService().getAction());
        screen.findViewById(R.id.befor).performClick();
        assertEquals(0, NotificationService.song);
        // One second of the main looper lets the screen refresh its title from the current chant.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Chant 1", text(R.id.textView).getText().toString());
    }

    @Test
    public void playPauseSeekTimesTogglesAndClose() {
        Players.timesSeekAndPlayPause(screen, R.id.seekBar, NotificationService.mp);

        assertEquals(R.drawable.button_shuffle, Players.background(screen, R.id.rond));
        screen.findViewById(R.id.rond).performClick();
        assertEquals(1, Players.data().getInt("rondem", 0));
        assertEquals(R.drawable.button_shuffle_fouc, Players.background(screen, R.id.rond));
        screen.findViewById(R.id.rp).performClick();
        assertEquals(1, Players.data().getInt("loop", 0));
        assertEquals(R.drawable.button_repet_fouc, Players.background(screen, R.id.rp));
        screen.findViewById(R.id.rp).performClick();
        // With a default of 1, the 0 read here must be the stored value.
        assertEquals(0, Players.data().getInt("loop", 1));
        assertEquals(R.drawable.button_repet, Players.background(screen, R.id.rp));

        Players.close(controller);
        // After close no Update runnable may stay queued on handlerl.
        assertFalse(screen.handlerl.hasCallbacks(screen.Update));
    }

    @Test
    public void withNoChantPlayingSeekAndReturnDoNothingAndPlayStartsTheShownChant() {
        Players.reset();
        // Both indexes are set so the screen shows chant 2 with no player loaded.
        NotificationService.song = NotificationService.songname = 1;
        playmusic idle = Robolectric.buildActivity(playmusic.class).setup().get();
        // Seek and restart must not throw while mp is null.
        idle.onStopTrackingTouch((SeekBar) idle.findViewById(R.id.seekBar));
        idle.onRestart();
        idle.findViewById(R.id.buttonPlayStop).performClick();
        assertTrue(NotificationService.mp.isPlaying());
        // Play starts the chant at the shown index, not the first one.
        assertEquals(1, NotificationService.song);
        assertEquals(R.drawable.button_pause, Players.background(idle, R.id.buttonPlayStop));
    }
}
