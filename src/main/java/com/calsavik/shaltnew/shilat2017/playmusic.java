/*
 * Drives a player screen for the player held in the static field NotificationService.mp, which
 * this screen reads and controls. Play/pause, back and next act on that player or call
 * NotificationService, then send the service its start action. Shuffle and repeat are stored as 0
 * or 1 under "rondem" and "loop" in the "Data" preferences. Two timed chains keep the screen
 * current. startPlayProgressUpdater re-posts itself on handler every second while the player
 * plays, and playauto polls on handlerl every second so the updater starts once a service player
 * appears while downloadlistlocal.mpl is null. onDestroy sets finished to stop the first chain and
 * removes the poll.
 */
package com.calsavik.shaltnew.shilat2017;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

public class playmusic extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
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
     * Last progress reported by onProgressChanged, whether it came from a drag or from the
     * updater; onStopTrackingTouch seeks to it.
     */
    int seekval;
// Handler to update UI timer, progress bar etc,.
    private final Handler handler = new Handler();
Handler handlerl=new Handler();

    private Utilities utils;
    /**
     * The pending playauto runnable, kept so the next playauto call and onDestroy can remove it
     * from handlerl.
     */
    Runnable Update;
    /**
     * Set to 1 in onDestroy; a progress callback that still fires after that does nothing and
     * posts no successor.
     */
    int finished=0;
    ImageView back;
    ImageView next;
    ImageView rond;
    ImageView rip;
    TextView titleView ;
    VusikView vusikView;
/**
 * Becomes 1 the first time the poll finds a service player, so later polls only refresh the title.
 */
int autoStarted=0;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playmusic);
    getSupportActionBar().hide();
    MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
    titleView = (TextView) this.findViewById(R.id.textView);
    buttonPlayStop = (ImageView)findViewById(R.id.buttonPlayStop);
    vusikView=(VusikView)findViewById(R.id.vusik);
vusikView.setImages(new int[]{R.drawable.note1,R.drawable.note2,R.drawable.note4}).start();
    vusikView.startNotesFall();
    back=(ImageView)findViewById(R.id.befor);
    next=(ImageView)findViewById(R.id.next);
    rond=(ImageView)findViewById(R.id.rond);
    rip=(ImageView)findViewById(R.id.rp);
    SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
// 0 shows the plain shuffle icon and 1 the focused one; any other stored value leaves the layout's
// own background.
int rond_setor=home_preferences.getInt("rondem",0);
    if (rond_setor==0) {
        rond.setBackgroundResource(R.drawable.button_shuffle);
    };
    if (rond_setor==1) {
        rond.setBackgroundResource(R.drawable.button_shuffle_fouc);
    };

int loop_setor=home_preferences.getInt("loop",0);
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
// Starts the one-second poll; the second call further down replaces this pending one, since
// playauto removes Update before posting.
playauto();

    // Mediaplayer

    buttonPlayStop.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            buttonClick();
            startService();
            // initViews reads mp.getDuration(), so mp must be non-null here. buttonClick has
            // made it if there was none.
            initViews();

        }
    });

    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        // When NotificationService.song is 0 the click does nothing, so neither initViews nor the
        // service start runs.
        if (NotificationService.song==0)
        {

        }

        else {
            NotificationService.back(playmusic.this,0,1);

            // Resets the bar's maximum to the current player's duration after
            // NotificationService.back; NotificationService.mp must be non-null here.
            initViews();
            startService();

        }

        }
    });

    next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            NotificationService.next(playmusic.this,0,1);
            initViews();
            startService();
            }
    });

    rond.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharedPreferences home_preferences = getSharedPreferences("Data", MODE_PRIVATE);
            SharedPreferences.Editor editor=home_preferences.edit();
              // Both checks compare the value read here, not the one just written, so only one
              // branch runs: stored 0 becomes 1 with the focused icon, stored 1 becomes 0 with the
              // plain one. commit writes synchronously before the icon changes.
              int rond_setor=home_preferences.getInt("rondem",0);
            if (rond_setor==0) {
                editor.putInt("rondem", 1);
                editor.commit();
                rond.setBackgroundResource(R.drawable.button_shuffle_fouc);
            };
            if (rond_setor==1) {
                editor.putInt("rondem", 0);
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
            // Same toggle on the "loop" key: stored 0 becomes 1 with the focused repeat icon, and
            // stored 1 becomes 0.
            int loop_setor=home_preferences.getInt("loop",0);
            if (loop_setor==0) {
                editor.putInt("loop", 1);
                editor.commit();

                rip.setBackgroundResource(R.drawable.button_repet_fouc);
            };
            if (loop_setor==1) {
                editor.putInt("loop", 0);
                editor.commit();

                rip.setBackgroundResource(R.drawable.button_repet);
            };



        }
    });



    // Banner

    AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Seek

    seekBar = (SeekBar)findViewById(R.id.seekBar);
    seekBar.setOnSeekBarChangeListener(this); // Important

// Updating progress bar
if (NotificationService.mp!=null)
{
    // With a service player already present, the updater starts at once and the pause icon shows;
    // otherwise only the title at listContent[songname] is set.
    playauto();
    titleView.setText(NotificationService.listContent[NotificationService.songname]);
startPlayProgressUpdater();
    buttonPlayStop.setBackgroundResource(R.drawable.button_pause);}
    else {
    titleView.setText(NotificationService.listContent[NotificationService.songname]);
}
// We can see here the time also in label
songCurrentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
songTotalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);
// Class to convert the time to some readable format
utils = new Utilities();
}

