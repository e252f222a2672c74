/*
 * Presenter contract for loading one week's timesheet dates, or the list of weeks matching a
 * status.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.presenter;

public interface IGetTimeSheetDates {
    void getTimeSheetDates(String weekStartDate);
    void getWeekList(String statusSelected);
}
