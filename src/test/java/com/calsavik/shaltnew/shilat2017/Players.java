package com.calsavik.shaltnew.shilat2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Test helper: resets the players' statics, gives every song five seconds, writes local songs. */
final class Players {
    static final int DURATION = 5000;

    static Context reset() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        NotificationService.mp = null;
        NotificationService.song = 0;
        NotificationService.songname = 0;
        NotificationService.zx = 0;
        downloadlistlocal.mpl = null;
        downloadlistlocal.songIndex = 0;
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the playing song run to its end. */
    static void end() {
        ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
    }

    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Data", 0);
    }

    static File localSongs(String... names) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        for (String name : names) {
            new File(folder, name).createNewFile();
        }
        return folder;
    }

    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
