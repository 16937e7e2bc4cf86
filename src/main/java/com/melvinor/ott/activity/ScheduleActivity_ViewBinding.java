package com.melvinor.ott.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melvinor.ott.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
    private ScheduleActivity target;

    /**
     * activity_schedule must hold every id below with the listed type; otherwise binding throws,
     * naming the quoted field.
     */
    public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutAlertSchedule, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerAlertSchedule, "field 'viewPager'", ViewPager.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fabAlertDate, "field 'floatingActionButton'", FloatingActionButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ScheduleActivity target = this.target;
        // Unbinding is allowed only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.floatingActionButton = null;
        target.toolbar = null;
    }
}
