/*
 * Helpers shared by the player tests. They clear the static player state, give every media source
 * the same length and let it run out, and read preferences and button icons. They also write local
 * files. timesSeekAndPlayPause and close run the same checks on either player screen, given its
 * seek bar id and player.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import zenrerio.apps.shilat2017.R;

/** Test helper: resets the players' statics, gives every song five seconds, writes local songs. */
final class Players {
    /**
     * Length in milliseconds reported by every media source, so times, seek bars and ends are
     * predictable.
     */
    static final int DURATION = 5000;

    static Context reset() {
        // Also sets a preparation delay of zero.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // These statics outlive a single test, so each test starts with no player and index 0.
        NotificationService.mp = null;
        NotificationService.song = 0;
        NotificationService.songname = 0;
        NotificationService.songEnded = 0;
        downloadlistlocal.mpl = null;
        downloadlistlocal.songIndex = 0;
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the playing song run to its end. */
    static void end() {
        // Running the main looper through the full length lets the shadow player finish and call
        // its completion listener.
        ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
    }

    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE);
    }

    static File localSongs(String... names) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        for (String name : names) {
            // Empty files are enough, since the shadow player takes its length from the provider,
            // not the file.
            new File(folder, name).createNewFile();
        }
        return folder;
    }

    static int background(Activity activity, int id) {
        // Gives the drawable resource a background was made from, so icons compare by id.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** On a player screen two seconds in: the times, a seek to 4 s, then pause and play again. */
    static void timesSeekAndPlayPause(Activity screen, int seekBarId, MediaPlayer player) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("0:05", ((TextView) screen.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals("0:02", ((TextView) screen.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        SeekBar seekBar = (SeekBar) screen.findViewById(seekBarId);
        assertEquals(DURATION, seekBar.getMax());
        seekBar.setProgress(4000);
        ((SeekBar.OnSeekBarChangeListener) screen).onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(4000, player.getCurrentPosition());

        screen.findViewById(R.id.buttonPlayStop).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.button_play, background(screen, R.id.buttonPlayStop));
        screen.findViewById(R.id.buttonPlayStop).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.button_pause, background(screen, R.id.buttonPlayStop));
    }

    /** Presses close, then destroys the screen and lets two seconds pass. */
    static void close(ActivityController<? extends Activity> controller) {
        controller.get().findViewById(R.id.button3).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Two more seconds give any update still posted a chance to run after destroy.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
