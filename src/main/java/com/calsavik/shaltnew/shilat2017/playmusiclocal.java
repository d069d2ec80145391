/*
 * Drives a player screen for songs listed by SongsManager.getPlayList, as maps whose "songTitle"
 * and "songPath" entries give each song's title and source. Playback uses the static
 * downloadlistlocal.mpl, with the position in downloadlistlocal.songIndex. playSong releases
 * NotificationService.mp before making a local player, so only one of the two plays. Back and next
 * step through the list with wrap-around, or pick a random index when shuffle is on. Shuffle and
 * repeat are stored as 0 or 1 under "rondeml" and "loopl" in the "Data" preferences. As in
 * playmusic, startPlayProgressUpdater re-posts itself every second while playing, playauto polls
 * every second for a local player while no service player exists, and onDestroy stops both.
 */
package com.calsavik.shaltnew.shilat2017;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import dyanamitechetan.vusikview.VusikView;

import zenrerio.apps.shilat2017.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class playmusiclocal extends Activity implements
        SeekBar.OnSeekBarChangeListener {
    /**
     * Created in onCreate and released in onDestroy; all playback on this screen goes through
     * downloadlistlocal.mpl instead.
     */
    private MediaPlayer mp;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private SongsManager songManager;
    /**
     * Each entry maps "songTitle" and "songPath". onCreate replaces it with the SongsManager list,
     * which is indexed by downloadlistlocal.songIndex.
     */
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    int currentSongIndex = 0;
    ImageView buttonPlayStop;
    ImageView b1;
    ImageView b2;
    ImageView b3;
    ImageView b4;
    ImageView b5;
    ImageView b6;
    ImageView b7;
    ImageView b8;
    ImageView b9;
    ImageView b10;
    private SeekBar seekBar;
    /**
     * Last progress reported by onProgressChanged, from a drag or from the updater;
     * onStopTrackingTouch seeks to it.
     */
    int seekval;
// Handler to update UI timer, progress bar etc,.
    private final Handler handler = new Handler();
Handler handlerl=new Handler();
    private Utilities utils;
    /**
     * The pending playauto runnable, kept so the next playauto call and onDestroy can remove it.
     */
    Runnable Update;
    /**
     * Set to 1 in onDestroy, so a progress callback that still fires returns without touching
     * views.
     */
    int finished=0;
    ImageView back;
    ImageView next;
    ImageView rond;
    ImageView rip;
    TextView titleView ;
    VusikView vusikView;
/**
 * Becomes 1 the first time the poll finds a local player; later polls only refresh the title.
 */
int autoStarted=0;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playmusiclocal);
    MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
    titleView = (TextView) this.findViewById(R.id.textView);
    buttonPlayStop = (ImageView)findViewById(R.id.buttonPlayStop);
    vusikView=(VusikView)findViewById(R.id.vusik);
    vusikView.setImages(new int[]{R.drawable.note1,R.drawable.note2,R.drawable.note4}).start();
    // The "nume" extra is shown first, then replaced below by the list entry at
    // downloadlistlocal.songIndex.
    String title=getIntent().getStringExtra("nume");
     titleView.setText(title);
    vusikView.startNotesFall();
    mp = new MediaPlayer();
    SongsManager playlistManager = new SongsManager();


    // downloadlistlocal.songIndex must be a valid index into this list, because onCreate reads
    // that entry whether or not a player exists.
    songsList = playlistManager.getPlayList();
    back=(ImageView)findViewById(R.id.befor);
    next=(ImageView)findViewById(R.id.next);
    rond=(ImageView)findViewById(R.id.rond);
    rip=(ImageView)findViewById(R.id.rp);
    SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