/**
 * Sets the bar's maximum to the duration in milliseconds, so positions from getCurrentPosition map
 * straight onto it. NotificationService.mp must be non-null.
 */
public void initViews() {
seekBar.setMax(NotificationService.mp.getDuration());
}

/**
 * Updates the seek bar and time labels every second while playing
 */

public void startPlayProgressUpdater() {
    // Each call sets progress once. While playing, it posts one callback that calls this method
    // again, so the chain advances a second at a time and ends at the first call that finds the
    // player stopped.
    seekBar.setProgress(NotificationService.mp.getCurrentPosition());

    if (NotificationService.mp.isPlaying()) {
        Runnable progressUpdate = new Runnable() {
            public void run() {
                // finished is checked only here, so a callback already posted still fires after
                // onDestroy but returns without work.
                if (finished == 0) {
                    initViews();
                    startPlayProgressUpdater();


                    // Both values are in milliseconds. At 65000 of 180000, the bar sits at 65000
                    // on a maximum of 180000, and milliSecondsToTimer formats both for the labels.
                    long totalDuration = NotificationService.mp.getDuration();
                    long currentDuration = NotificationService.mp.getCurrentPosition();


                    // Displaying Total Duration time
                    songTotalDurationLabel.setText(""
                            + utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    songCurrentDurationLabel.setText(""
                            + utils.milliSecondsToTimer(currentDuration));
                    titleView.setText(NotificationService.listContent[NotificationService.songname]);

                    // Updating progress bar
                    int progres = (int) currentDuration;
                    seekBar.setProgress(progres);
                    // After a song ended, this screen resends the start action once, so the
                    // notification shows the new title, and then clears the flag.
                    if (NotificationService.songEnded==1) {
                        startService();
                        NotificationService.songEnded=0;
                    }
                }
            }
        };
        // Running this after 1 second
        handler.postDelayed(progressUpdate, 1000);
    }
    else
    {
        // Reached once the player is not playing: it is paused, the play icon shows, the bar
        // returns to 0 and no further callback is posted.
        NotificationService.mp.pause();
        buttonPlayStop.setBackgroundResource(R.drawable.button_play);
        seekBar.setProgress(0);

    }
}

/**
 * User click event on Play/Pause button
 * */
private void buttonClick(){

    // With no service player yet, play starts the chant whose title is shown.
    if (NotificationService.mp == null) {
        NotificationService.playSong(NotificationService.songname, this);
        buttonPlayStop.setBackgroundResource(R.drawable.button_pause);
        startPlayProgressUpdater();
    }
    else if(NotificationService.mp.isPlaying()) {

        buttonPlayStop.setBackgroundResource(R.drawable.button_play);
            NotificationService.mp.pause();

    }
    else {
        //Resume song
        buttonPlayStop.setBackgroundResource(R.drawable.button_pause);

        try {
            NotificationService.mp.start();
            startPlayProgressUpdater();
        }catch(IllegalStateException e){
            // If start throws IllegalStateException, pause is called instead, and the pause icon
            // set just above stays.
            NotificationService.mp.pause();}
        }

}
/**
 * Polls every second and starts the progress updater once the service player is running. A new
 * poll replaces the pending one, and onDestroy removes it.
 */

    public void playauto()
    {
        // Removing the pending Update first keeps at most one poll queued on handlerl, however
        // often playauto is called.
        handlerl.removeCallbacks(Update);

        Update=new Runnable() {
            public void run() {

                playauto();
                // While a local player exists in downloadlistlocal.mpl, each poll only re-posts
                // itself and changes nothing on this screen.
                if (downloadlistlocal.mpl == null) {

                    if (NotificationService.mp!=null) {

                        titleView.setText(NotificationService.listContent[NotificationService.songname]);
                        // The poll keeps re-posting itself until onDestroy, but autoStarted makes
                        // it start the updater and set the pause icon only once.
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
    // onRestart acts only if the service player exists and is playing.
    if(NotificationService.mp != null && NotificationService.mp.isPlaying()) {
        playauto();
        initViews();
        titleView.setText(NotificationService.listContent[NotificationService.songname]);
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
if (NotificationService.mp != null) NotificationService.mp.seekTo(seekval);
}

/**
 * Sends NotificationService an intent with STARTFOREGROUND_ACTION. The play, back and next
 * handlers call this after changing the song or the play state.
 */
public void startService(){
Intent serviceIntent=new Intent(this,NotificationService.class);
serviceIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
    startService(serviceIntent);


}

/**
 * Plays listContent entry songIndex on a fresh service player. The old player is stopped if it is
 * playing or looping, then released and cleared before NotificationService.playSong. initViews
 * runs first and reads the old player, so NotificationService.mp must be non-null on entry. The
 * last line sets the maximum again from the new player.
 */
public void playSonglocal(int songIndex){
    initViews();
    titleView.setText(NotificationService.listContent[songIndex]);

    if (NotificationService.mp!=null)
    {
        if(NotificationService.mp.isPlaying() || NotificationService.mp.isLooping()){
            NotificationService.mp.stop();

        }
        NotificationService.mp.release();
        NotificationService.mp=null;
    }

    // play selected song
    NotificationService.playSong(songIndex,this);

    startPlayProgressUpdater();

    seekBar.setMax(NotificationService.mp.getDuration());
}

    @Override
public void onDestroy() {
    super.onDestroy();
    // Stops any progress callback that is still pending, and the poll.
    this.finished = 1;
    handlerl.removeCallbacks(Update);
}




}
