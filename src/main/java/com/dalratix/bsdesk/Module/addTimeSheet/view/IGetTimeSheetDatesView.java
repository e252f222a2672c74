/*
 * View callbacks that receive the raw response text from each of the two presenter requests.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.view;

public interface IGetTimeSheetDatesView {
    void GetWeekList(String response);
    void GetTimeSheetDates(String response);
}
