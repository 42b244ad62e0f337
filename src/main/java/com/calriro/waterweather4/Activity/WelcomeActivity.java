/*
 * Shows a splash image and then routes the user onward. A flag in the shp_data preferences decides
 * whether a Timer task opens the consent screen or the main screen, and the task then finishes the
 * splash. The Timer is created with the activity and cancelled in onDestroy, so the single
 * scheduled task either fires or is dropped.
 */
package com.calriro.waterweather4.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calriro.waterweather4.R;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {
    private ImageView backgroundImageView;
    public static final String PREFS_NAME = "shp_data";
    public static final String IS_FIRST_LOAD_KEY = "isFirstLoad";
    private SharedPreferences sharedPreferences;
    private Timer splashTimer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        backgroundImageView = findViewById(R.id.imageView);
        //加载欢迎页背景图
        Glide.with(this)
                .load(R.drawable.welcomebg)
                .into(backgroundImageView);
        sharedPreferences = this.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install takes the first branch and opens
        // AnotherWelcomeActivity after 1500 ms. Otherwise MainActivity opens after 2000 ms.
        boolean isFirstLoad = sharedPreferences.getBoolean(IS_FIRST_LOAD_KEY, true);
        if(isFirstLoad){
            splashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's own thread rather than the main thread. Calling
                    // finish after startActivity takes the splash off the back stack.
                    Intent intent = new Intent(WelcomeActivity.this, AnotherWelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500);
        }else{
            splashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Timer's thread, and a pending task when the splash is left before its delay.
        splashTimer.cancel();
    }
}
