/*
 * Tests the local-song player screen, opened the way the list opens it. It covers next and back
 * wrapping over three files, shuffle, times and seek, and repeat, with a lifecycle round before
 * close. It also covers a chant player holding the sound and a screen with no local player. Each
 * test starts from cleared statics, three local files and a tap on the first.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import zenrerio.apps.shilat2017.R;

@RunWith(RobolectricTestRunner.class)
public class PlaymusiclocalTest {
    private ActivityController<playmusiclocal> controller;
    private playmusiclocal screen;

    @Before
    public void setUp() throws Exception {
        Players.reset();
        Players.localSongs("a.mp3", "b.mp3", "c.mp3");
        downloadlistlocal list = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        shadowOf(list.getListView()).performItemClick(0);
        // The intent the tap produced, extras included, is the one that opens the player screen.
        Intent open = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(playmusiclocal.class, open).setup();
        screen = controller.get();
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void nextAndBackWrapAndShuffleOnPicksAtRandom() {
        assertEquals("a", title());
        // Unlike the chants, back at the first song wraps to the last.
        screen.findViewById(R.id.befor).performClick();
        assertEquals(2, downloadlistlocal.songIndex);
        assertEquals("c", title());
        screen.findViewById(R.id.next).performClick();
        assertEquals(0, downloadlistlocal.songIndex);
        // From index 2, two next presses pass through 0 to b at index 1.
        screen.findViewById(R.id.next).performClick();
        assertEquals("b", title());

        screen.findViewById(R.id.rond).performClick();
        assertEquals(1, Players.data().getInt("rondeml", 0));
        assertEquals(R.drawable.button_shuffle_fouc, Players.background(screen, R.id.rond));
        int outOfTurn = 0;
        for (int i = 0; i < 30; i++) {
            int before = downloadlistlocal.songIndex;
            screen.findViewById(R.id.next).performClick();
            // A step is out of turn when it misses the following index; with shuffle on, 30 steps
            // should give at least one.
            outOfTurn += downloadlistlocal.songIndex == (before + 1) % 3 ? 0 : 1;
        }
        assertTrue(outOfTurn > 0);
    }

    @Test
    public void playPauseSeekTimesRepeatAndClose() {
        Players.timesSeekAndPlayPause(screen, R.id.seekBarl, downloadlistlocal.mpl);

        screen.findViewById(R.id.rp).performClick();
        assertEquals(1, Players.data().getInt("loopl", 0));
        assertEquals(R.drawable.button_repet_fouc, Players.background(screen, R.id.rp));

        // A pause, stop and restart round before close checks that the update runnable is still
        // removed afterwards.
        controller.pause().stop().restart().start().resume();
        Players.close(controller);
        assertFalse(screen.handlerl.hasCallbacks(screen.Update));
    }

    @Test
    public void aChantTakingOverAndOpeningWithNoLocalPlayerCrashNothingAndPlayStartsTheShownSong() {
        // A chant starts on top of the local song before the local screen's next is pressed.
        NotificationService.playSong(0, screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MediaPlayer chant = NotificationService.mp;
        screen.findViewById(R.id.next).performClick();
        // The local next released the chant player and cleared mp, leaving only the local player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(chant).getState());
        assertEquals(null, NotificationService.mp);
        assertTrue(downloadlistlocal.mpl.isPlaying());
        Players.reset();
        downloadlistlocal.songIndex = 1;
        downloadlistlocal list = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        // gol is passed null as its view and still starts the player screen, which play then ties
        // to songIndex 1.
        list.gol(null);
        playmusiclocal idle = Robolectric.buildActivity(playmusiclocal.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Seek and restart must not throw while no local player exists.
        idle.onStopTrackingTouch((SeekBar) idle.findViewById(R.id.seekBarl));
        idle.onRestart();
        idle.findViewById(R.id.buttonPlayStop).performClick();
        assertTrue(downloadlistlocal.mpl.isPlaying());
        assertEquals(DataSource.toDataSource(list.songsList.get(1).get("songPath")), shadowOf(downloadlistlocal.mpl).getDataSource());
    }
}
