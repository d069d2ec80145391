/*
 * Lists songs on the device, loaded from SongsManager as maps holding songTitle and songPath, and
 * plays them with the static MediaPlayer mpl while banner and interstitial ads are shown. Tapping
 * a row plays that song and opens playmusiclocal, and the play button starts, toggles or takes
 * over playback. playSong releases both NotificationService.mp and mpl first, so only one player
 * is alive. Its completion listener calls next(), which loops, shuffles or advances according to
 * shared preferences, with the static songIndex linking these steps and the delayed title refresh.
 */
package com.calsavik.shaltnew.shilat2017;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import zenrerio.apps.shilat2017.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class downloadlistlocal extends ListActivity {
    private ListView lv;
    /**
     * This is static so the player outlives the activity. onCreate and onRestart check it to
     * restore the play or pause icon and the title.
     */
    public static MediaPlayer mpl;
    TextView titleView;
    Button buttonPlayStop;
    /**
     * Per instance, set to 1 once the first press has started song 0, so later presses in this
     * activity go to the toggle or takeover branch.
     */
    int firstPlayDone = 0;
    InterstitialAd mInterstitialAd;
    private ProgressDialog pDialog;
    /**
     * Static like mpl, so the current index survives a new instance; item clicks and next() update
     * it, while playSong only reads its own parameter.
     */
    static int songIndex=0;
    private final Handler handler = new Handler();
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downloadlistlocal);

        SongsManager playlistManager = new SongsManager();
        songsList = playlistManager.getPlayList();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intar));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Loads the first interstitial now; the listener reloads one after every close, so one may
        // be ready for the next row tap.
        requestNewInterstitial();

        titleView = (TextView) findViewById(R.id.tn);
        // Receives a copy of each playlist entry in the loop below and backs the list adapter.
        ArrayList<HashMap<String, String>> songsListData = new ArrayList<HashMap<String, String>>();
        buttonPlayStop = (Button) this.findViewById(R.id.button4);


        buttonPlayStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first press with nothing playing starts song 0. With no service player, a
                // press toggles mpl. Otherwise the press replaces the service player with local
                // song 0. With no local songs there is nothing to play.
                if (songsList.isEmpty()) return;
                if(NotificationService.mp==null && songIndex==0 && (mpl==null || !mpl.isPlaying()) && firstPlayDone==0){
                    playSong(0);
                    firstPlayDone=1;
                    buttonPlayStop.setBackgroundResource(R.drawable.button_pausesmal);
                }
                else if(NotificationService.mp==null){

                    buttonClick();
                }
                else {

                    // A service player exists: playSong releases it and starts local song 0 in its
                    // place.
                    playSong(0);

                    buttonPlayStop.setBackgroundResource(R.drawable.button_pausesmal);

                }
            }
        });
        buttonPlayStop.setBackgroundResource(R.drawable.button_playsmal);
        // A local player left from an earlier visit shows the pause icon while it plays.
        if (NotificationService.mp==null && mpl!=null) {
            buttonPlayStop.setBackgroundResource(mpl.isPlaying() ? R.drawable.button_pausesmal : R.drawable.button_playsmal);
            startPlayProgressUpdater();
        }


        // loop through playlist
        for (int i = 0; i < songsList.size(); i++) {
            HashMap<String, String> song = songsList.get(i);


            // adding HashMap to ArrayList
            songsListData.add(song);
        }

        // Adding menuItems to ListView
        ListAdapter adapter = new SimpleAdapter(this, songsListData,
                R.layout.list_item,
                new String[] { "songTitle" }, new int[] {
                R.id.name });

        setListAdapter(adapter);

        ListView lv = getListView();

        // listening to single listitem click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saved before playback so next() continues from the tapped row, e.g. tapping row
                // 2 and letting it finish plays row 3 in sequential mode.
                songIndex = position;
                playSong(position);
                final String songTitle= downloadlistlocal.this.songsList.get(songIndex).get("songTitle");
                titleView.setText(songTitle);

                Intent in = new Intent(getApplicationContext(),
                        playmusiclocal.class);

                in.setAction(Intent.ACTION_VIEW);
                in.putExtra("nume", songTitle);
                startActivity(in);
                // The ad is shown only if already loaded; otherwise the tap just opens the player
                // screen.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });
    }
    /**
     * The songIndex parameter shadows the static field and is used only to look up the path, so
     * callers must update the field themselves. Both players are stopped and released, and
     * NotificationService.mp is set to null, which the other checks read as no service player.
     * prepare() is synchronous, so the UI thread waits until the file is ready; any failure is
     * printed and leaves mpl unstarted.
     */
    public void playSong(int songIndex){
        try {
            if(NotificationService.mp!=null){
                if (NotificationService.mp.isPlaying() || NotificationService.mp.isLooping())
                    NotificationService.mp.stop();
                NotificationService.mp.release();
                NotificationService.mp = null;
            }
            if(mpl!=null){
                if (mpl.isPlaying() || mpl.isLooping())
                    mpl.stop();
                mpl.release();
                mpl = null;
            }
            mpl = new MediaPlayer();


            mpl.reset();
            mpl.setDataSource(songsList.get(songIndex).get(
                    "songPath"));
            mpl.prepare();
            try {
                mpl.start();
            }
            catch(IllegalStateException e){
                mpl.pause();
            }
            // Each finished song hands control to next(), which picks the following index and
            // calls playSong again.
            mpl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    next();

                }
            });
            mpl.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the Data preferences: loopl equal to 1 repeats the current song and wins over rondeml
     * equal to 1, which picks a random index; otherwise the index advances and wraps.
     */
    public void next() {
        SharedPreferences settings = getSharedPreferences("Data", Context.MODE_PRIVATE);
        final int n = settings.getInt("rondeml", 0);
        final int l = settings.getInt("loopl", 0);
        if (l == 1) {

            playSong(songIndex);

        } else {

            if (n == 1) {
                Random rand = new Random();
                final int max = songsList.size() - 1;
                final int min = 0;
                // This gives 0 to max inclusive, e.g. 5 songs give 0 to 4, and the current song
                // may be picked again.
                songIndex = rand.nextInt((max - min) + 1) + min;
                playSong(songIndex);


            } else {

                // With 5 songs and songIndex 4 the test fails and playback wraps to song 0; the
                // field is updated only after playSong returns.
                if (songIndex < (songsList.size() - 1)) {
                    playSong(songIndex + 1);
                    songIndex = songIndex + 1;
                } else {
                    // play first song
                    playSong(0);
                    songIndex = 0;

                }
            }
        }
    }

    /**
     * Toggles mpl and its icon, showing the pause icon while playing and the play icon while
     * paused; mpl must be non-null here since it is dereferenced directly.
     */
    private void buttonClick() {
        if (mpl.isPlaying()) {

            buttonPlayStop.setBackgroundResource(R.drawable.button_playsmal);



            mpl.pause();
        } else {
            buttonPlayStop.setBackgroundResource(R.drawable.button_pausesmal);

            try {
                mpl.start();
                startPlayProgressUpdater();
            }
            catch(IllegalStateException e){
                mpl.pause();
            }

        }
    }
    /**
     * Posts a single title refresh one second later, only while mpl plays; the runnable does not
     * repost itself.
     */
    public void startPlayProgressUpdater() {
        if (mpl.isPlaying()) {

            Runnable titleRefresh = new Runnable() {
                public void run() {

                            // songIndex is read when the runnable runs, so the title follows any
                            // change made during that second.
                            final String songTitle= downloadlistlocal.this.songsList.get(songIndex).get("songTitle");
                            titleView.setText(songTitle);
                }

            };
            handler.postDelayed(titleRefresh,1000);

        }
    }
    /**
     * Opens the player screen for the current song only when no service player exists and the list
     * has entries.
     */
    public void gol(View view){
        if(NotificationService.mp==null && !songsList.isEmpty()) {
            String songTitle = songsList.get(songIndex).get("songTitle");
            Intent in = new Intent(getApplicationContext(), playmusiclocal.class);
            in.setAction(Intent.ACTION_VIEW);
            in.putExtra("nume", songTitle);
            startActivity(in);
        }
    }
    @Override
    @SuppressLint("MissingSuperCall")
    public void onRestart()
    {
        super.onRestart();
        // When returning to this screen with only the local player alive, restores its title and
        // the icon matching its state.
        if (NotificationService.mp==null && mpl!=null) {
            String songTitle = songsList.get(songIndex).get("songTitle");
            titleView.setText(songTitle);
        startPlayProgressUpdater();
        buttonPlayStop.setBackgroundResource(mpl.isPlaying() ? R.drawable.button_pausesmal : R.drawable.button_playsmal);
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();

    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
