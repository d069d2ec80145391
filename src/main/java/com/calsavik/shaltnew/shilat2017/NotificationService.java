/*
 * Keeps one static player for the bundled chants and moves between them by index. As a started
 * service it shows an ongoing notification whose buttons send actions back to it. playSong tears
 * down any chant or local player, then records the index in song and songname. next and back
 * choose the following index from the "Data" preferences and the current song. Each chant's
 * completion listener calls next, so playback continues without a screen open.
 */
package com.calsavik.shaltnew.shilat2017;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import zenrerio.apps.shilat2017.R;

import java.util.Random;

/**
 * Plays the bundled chants on the static player mp and keeps the foreground notification with
 * prev, play and next.
 */
public class NotificationService extends Service {
    /**
     * Static so the activities, the completion listener and the service all reach the same player;
     * null while no chant is loaded.
     */
    public static MediaPlayer mp;
    /**
     * Index of the current chant, the base from which next and back step.
     */
    public static int song = 0;
    /**
     * Index whose name the notification shows; playSong keeps it equal to song.
     */
    public static int songname = 0;
    public static int songEnded = 0;
    /**
     * Both arrays are read by the same index, and next and back draw indexes below
     * listContent.length, so the two must keep the same length and order.
     */
    public static String[] listContent = {"Chant 1", "Chant 2", "Chant 3"};
    static int[] songs = {R.raw.shela1, R.raw.shela2, R.raw.shela3};

    /**
     * Stops and releases both players, so only the new one exists, then plays songIndex.
     */
    public static void playSong(int songIndex, final Context context) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (downloadlistlocal.mpl != null) {
            downloadlistlocal.mpl.stop();
            downloadlistlocal.mpl.release();
            downloadlistlocal.mpl = null;
        }
        // songIndex must lie within songs, 0 to 2 here, or the array access throws.
        mp = MediaPlayer.create(context, songs[songIndex]);
        song = songIndex;
        songname = songIndex;
        // The end of a chant counts as not pressed, so a set loop replays it.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                next(context, 1, 0);
            }
        });
        mp.start();
    }

    // In next and back, ended is the songEnded left for playmusic (1 when a song ended and the
    // service moved on by itself) and pressed is 1 when a press asked for the change, which
    // repeat does not hold back.
    public static void next(Context context, int ended, int pressed) {
        SharedPreferences settings = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Repeat only holds back a change the player made on its own; a pressed next skips it and
        // goes on to shuffle or the following chant.
        if (pressed == 0 && settings.getInt("loop", 0) == 1) {
            playSong(song, context);
        } else if (settings.getInt("rondem", 0) == 1) {
            playSong(new Random().nextInt(listContent.length), context);
        } else {
            // Wraps at the end of the list: with three chants, song 2 gives (2 + 1) % 3 = 0.
            playSong((song + 1) % listContent.length, context);
        }
        songEnded = ended;
    }

    public static void back(Context context, int ended, int pressed) {
        if (context.getSharedPreferences("Data", Context.MODE_PRIVATE).getInt("rondem", 0) == 1) {
            playSong(new Random().nextInt(listContent.length), context);
        } else if (song > 0) {
            playSong(song - 1, context);
        }
        songEnded = ended;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (Constants.ACTION.PREV_ACTION.equals(action)) {
            back(this, 0, 1);
        } else if (Constants.ACTION.NEXT_ACTION.equals(action)) {
            next(this, 0, 1);
        } else if (Constants.ACTION.PLAY_ACTION.equals(action)) {
            // With no player loaded the press does nothing.
            if (mp != null && mp.isPlaying()) {
                mp.pause();
            } else if (mp != null) {
                mp.start();
            }
            // Returns before showNotification, so a pause or resume does not rebuild the
            // notification.
            return START_NOT_STICKY;
        } else if (Constants.ACTION.STOPFOREGROUND_ACTION.equals(action)) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Reached for prev, next, the start action and any other action, so the title follows the
        // chant that next or back just started.
        showNotification();
        return START_NOT_STICKY;
    }

    private void showNotification() {
        Intent notificationIntent = new Intent(this, playmusic.class);
        notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
        Notification.Builder builder;
        // From API 26 a notification must name a channel, and the builder below uses the id
        // registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("shilat", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "shilat");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setContentTitle(listContent[songname])
                .setSmallIcon(R.drawable.music_icon)
                .setLargeIcon(Constants.getDefaultAlbumArt(this))
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_previous, "Previous", serviceAction(Constants.ACTION.PREV_ACTION))
                .addAction(android.R.drawable.ic_media_play, "Play", serviceAction(Constants.ACTION.PLAY_ACTION))
                .addAction(android.R.drawable.ic_media_next, "Next", serviceAction(Constants.ACTION.NEXT_ACTION))
                .build();
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
    }

    private PendingIntent serviceAction(String action) {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(action);
        // All three actions share request code 0 but differ in their intent action, so they stay
        // separate pending intents rather than overwriting one another.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
