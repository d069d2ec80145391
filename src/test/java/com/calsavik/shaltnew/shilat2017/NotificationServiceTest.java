/*
 * Tests the chant service and its static playback logic under Robolectric. It covers the
 * foreground notification's title, icon, content intent and three buttons, and what a chant's end
 * does under repeat and shuffle. Commands go through a service controller, and each button is
 * replayed from the saved intent inside its pending intent.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Context context;

    @Before
    public void setUp() {
        context = Players.reset();
    }

    /**
     * Runs one start command and returns the notification the service last put in the foreground.
     */
    private Notification send(ServiceController<NotificationService> service, Intent intent) {
        service.withIntent(intent).startCommand(0, 1);
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /**
     * Index 0 is previous, 1 play and 2 next, the order in which the service adds them.
     */
    private Intent action(Notification notification, int index) {
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    @Test
    public void notificationShowsTheChantAndItsActionsDriveThePlayer() {
        // The chant starts before the service, so songname is already 0 when the title is built.
        NotificationService.playSong(0, context);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Notification shown = send(service, new Intent(Constants.ACTION.STARTFOREGROUND_ACTION));
        assertEquals("Chant 1", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.getLargeIcon());
        assertEquals(Constants.ACTION.MAIN_ACTION, shadowOf(shown.contentIntent).getSavedIntent().getAction());
        assertEquals(playmusic.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        shown = send(service, action(shown, 2));
        assertEquals(1, NotificationService.song);
        assertEquals("Chant 2", shown.extras.getString(Notification.EXTRA_TITLE));
        shown = send(service, action(shown, 0));
        assertEquals(0, NotificationService.song);
        assertEquals("Chant 1", shown.extras.getString(Notification.EXTRA_TITLE));
        // Play does not rebuild the notification, so shown is kept and its play button pressed
        // twice: pause, then resume.
        send(service, action(shown, 1));
        assertFalse(NotificationService.mp.isPlaying());
        send(service, action(shown, 1));
        assertTrue(NotificationService.mp.isPlaying());

        send(service, new Intent(Constants.ACTION.STOPFOREGROUND_ACTION));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aChantThatEndsRepeatsShufflesOrMovesOnWrapping() {
        NotificationService.playSong(2, context);
        // An end moves from chant 2 to 0 and records songEnded as 1.
        Players.end();
        assertEquals(0, NotificationService.song);
        assertEquals(1, NotificationService.songEnded);
        assertTrue(NotificationService.mp.isPlaying());

        Players.data().edit().putInt("loop", 1).commit();
        // With loop set, the end replays chant 0.
        Players.end();
        assertEquals(0, NotificationService.song);
        // A pressed next ignores loop and goes on to chant 1.
        NotificationService.next(context, 0, 1);
        assertEquals(1, NotificationService.song);

        Players.data().edit().putInt("loop", 0).putInt("rondem", 1).commit();
        Set<Integer> after = new HashSet<Integer>();
        for (int i = 0; i < 30; i++) {
            NotificationService.playSong(0, context);
            Players.end();
            after.add(NotificationService.song);
        }
        // With three chants, all 30 random picks match only with chance 3^-29.
        assertTrue(after.size() > 1);
    }
}
