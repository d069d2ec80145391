/*
 * Tests the local-song side: SongsManager's scan of the Download folder, the time formatter, and
 * the list screen, whose static mpl and songIndex the tests read directly. Each test starts from
 * cleared statics and a folder of three empty .mp3 files plus one other file, written out of order
 * so sorting and filtering both show. A song's end is simulated by running the main looper past
 * the five seconds that Players gives every file.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import zenrerio.apps.shilat2017.R;

@RunWith(RobolectricTestRunner.class)
public class LocalSongsTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        Players.reset();
        // Out of name order, plus a file that is not .mp3, so the list must sort and filter to
        // give a, b, c.
        folder = Players.localSongs("b.mp3", "a.mp3", "c.mp3", "notes.txt");
    }

    /**
     * The local player's data source tells which file it was given.
     */
    private static String playing() {
        return shadowOf(downloadlistlocal.mpl).getDataSource().toString();
    }

    /**
     * Builds the same data-source string that playing returns, so the two compare equal.
     */
    private String path(String name) {
        return DataSource.toDataSource(new File(folder, name).getAbsolutePath()).toString();
    }

    @Test
    public void songsManagerListsTheMp3FilesInNameOrder() {
        // A folder with an .mp3 name must be left out, since only plain files count.
        new File(folder, "d.mp3").mkdir();
        ArrayList<HashMap<String, String>> songs = new SongsManager().getPlayList();
        assertEquals(3, songs.size());
        assertEquals("a", songs.get(0).get("songTitle"));
        assertEquals(new File(folder, "a.mp3").getAbsolutePath(), songs.get(0).get("songPath"));
        assertEquals("c", songs.get(2).get("songTitle"));

        for (File file : folder.listFiles()) {
            file.delete();
        }
        // With the folder gone listFiles returns null, which getPlayList answers with an empty
        // list.
        folder.delete();
        assertTrue(new SongsManager().getPlayList().isEmpty());
    }

    @Test
    public void timerShowsMinutesUnderAnHourAndHoursFromOne() {
        // 5999 ms truncates to 5 seconds rather than rounding up to 6.
        assertEquals("0:05", new Utilities().milliSecondsToTimer(5999));
        assertEquals("59:59", new Utilities().milliSecondsToTimer(3599999));
        assertEquals("1:00:00", new Utilities().milliSecondsToTimer(3600000));
        assertEquals("2:03:04", new Utilities().milliSecondsToTimer(7384000));
    }

    @Test
    public void listPlaysATappedSongAndOpensItsPlayer() {
        downloadlistlocal screen = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        ListView list = screen.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is b because the list is in name order, not the order the files were written.
        shadowOf(list).performItemClick(1);
        assertTrue(downloadlistlocal.mpl.isPlaying());
        assertEquals(path("b.mp3"), playing());
        assertEquals("b", ((TextView) screen.findViewById(R.id.tn)).getText().toString());
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(playmusiclocal.class.getName(), player.getComponent().getClassName());
        // The player screen receives the title under the "nume" extra.
        assertEquals("b", player.getStringExtra("nume"));

        screen.findViewById(R.id.tn).performClick();
        assertEquals(playmusiclocal.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back from the list leads to the launcher activity.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smallPlayButtonStartsTheFirstSongThenPausesAndResumes() {
        downloadlistlocal screen = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        // With nothing loaded yet, the small button starts the first song in the list.
        screen.findViewById(R.id.button4).performClick();
        assertEquals(path("a.mp3"), playing());
        assertTrue(downloadlistlocal.mpl.isPlaying());
        assertEquals(R.drawable.button_pausesmal, Players.background(screen, R.id.button4));
        screen.findViewById(R.id.button4).performClick();
        assertFalse(downloadlistlocal.mpl.isPlaying());
        assertEquals(R.drawable.button_playsmal, Players.background(screen, R.id.button4));
        // A screen opened while the player is paused shows the play icon.
        downloadlistlocal reopened = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        assertEquals(R.drawable.button_playsmal, Players.background(reopened, R.id.button4));
        screen.findViewById(R.id.button4).performClick();
        assertTrue(downloadlistlocal.mpl.isPlaying());
        assertEquals(R.drawable.button_pausesmal, Players.background(screen, R.id.button4));
        // Pausing outside the screen and then calling onRestart checks that the icon is refreshed
        // from the player's state.
        downloadlistlocal.mpl.pause();
        screen.onRestart();
        assertEquals(R.drawable.button_playsmal, Players.background(screen, R.id.button4));
    }

    @Test
    public void withNoSongsThePlayButtonAndTheTitleDoNothing() {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        downloadlistlocal screen = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        screen.findViewById(R.id.button4).performClick();
        screen.findViewById(R.id.tn).performClick();
        // With an empty list neither press may create a player or open a screen.
        assertEquals(null, downloadlistlocal.mpl);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aSongThatEndsRepeatsShufflesOrMovesOnWrapping() {
        downloadlistlocal screen = Robolectric.buildActivity(downloadlistlocal.class).setup().get();
        shadowOf(screen.getListView()).performItemClick(2);
        // From c, the last of three, the end moves on to index 0, so a.mp3 plays.
        Players.end();
        assertEquals(0, downloadlistlocal.songIndex);
        assertEquals(path("a.mp3"), playing());

        Players.data().edit().putInt("loopl", 1).commit();
        MediaPlayer before = downloadlistlocal.mpl;
        Players.end();
        assertEquals(path("a.mp3"), playing());
        // With loopl set the same file plays again, through a new player object.
        assertTrue(before != downloadlistlocal.mpl);

        Players.data().edit().putInt("loopl", 0).putInt("rondeml", 1).commit();
        Set<Integer> after = new HashSet<Integer>();
        for (int i = 0; i < 30; i++) {
            screen.playSong(0);
            downloadlistlocal.songIndex = 0;
            Players.end();
            after.add(downloadlistlocal.songIndex);
        }
        // Shuffle counts as working when the 30 ends land on more than one index.
        assertTrue(after.size() > 1);
    }
}
