/*
 * Decides on launch whether to show the onboarding carousel or go straight to OxygenHomeActivity,
 * based on an onboarding flag kept in OxygenSession. When the flag is unset, three drawable images
 * are paged through a CarouselView. Reaching the last page sets the flag and opens the home
 * screen, so later launches and resumes skip the carousel. Before that, onCreate resets the
 * ApplicationActivity component's enabled state to its manifest default.
 */
package com.melvinor.ott.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

public class OnboardingScreenActivity extends AppCompatActivity {

    /**
     * Runtime simple name, "OnboardingScreenActivity" unless subclassed.
     */
    private final String TAG = getClass().getSimpleName();

    private Context context;

    @BindView(R.id.onboarding)
    CarouselView carouselView;

    /**
     * Page order follows this array, and its length sets the page count, so positions run from 0
     * to 2.
     */
    int[] sampleImages = {R.drawable.welcome_home_01, R.drawable.welcome_home_02, R.drawable.background_onboarding};

    /**
     * The carousel calls this for each page it shows, and position indexes sampleImages.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {

            try
            {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                // fit() scales to the ImageView's measured size, waiting for layout if needed, and
                // centerInside keeps the whole image visible at its aspect ratio.
                Picasso.get()
                        .load(sampleImages[position])
                        .fit()
                        .centerInside()
                        .into(imageView);

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    // Toggles the ApplicationActivity component back to its manifest default state
    private void enableDefaultAppDrawer(){

        try {
            Utils.getStbId(Build.MANUFACTURER);
            PackageManager packageManager = getPackageManager();
            // Built from this class's package, giving
            // com.melvinor.ott.activity.ApplicationActivity.
            String packageName = this.getClass().getPackage().getName();
            ComponentName componentName = new ComponentName(this, packageName + ".ApplicationActivity");

            int state = packageManager.getComponentEnabledSetting(componentName);
            // A component already at its default state is left alone. Otherwise it is set to
            // enabled and then back to default, both without killing the app.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
            {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        enableDefaultAppDrawer();

        // A set flag means onboarding was finished earlier, so the layout is never inflated and
        // the carousel is never bound.
        if (OxygenSession.getInstance().isOnBoarding()) {
            openHomeActivity();
        } else {
            // Full-screen mode is applied before the layout is set.
            Utils.FullScreen(this);
            setContentView(R.layout.activity_onboarding_screen);

            ButterKnife.bind(this);
            setOnboardingScreen();
        }


    }

    private void setOnboardingScreen() {

        // The count comes from sampleImages, so the carousel only requests positions that exist in
        // the array.
        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageListener(imageListener);
        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires as soon as the last page is in view. With three images that is
                // position 2. The flag is saved first so later launches, and the callbacks that
                // keep firing on that page, skip it.
                if(position + 1 == carouselView.getPageCount() && !OxygenSession.getInstance().isOnBoarding()){
                    OxygenSession.getInstance().setIsOnBoarding(true);
                    openHomeActivity();
                }
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG,"onPageScrollStateChanged: " + state);
            }
        });
    }

    private void openHomeActivity(){
        // Uses the context saved in onCreate, which is this activity.
        Intent intent = new Intent(context, OxygenHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Closes this activity and the ones below it in the task with the same affinity, so back
        // does not return to onboarding.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers coming back to this screen after the flag has been set.
        if (OxygenSession.getInstance().isOnBoarding()) {
            openHomeActivity();
        }
    }

}
