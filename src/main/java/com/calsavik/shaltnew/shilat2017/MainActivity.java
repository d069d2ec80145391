/*
 * Shows the bundled chant names as a list. A tap starts that chant, puts the player service in the
 * foreground and opens the chant player. Two buttons open the local-song list and the about
 * screen.
 */
package com.calsavik.shaltnew.shilat2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zenrerio.apps.shilat2017.R;

/**
 * The launcher: the bundled chants, and the ways to the local songs and the about screen.
 */
public class MainActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The rows come straight from listContent, so a row's position is also the index into the
        // service's songs table.
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, R.id.name, NotificationService.listContent));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The chant starts before the service does, so songname already holds the tapped index
        // when the service builds the notification title from it.
        NotificationService.playSong(position, getApplicationContext());
        Intent serviceIntent = new Intent(this, NotificationService.class);
        serviceIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
        startService(serviceIntent);
        startActivity(new Intent(this, playmusic.class));
    }

    public void local(View view) {
        startActivity(new Intent(this, downloadlistlocal.class));
    }

    public void about(View view) {
        startActivity(new Intent(this, about.class));
    }
}
