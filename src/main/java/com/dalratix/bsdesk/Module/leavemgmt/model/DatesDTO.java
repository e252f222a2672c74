package com.dalratix.bsdesk.Module.leavemgmt.model;

/**
 * One cell of the "who's on leave" date strip: the three-letter day name ("Mon" .. "Sun", compared
 * exactly), the day-of-month text shown in the cell, the full date the cell stands for (used for
 * the request), and whether the day is a holiday or a leave day (the cell's dot).
 */
public class DatesDTO {

    private String day;
    private String date;
    private String fullDate;
    private boolean holiday;
    private boolean leave;

    public DatesDTO() {
    }

    public DatesDTO(String day, String date, String fullDate) {
        this.day = day;
        this.date = date;
        this.fullDate = fullDate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFullDate() {
        return fullDate;
    }

    public boolean getHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }
}
