package com.dalratix.bsdesk.Module.holiday.model;

/**
 * One holiday row as the holiday list sends it: the weekday text ("Day"), the name ("Name") and
 * the date text ("Date"). A null value is kept as "" so the adapter can always call toString().
 */
public class HolidaysDTO {

    private final String holidayWeekday;
    private final String holidayName;
    private final String holidayDate;

    public HolidaysDTO(String day, String name, String date) {
        this.holidayWeekday = day == null ? "" : day;
        this.holidayName = name == null ? "" : name;
        this.holidayDate = date == null ? "" : date;
    }

    public String getHolidayWeekday() {
        return holidayWeekday;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getHolidayDate() {
        return holidayDate;
    }
}
