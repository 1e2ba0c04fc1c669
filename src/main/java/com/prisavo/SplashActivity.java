/*
 * Plays a slide-down animation on one image and a slide-up on the other, then after a fixed delay
 * opens LoginActivity and finishes.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    ImageView splashImageOne, splashImageTwo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImageOne = (ImageView)findViewById(R.id.splashimage);
        splashImageTwo = (ImageView)findViewById(R.id.splashimage2);

        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        splashImageOne.startAnimation(myanim);
        Animation slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        splashImageTwo.startAnimation(slideup);
        Handler handler = new Handler();
        // The Handler belongs to the main thread, so the runnable runs on the UI thread 3000 ms
        // later; finish keeps the back button from returning to the splash screen.
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }, 3000);
    }
}
