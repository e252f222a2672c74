/*
 * Checks that the holiday screen lists each country's holidays as the server's store holds them.
 * rows waits until the wanted tab fragment has a view whose list has an adapter, then renders
 * every adapter position and collects its texts. expected builds the same name, date and weekday
 * triples from the store. The test compares the first tab with India, spot-checks one row, then
 * selects the second tab and compares Singapore.
 */
package com.dalratix.bsdesk.Module.holiday;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalratix.bsdesk.Module.holiday.Presenter.IndianHolidayList;
import com.dalratix.bsdesk.Module.holiday.Presenter.SingaporeHolidayList;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class HolidayListTest extends StandInTest {

    /** Each row as shown: name, date, weekday. */
    private static List<List<String>> rows(HolidayListActivity screen, Class<? extends Fragment> tab) {
        // One-element array so the lambda can set it; if several fragments match, the last one's
        // list is kept.
        ListView[] list = new ListView[1];
        waitUntil(tab.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.list_of_days);
            }
            // Ready only when the list exists and has an adapter; otherwise the wait polls again.
            return list[0] != null && list[0].getAdapter() != null;
        });
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            // Renders each position through the adapter instead of reading shown children, so rows
            // off screen are compared too.
            out.add(texts(list[0].getAdapter().getView(i, null, list[0])));
        }
        return out;
    }

    private static List<List<String>> expected(Store st, String code) {
        List<List<String>> out = new ArrayList<>();
        for (Store.Holiday h : st.holidays(code)) {
            // Uses the store's own formatting helpers, so the check holds whatever day the store
            // treats as today.
            out.add(Arrays.asList(h.name, Store.d1(h.date), Store.longDay(h.date)));
        }
        return out;
    }

    @Test
    public void holidayListShowsIndiaAndSingaporeOnTheirTabs() {
        logIn("arun.kumar", "Arun@1234").findViewById(R.id.holiday_linear).performClick();
        HolidayListActivity screen = next(HolidayListActivity.class);
        List<List<String>> india = rows(screen, IndianHolidayList.class);
        assertEquals(expected(server.store(), Store.INDIA), india);
        // January 26 of the store's current year, which must be the second row of the India list.
        java.time.LocalDate republicDay = server.store().today().withMonth(1).withDayOfMonth(26);
        assertEquals(Arrays.asList("Republic Day", Store.d1(republicDay), Store.longDay(republicDay)), india.get(1));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // After selecting tab index 1, rows waits for the Singapore fragment before reading it.
        assertEquals(expected(server.store(), Store.SINGAPORE), rows(screen, SingaporeHolidayList.class));
    }
}
