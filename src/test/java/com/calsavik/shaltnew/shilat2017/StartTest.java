/*
 * Covers the start screen's three chant rows, a tap on one, and its local and about buttons,
 * reaching the screen through the package manager so the manifest decides which class it is.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zenrerio.apps.shilat2017.R;

/** Starts the app as a launcher would: the activity that the manifest marks MAIN/LAUNCHER. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() {
        context = Players.reset();
    }

    @Test
    public void launcherListsTheChantsAndATapPlaysOne() throws Exception {
        // Null here would mean the manifest declares no launcher activity for the package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = start.findViewById(android.R.id.list);
        System.out.println("The start screen lists:");
        // Each row must match the chant name at the same index; the rows are also printed to the
        // test output.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
            assertEquals(NotificationService.listContent[i], list.getAdapter().getItem(i));
        }
        // Checked after the loop, since an empty list would pass the loop without any assertion.
        assertEquals(3, list.getAdapter().getCount());

        ShadowActivity screen = shadowOf(start);
        // Row 1 must start the second chant, start the service with the start action and open the
        // chant player.
        shadowOf(list).performItemClick(1);
        assertTrue(NotificationService.mp.isPlaying());
        assertEquals(1, NotificationService.songname);
        assertEquals(Constants.ACTION.STARTFOREGROUND_ACTION, screen.getNextStartedService().getAction());
        assertEquals(playmusic.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        // The local and about buttons each open their own screen.
        start.findViewById(R.id.local).performClick();
        assertEquals(downloadlistlocal.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.about).performClick();
        assertEquals(about.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }
}
