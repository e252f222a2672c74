/*
 * Contract for a dashboard screen that builds its ViewPager and tab icons.
 */
package com.dalratix.bsdesk.Module.Navigation.View;

import androidx.viewpager.widget.ViewPager;

public interface DashBoardView {

    void setupViewPager(ViewPager viewpager);
    void setupTabIcons();
}
