/*
 * Drives the channel schedule screens under Robolectric against the test server's data. Home is
 * launched first, then the channel list opens, and a tap on a channel starts ScheduleActivity.
 * Each day tab, or the date-picker dialog, is then read back row by row. openChannelList feeds
 * pick. page selects a tab and waits for that fragment's progress bar to hide. rows flattens the
 * laid-out RecyclerView children into "date | time | programme" strings, and nusantaraNews builds
 * the expected strings to compare against. The expected days come from LocalDate.now(), so they
 * assume the app reads the same clock.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvinor.ott.activity.ParentSchedduleActivity;
import com.melvinor.ott.activity.ScheduleActivity;
import com.melvinor.ott.adapter.ViewPageAdapter;
import com.melvinor.ott.fragment.TodayFragment;
import com.melvinor.ott.fragment.TomorrowFragment;
import com.melvinor.ott.fragment.YesterdayFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The channel schedule (issue 9): the channel list, the Today / Yesterday / Tomorrow tabs and the
 * programmes of a chosen date, against the stand-in's schedules.
 */
public class ScheduleTest extends AppTestBase {

    /** Starts home (the device check fills the session's channels), then the schedule's channel list. */
    private ParentSchedduleActivity openChannelList() {
        launchHome();
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), ParentSchedduleActivity.class.getName());
        // A null from resolveActivity means the manifest does not declare the activity, and this
        // assertion reports that before any launch is tried.
        assertNotNull("registered in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0));
        return launch(ParentSchedduleActivity.class, open).get();
    }

    /** Picks the channel in the list and opens the ScheduleActivity it starts. */
    private ScheduleActivity pick(ParentSchedduleActivity list, String channel) {
        ListView lv = list.findViewById(R.id.lsvClu);
        // indexOf gives -1 for a name that is not listed, and getChildAt(-1) then returns null.
        // getChildAt indexes visible children, which equals the adapter position only while the
        // list is unscrolled, as on a fresh screen.
        int pos = channelNames(lv).indexOf(channel);
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        // Under Robolectric the click only records the started intent. The next screen is built
        // from that exact intent, so the channel extras the app put on it reach ScheduleActivity.
        Intent started = nextStarted();
        assertEquals(ScheduleActivity.class.getName(), started.getComponent().getClassName());
        return launch(ScheduleActivity.class, started).get();
    }

    private static List<String> channelNames(ListView lv) {
        List<String> names = new ArrayList<>();
        // Reads adapter items rather than views, so rows below the visible area are counted too.
        // The cast requires the adapter to hold Strings.
        for (int i = 0; i < lv.getCount(); i++) names.add((String) lv.getItemAtPosition(i));
        return names;
    }

    /** Selects a tab as the user does and returns its page's view once its request has answered. */
    private static View page(ScheduleActivity s, int tab) {
        TabLayout tabs = s.findViewById(R.id.tabLayoutAlertSchedule);
        // Selecting the tab moves the ViewPager, which creates the page's fragment and sends its
        // schedule request.
        tabs.getTabAt(tab).select();
        // The wait below can only succeed if getItem returns the instance the pager attached,
        // because a fresh fragment would never get a view.
        Fragment f = ((ViewPageAdapter) ((ViewPager) s.findViewById(R.id.viewPagerAlertSchedule)).getAdapter()).getItem(tab);
        // The progress bar turning GONE marks the response as handled, whether it filled rows or a
        // message.
        waitUntil("tab " + tab + " answered", () -> f.getView() != null
                && f.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return f.getView();
    }

    /** "weekday, date | time | programme" of each row of the schedule_list_item rows under a list. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // getChildCount counts only rows that are laid out, so a schedule longer than the viewport
        // would be cut short here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.textViewDate)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewTime)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewProgam)).getText());
        }
        return out;
    }

    /** Channel 101's programmes in the stand-in's data on a day: three daily, one more at weekends. */
    private static List<String> nusantaraNews(LocalDate day) {
        // Produces, for example, "Thursday, 2026-01-01": the full weekday name in the default
        // locale, then LocalDate's ISO text.
        String date = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()) + ", " + day;
        List<String> out = new ArrayList<>(Arrays.asList(date + " | 06:00 | Kabar Pagi", date + " | 12:00 | Kabar Siang",
                date + " | 19:00 | Kabar Malam"));
        // For example, 2026-01-01 is a Thursday, so it gets three rows, while any Saturday or
        // Sunday gets a fourth row at 21:00.
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            out.add(date + " | 21:00 | Sorotan Akhir Pekan");
        }
        return out;
    }

    /**
     * Opens the picker from the FAB, sets the date and confirms it. DatePickerDialog months are
     * zero-based, so (2026, 0, 1) means 1 January 2026. The returned dialog is the app's own
     * result AlertDialog, not the picker.
     */
    private static Dialog chooseDate(ScheduleActivity s, int year, int month, int day) {
        s.findViewById(R.id.fabAlertDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the app react to the confirm and show its result dialog
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog && !(shown instanceof DatePickerDialog));
        return shown;
    }

    @Test
    public void scheduleOfAChannelByDayAndChosenDate() throws Exception {
        // SPORT leaves customer 1001's packages: Arena Sport comes locked (channel_status "1") and is not listed
        editData(d -> d.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("packages").remove(
                new com.google.gson.JsonPrimitive("SPORT")));
        // Exactly four names in this order. The channel left without its package is dropped from
        // the list rather than shown.
        ParentSchedduleActivity list = openChannelList();
        assertEquals(Arrays.asList("Nusantara News", "Kota Info", "Layar Drama", "Dunia Anak"),
                channelNames(list.findViewById(R.id.lsvClu)));

        ScheduleActivity s = pick(list, "Nusantara News");
        TabLayout tabs = s.findViewById(R.id.tabLayoutAlertSchedule);
        assertEquals("Today", tabs.getTabAt(0).getText());
        assertEquals("Yesterday", tabs.getTabAt(1).getText());
        assertEquals("Tomorrow", tabs.getTabAt(2).getText());
        // now() is read once so all three tabs compare against the same day. The tabs are offset
        // by minus one and plus one day from it.
        LocalDate today = LocalDate.now();
        assertEquals(nusantaraNews(today), rows(page(s, 0).findViewById(R.id.recyclerViewToday)));
        assertEquals(nusantaraNews(today.minusDays(1)), rows(page(s, 1).findViewById(R.id.recyclerViewYesterday)));
        assertEquals(nusantaraNews(today.plusDays(1)), rows(page(s, 2).findViewById(R.id.recyclerViewTomorrow)));

        Dialog dialog = chooseDate(s, 2026, 0, 1);
        RecyclerView chosen = dialog.findViewById(R.id.recyclerView);
        // The dialog's list fills asynchronously after the dialog shows, so the rows are awaited
        // before reading them.
        waitUntil("the chosen date's programmes", () -> chosen.getChildCount() > 0);
        assertEquals("Choose Date : 2026-01-01", ((TextView) dialog.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals(nusantaraNews(LocalDate.of(2026, 1, 1)), rows(chosen));
    }

    @Test
    public void dayTabsKeepTheirChannelWhenTheScreenIsRecreated() throws Exception {
        // The screen is relaunched from the intent pick produced, so the recreated activity
        // carries the same channel extras.
        ActivityController<ScheduleActivity> c = launch(ScheduleActivity.class, pick(openChannelList(), "Nusantara News").getIntent());
        // Visiting all three tabs first makes each fragment exist and load before recreation.
        for (int tab = 0; tab < 3; tab++) page(c.get(), tab);
        // as after a rotation: the system brings the tabs' fragments back through their no-argument constructors
        c.recreate();
        ScheduleActivity s = c.get();
        Class<?>[] types = {TodayFragment.class, YesterdayFragment.class, TomorrowFragment.class};
        int[] lists = {R.id.recyclerViewToday, R.id.recyclerViewYesterday, R.id.recyclerViewTomorrow};
        LocalDate[] days = {LocalDate.now(), LocalDate.now().minusDays(1), LocalDate.now().plusDays(1)};
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) s.findViewById(R.id.tabLayoutAlertSchedule)).getTabAt(tab).select();
            Class<?> type = types[tab];
            // A one-element array lets the wait lambda hand the found view out to the assertion
            // below.
            View[] view = new View[1];
            waitUntil("restored tab " + tab + " answered", () -> {
                // After recreate the adapter's own fragments are not the ones shown, so the
                // fragment manager is searched by class instead.
                for (Fragment f : s.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null
                            && f.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE) view[0] = f.getView();
                }
                return view[0] != null;
            });
            assertEquals(nusantaraNews(days[tab]), rows(view[0].findViewById(lists[tab])));
        }
    }

    @Test
    public void dayWithoutProgrammesShowsTheServerMessage() throws Exception {
        // Dunia Anak (104) has no programmes in the stand-in's data on any day
        ScheduleActivity s = pick(openChannelList(), "Dunia Anak");
        LocalDate today = LocalDate.now();
        LocalDate[] days = {today, today.minusDays(1), today.plusDays(1)};
        for (int tab = 0; tab < 3; tab++) {
            TextView info = page(s, tab).findViewById(R.id.textViewInfo);
            assertEquals(View.VISIBLE, info.getVisibility());
            // Each tab's message names the channel and that tab's ISO date, e.g. "No schedule for
            // Dunia Anak on 2026-01-01".
            assertEquals("No schedule for Dunia Anak on " + days[tab], info.getText().toString());
        }
        Dialog dialog = chooseDate(s, 2026, 0, 1);
        TextView info = dialog.findViewById(R.id.textViewInfo);
        // The dialog's message is shown only once its request answers, so visibility is the wait
        // condition.
        waitUntil("the dialog's answer", () -> info.getVisibility() == View.VISIBLE);
        assertEquals("Schedule is not avaiable", info.getText().toString());
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildCount());

        // the middleware gone: a failed call shows R.string.onFailure
        server.stop();
        // A new screen from the same intent makes a fresh request, which now fails against the
        // stopped server.
        ScheduleActivity again = launch(ScheduleActivity.class, s.getIntent()).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.onFailure),
                ((TextView) page(again, 0).findViewById(R.id.textViewInfo)).getText().toString());
    }
}
