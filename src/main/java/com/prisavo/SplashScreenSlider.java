/*
 * Runs the first-launch intro: four slides built from string and drawable resources feed a
 * ViewPager2 through SlidePagerAdapter, a row of dot images tracks the current page, and one
 * button either advances or, on the last slide, ends the intro. onCreate must call loadSlides
 * before setting the adapter, and must look up the dot row and the button before addIndicatorViews
 * and updateIndicators, because those read the adapter and view fields. Ending the intro stores
 * the splash flag "1" through DatabaseHelper and hands over to SplashActivity.
 */
package com.prisavo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.model.AppConfig;
import com.google.android.material.button.MaterialButton;
import com.prisavo.adapter.SlidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenSlider extends AppCompatActivity {


    /**
     * Built by loadSlides; its item count sizes the dot row and decides which page counts as the
     * last one.
     */
    private SlidePagerAdapter adapter;
    private LinearLayout indicatorLayout;
    private MaterialButton nextButton;

    /**
     * Marks the dot at position as active and every other dot as inactive, casting each child to
     * ImageView as addIndicatorViews adds them. It then labels the button "Got It" on the last
     * page and "Next" elsewhere; with four slides, position 3 gives "Got It".
     */
    @SuppressLint("SetTextI18n")
    private void updateIndicators(int position) {
        int totalChild = indicatorLayout.getChildCount();
        for (int i = 0; i < totalChild; i++) {
            ((ImageView) indicatorLayout.getChildAt(i))
                    .setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), i == position ? R.drawable.obboarding_indicator_active : R.drawable.onboarding_indicator_inactive));
        }
        if (position == adapter.getItemCount() - 1) {
            nextButton.setText("Got It");
        } else {
            nextButton.setText("Next");
        }
    }

    private void loadSlides() {
        // The order of the add calls sets the page order: splash1 through splash4 show as pages 0
        // to 3.
        List<SplashSlide> modelList = new ArrayList<>();
        SplashSlide model = new SplashSlide();
        model.setTitle(getResources().getString(R.string.splashscreen1));
        model.setImageResource(R.drawable.splash1);
        SplashSlide model2 = new SplashSlide();
        model2.setTitle(getResources().getString(R.string.splashscreen2));
        model2.setImageResource(R.drawable.splash2);
        SplashSlide model3 = new SplashSlide();
        model3.setTitle(getResources().getString(R.string.splashscreen3));
        model3.setImageResource(R.drawable.splash3);
        SplashSlide model4 = new SplashSlide();
        model4.setTitle(getResources().getString(R.string.splashscreen4));
        model4.setImageResource(R.drawable.splash4);

        modelList.add(model);
        modelList.add(model2);
        modelList.add(model3);
        modelList.add(model4);

        adapter = new SlidePagerAdapter(modelList);
    }

    private void addIndicatorViews() {
        int totalAdapterElement = adapter.getItemCount();
        ImageView[] indicators = new ImageView[totalAdapterElement];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object serves every dot; setMargins takes pixels, so each dot gets 8 px on
        // its left and right.
        params.setMargins(8, 0, 8, 0);

        // Every dot starts inactive; updateIndicators(0) in onCreate then lights the first one.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_inactive));
            indicators[i].setLayoutParams(params);
            indicatorLayout.addView(indicators[i]);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        loadSlides();

        final ViewPager2 viewPager = findViewById(R.id.onboardingviewpager);
        viewPager.setAdapter(adapter);

        indicatorLayout = findViewById(R.id.layoutlinear);

        nextButton = findViewById(R.id.buttononborading);
        addIndicatorViews();
        updateIndicators(0);

        // Fires on swipes and on setCurrentItem from the button, so the dots and the button label
        // follow either way.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicators(position);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances while a next page exists; with four slides, item 2 moves to 3, while at
                // item 3 the sum is 4, not below 4, so the intro ends.
                if (viewPager.getCurrentItem() + 1 < adapter.getItemCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // Last slide: store the flag so the slider is not shown again
                    AppConfig.setDatabaseVersion(23);
                    // Matches the version and name that SplashScreenVsibilty sets before it reads
                    // the splash table.
                    AppConfig.setDatabaseName(BaseActivity.appName);
                    DatabaseHelper dbHelper = new DatabaseHelper(SplashScreenSlider.this);
                    dbHelper.createTable(DatabaseHelper.TABLE_SPLASH);
                    // The stored "1" is what SplashScreenVsibilty checks to send later launches
                    // straight to SplashActivity.
                    dbHelper.updateSplashFlag("1");

                    Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    // Finishing removes the slider from the back stack, so Back from
                    // SplashActivity does not return to it.
                    finish();
                }
            }
        });
    }
}
