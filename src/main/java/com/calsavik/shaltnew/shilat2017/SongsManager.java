package com.calsavik.shaltnew.shilat2017;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The local songs: the .mp3 files of the Download folder, in name order, each as "songTitle"
 * (the name less ".mp3") and "songPath".
 */
public class SongsManager {
    public ArrayList<HashMap<String, String>> getPlayList() {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files == null) {
            return songsList;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.toLowerCase().endsWith(".mp3")) {
                HashMap<String, String> song = new HashMap<String, String>();
                song.put("songTitle", name.substring(0, name.length() - 4));
                song.put("songPath", file.getAbsolutePath());
                songsList.add(song);
            }
        }
        return songsList;
    }
}
