package com.melvinor.ott.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvinor.ott.activity.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ScheduleActivity's ViewPager. Each fragment is added with its tab title; TabLayout
 * reads the titles through getPageTitle.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ViewPageAdapter(FragmentManager fm) {
        // Only the page in view is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * Pages appear in the order they are added.
     */
    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    /**
     * A tab's custom view: its title, centred.
     */
    public View getTabView(int position) {
        TextView tabView = new TextView(App.AppContext);
        tabView.setText(titleList.get(position));
        tabView.setGravity(Gravity.CENTER);
        return tabView;
    }
}
