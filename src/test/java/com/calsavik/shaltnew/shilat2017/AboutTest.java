/*
 * Drives the about screen under Robolectric. It checks that send builds an email chooser, or shows
 * a toast when no app can take it, and that share builds a plain-text share chooser.
 */
package com.calsavik.shaltnew.shilat2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zenrerio.apps.shilat2017.R;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Built through setup, so the screen is created, started and resumed before each test clicks
     * its buttons.
     */
    private final about screen = Robolectric.buildActivity(about.class).setup().get();

    @Test
    public void sendOpensAnEmailChooserOrSaysThereIsNoEmailApp() {
        screen.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        // From here Robolectric makes startActivity throw when no activity matches the intent, the
        // case a device without an email app meets, so the second click must end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.send).performClick();
        assertEquals("لايوجد برنامج خاص بالايميل", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAShareChooserWithTheAppsText() {
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only part of the shared text is checked, so the rest of the message can change without
        // breaking the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.example.app"));
    }
}