// 0 shows the plain shuffle icon and 1 the focused one; any other value keeps the layout's
// background.
int rond_setor=home_preferences.getInt("rondeml",0);
    if (rond_setor==0) {
        rond.setBackgroundResource(R.drawable.button_shuffle);
    };
    if (rond_setor==1) {
        rond.setBackgroundResource(R.drawable.button_shuffle_fouc);
    };

    int loop_setor=home_preferences.getInt("loopl",0);
    if (loop_setor==0) {
        rip.setBackgroundResource(R.drawable.button_repet);
    };
    if (loop_setor==1) {
        rip.setBackgroundResource(R.drawable.button_repet_fouc);
    };

    Button closeButton=(Button)findViewById(R.id.button3);
    closeButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            finish();

        }});

    // Mediaplayer
  buttonPlayStop.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
          buttonClick();
          // buttonClick leaves mpl non-null, because playSong creates the player before any call
          // that can throw, so initViews can read its duration.
          initViews();

      }
  });

    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
            int rond_setor=home_preferences.getInt("rondeml",0);
            if (rond_setor==1){

                Random rand = new Random();
                // The bound reduces to songsList.size(), giving an index from 0 to size-1. With 5
                // songs it is any of 0 to 4, which can be the current one again. An empty list
                // makes nextInt throw IllegalArgumentException.
                downloadlistlocal.songIndex = rand.nextInt((songsList.size() - 1) - 0 + 1) + 0;
                playSong(downloadlistlocal.songIndex);

            }

            else {

                // Steps back one, wrapping from 0 to the last entry: with 5 songs, 0 goes to 4.
                // playSong gets the new index before songIndex is updated.
                if (downloadlistlocal.songIndex>0)
                {
                    playSong(downloadlistlocal.songIndex-1);
                    downloadlistlocal.songIndex=downloadlistlocal.songIndex-1;
                }
                else
                {
                    playSong(songsList.size()-1);
                    downloadlistlocal.songIndex=songsList.size()-1;
                }
            }
            // Runs after playSong, which creates mpl when none existed, so the bar's maximum
            // follows the new song.
            initViews();
        }
    });

    next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
          if (home_preferences.getInt("rondeml",0)==1){


              Random rand = new Random();
              downloadlistlocal.songIndex = rand.nextInt((songsList.size() - 1) - 0 + 1) + 0;
              playSong(downloadlistlocal.songIndex);
          }

            else {

              // Steps forward one, wrapping after the last entry: with 5 songs, 4 goes to 0.
              if (downloadlistlocal.songIndex<(songsList.size()-1))
              {
                  playSong(downloadlistlocal.songIndex+1);
                  downloadlistlocal.songIndex=downloadlistlocal.songIndex+1;
              }
              else
              {
                  playSong(0);
                  downloadlistlocal.songIndex=0;}
          }
            initViews();
            }
    });

    rond.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
            SharedPreferences.Editor editor = home_preferences.edit();
             // Both checks use this value read before the write, so only one branch runs: stored 0
             // becomes 1 with the focused icon, and stored 1 becomes 0.
             int rond_setor=home_preferences.getInt("rondeml",0);
            if (rond_setor==0) {
                editor.putInt("rondeml", 1);
                editor.commit();
                rond.setBackgroundResource(R.drawable.button_shuffle_fouc);
            };
            if (rond_setor==1) {
                editor.putInt("rondeml", 0);
                editor.commit();
                rond.setBackgroundResource(R.drawable.button_shuffle);
            };



        }
    });

    rip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
            SharedPreferences.Editor editor=home_preferences.edit();
            // Same toggle on "loopl": stored 0 becomes 1 with the focused repeat icon, and stored
            // 1 becomes 0 with the plain one.
            int loop_setor=home_preferences.getInt("loopl",0);
            if (loop_setor==0) {
                editor.putInt("loopl", 1);
                editor.commit();
                rip.setBackgroundResource(R.drawable.button_repet_fouc);
            };
            if (loop_setor==1) {
                editor.putInt("loopl", 0);
                editor.commit();

                rip.setBackgroundResource(R.drawable.button_repet);
            };



        }
    });

    AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Seek

    seekBar = (SeekBar)findViewById(R.id.seekBarl);
    seekBar.setOnSeekBarChangeListener(this); // Important

