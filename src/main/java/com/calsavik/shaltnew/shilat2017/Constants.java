/*
 * Collects the app's intent action strings and the foreground notification id, and decodes the
 * bundled music icon into a Bitmap for use as default album art.
 */
package com.calsavik.shaltnew.shilat2017;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import zenrerio.apps.shilat2017.R;

public class Constants {
    public interface ACTION {
        public static String MAIN_ACTION = "com.calsavik.shaltnew.shilat2017.action.main";
        public static String INIT_ACTION = "com.calsavik.shaltnew.shilat2017.action.init";
        public static String PREV_ACTION = "com.calsavik.shaltnew.shilat2017.action.prev";
        public static String PLAY_ACTION = "com.calsavik.shaltnew.shilat2017.action.play";
        public static String NEXT_ACTION = "com.calsavik.shaltnew.shilat2017.action.next";
        public static String STARTFOREGROUND_ACTION = "com.calsavik.shaltnew.shilat2017.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.calsavik.shaltnew.shilat2017.action.stopforeground";
        /**
         * Fields declared in an interface are implicitly static and final, so l, song and mp
         * always stay 0, 0 and null.
         */
        public static int l=0;
        public static int song=0;
        public static MediaPlayer mp=null;
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 156;
    }
    /**
     * Returns null if decoding fails, because both Error and Exception are caught, so callers must
     * check the Bitmap for null.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.music_icon, options);
        } catch(Error ee) {
        } catch(Exception e) {
        }
        return bm;
    }
}
