/*
 * Holds one day of a timesheet date list: its date, weekday, total hours, holiday or leave
 * details, and whether it is selected or in the future. Each field has one plain getter and
 * setter, with no checks or derived values.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.model;

public class TimesheetDateListDTO {
    /**
     * All values are kept as text, including the date and total hours, so this object does no
     * parsing or date arithmetic.
     */
    private String Date,Day,Totalhours,HolidayName,LeaveType;
    /**
     * These flags are false until their setters are called. The getters for IsHoliday and IsLeave
     * are named isHoliday and isLeave, and the matching setters drop the Is prefix.
     */
    private boolean IsHoliday,IsLeave,selectedDate,isFutureDate;

    public boolean isFutureDate() {
        return isFutureDate;
    }

    public void setFutureDate(boolean futureDate) {
        isFutureDate = futureDate;
    }

    public boolean isSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(boolean selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getTotalhours() {
        return Totalhours;
    }

    public void setTotalhours(String totalhours) {
        Totalhours = totalhours;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
    }

    public boolean isHoliday() {
        return IsHoliday;
    }

    public void setHoliday(boolean holiday) {
        IsHoliday = holiday;
    }

    public boolean isLeave() {
        return IsLeave;
    }

    public void setLeave(boolean leave) {
        IsLeave = leave;
    }
}
