/*
 * Shows an about screen with two actions, sending feedback by email and sharing a store link as
 * plain text, each through a system chooser. send is the View-taking entry point for email and
 * delegates to sendEmail.
 */
package com.calsavik.shaltnew.shilat2017;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import zenrerio.apps.shilat2017.R;

public class about extends AppCompatActivity {
Button one,two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_about);

    }
    @SuppressLint("LongLogTag")
    protected void sendEmail() {
        Log.i("Send email", "");

        // ACTION_SENDTO with a mailto URI matches only apps that handle email addresses; if none
        // can start, a short toast is shown instead.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: feedback@mail.example"));

        try {
            startActivity(Intent.createChooser(emailIntent, "Send feedback"));
            Log.i("Finished sending email...", "");
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this,
                    "لايوجد برنامج خاص بالايميل" ,
                    Toast.LENGTH_SHORT).show();
        }
    }
    public void send(View view){
        sendEmail();
    }

    public void share_myapp(View view) {
        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "شيلات تشوش الراس  ");

            String sAux = "\nاقوى الشيلات الجديدة المميزة بدوون نت \n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.app";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);



            // Any failure while building or starting the share chooser is ignored, so a press may
            // do nothing visible.
            startActivity(Intent.createChooser(i, "مشاركة عبر:"));

        } catch (Exception e) {
        }
    }
}