// Updating progress bar
    if (downloadlistlocal.mpl!=null)
{
    // downloadlistlocal.mpl is static and outlives this screen, so it can already exist here; then
    // the poll and the updater start and the pause icon shows.
    playauto();
startPlayProgressUpdater();
       String songTitle = songsList.get(downloadlistlocal.songIndex).get("songTitle");
    // Displaying Song title
    titleView.setText(songTitle);
    buttonPlayStop.setBackgroundResource(R.drawable.button_pause);
}
    else {
    String songTitle = songsList.get(downloadlistlocal.songIndex).get("songTitle");
    // Displaying Song title
    titleView.setText(songTitle);
}
// We can see here the time also in label
songCurrentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
songTotalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);
// Class to convert the time to some readable format
utils = new Utilities();
}

/**
 * Sets the bar's maximum to the local player's duration in milliseconds; downloadlistlocal.mpl
 * must be non-null.
 */
public void initViews() {
seekBar.setMax(downloadlistlocal.mpl.getDuration());
}

/**
 * Updates the seek bar and time labels every second while playing
 */

public void startPlayProgressUpdater() {
    // Each call sets progress once. While playing, it posts one callback that calls this method
    // again, so the chain ends at the first call that finds the player stopped.
    seekBar.setProgress(downloadlistlocal.mpl.getCurrentPosition());

    if (downloadlistlocal.mpl.isPlaying()) {
        Runnable progressUpdate = new Runnable() {
            public void run() {
                // The chain also ends once a chant has taken over and the local player is gone.
                if (finished == 0 && downloadlistlocal.mpl != null) {
                    initViews();
                    startPlayProgressUpdater();
                    // Both values are in milliseconds. At 65000 of 180000, the bar sits at 65000
                    // of a 180000 maximum, and the labels show both through milliSecondsToTimer.
                    long totalDuration = downloadlistlocal.mpl.getDuration();
                    long currentDuration = downloadlistlocal.mpl.getCurrentPosition();
                    songTotalDurationLabel.setText(""
                            + utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    songCurrentDurationLabel.setText(""
                            + utils.milliSecondsToTimer(currentDuration));
                    String songTitle = songsList.get(downloadlistlocal.songIndex).get("songTitle");
                    // Displaying Song title
                    titleView.setText(songTitle);

                    int progres = (int) currentDuration;
                    seekBar.setProgress(progres);
                }
            }
        };
        handler.postDelayed(progressUpdate, 1000);
    }

    else
        {
        // Reached once the player is not playing: it is paused, the play icon shows, the bar
        // resets to 0 and nothing more is posted.
        downloadlistlocal.mpl.pause();

buttonPlayStop.setBackgroundResource(R.drawable.button_play);


        seekBar.setProgress(0);

    }
}
/**
 * User click event on Play/Pause button
 * */
private void buttonClick(){

    // With no local player yet, play starts the song whose title is shown.
    if (downloadlistlocal.mpl == null) {
        // playSong sets the title, the pause icon and the bar itself.
        playSong(downloadlistlocal.songIndex);
    }
    else if(downloadlistlocal.mpl.isPlaying()) {

        buttonPlayStop.setBackgroundResource(R.drawable.button_play);
        downloadlistlocal.mpl.pause();

    }
    else {
        //Resume song
        buttonPlayStop.setBackgroundResource(R.drawable.button_pause);

        try {
            downloadlistlocal.mpl.start();
            startPlayProgressUpdater();
        }catch(IllegalStateException e){
            // If start throws IllegalStateException, pause is called instead, and the pause icon
            // set above stays.
            downloadlistlocal.mpl.pause();}
    }

}
/**
 * Polls every second and starts the progress updater once the local player is running. A new
 * poll replaces the pending one, and onDestroy removes it.
 */
public void playauto()
{
    // Removing the pending Update first keeps at most one poll queued on handlerl.
    handlerl.removeCallbacks(Update);

    Update=new Runnable() {
        public void run() {
            playauto();
            // The title and the one-time start apply only while NotificationService.mp is null and
            // a local player exists.
            if (NotificationService.mp == null) {

                if (downloadlistlocal.mpl!=null) {

                    String songTitle = songsList.get(downloadlistlocal.songIndex).get("songTitle");
                    // Displaying Song title
                    titleView.setText(songTitle);
                    // The poll re-posts itself until onDestroy. autoStarted limits the updater start
                    // and icon change to the first time a local player is found.
                    if (autoStarted==0)
                    {
                    startPlayProgressUpdater();
                    buttonPlayStop.setBackgroundResource(R.drawable.button_pause);
                    autoStarted=1;
                    }
                    }
                }
            }
        };
    handlerl.postDelayed(Update, 1000);
    }

@SuppressLint("MissingSuperCall")
@Override
public void onRestart()
{
    super.onRestart();
    // Nothing is refreshed if there is no local player or it is paused.
    if(downloadlistlocal.mpl != null && downloadlistlocal.mpl.isPlaying()) {
        playauto();
        initViews();
        startPlayProgressUpdater();
        buttonPlayStop.setBackgroundResource(R.drawable.button_pause);
    }
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {


    // fromTouch is ignored, so progress set by the updater also lands here.
    seekval=progress;

}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
// Seeks to the last stored progress, in milliseconds because the bar's maximum is the duration.
if (downloadlistlocal.mpl != null) downloadlistlocal.mpl.seekTo(seekval);
}

    /**
     * Sends NotificationService an intent with STARTFOREGROUND_ACTION.
     */
    public void startService()
    {
        Intent serviceIntent=new Intent(this,NotificationService.class);
        serviceIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
        startService(serviceIntent);
    }

/**
 * Plays songsList entry songIndex on the shared local player. With none, a chant that took over
 * is released and a new local player made, so only one plays. The caller updates
 * downloadlistlocal.songIndex. Any of the three caught exceptions is only printed, leaving the
 * title, icon and bar unchanged.
 */
public void playSong(int songIndex){




     try {

         if (downloadlistlocal.mpl == null) {
             if (NotificationService.mp != null) NotificationService.mp.release();
             NotificationService.mp = null;
             downloadlistlocal.mpl = new MediaPlayer();
         }
         // reset returns an existing player to the idle state that setDataSource needs, so the
         // same player can load each new song.
         downloadlistlocal.mpl.reset();
         downloadlistlocal.mpl.setDataSource(songsList.get(songIndex).get("songPath"));
         // prepare is synchronous: it returns once the source is ready, and playback starts right
         // after.
         downloadlistlocal.mpl.prepare();
         downloadlistlocal.mpl.start();
         // Displaying Song title
         String songTitle = songsList.get(songIndex).get("songTitle");
         titleView.setText(songTitle);
         // Changing Button Image to pause image
         buttonPlayStop.setBackgroundResource(R.drawable.button_pause);


         // set Progress bar values
         initViews();
         // Updating progress bar

         startPlayProgressUpdater();
         startPlayProgressUpdater();

     } catch (IllegalArgumentException e) {
         e.printStackTrace();
     } catch (IllegalStateException e) {
         e.printStackTrace();
     } catch (IOException e) {
         e.printStackTrace();
     }
     }



    @Override
public void onDestroy() {
    super.onDestroy();
    // Makes any pending progress callback return without touching views, removes the poll and
    // releases this screen's own player.
    this.finished = 1;
    handlerl.removeCallbacks(Update);
    // Releases only the player made in onCreate; downloadlistlocal.mpl is left as it is when this
    // screen closes.
    mp.release();
}




}
