/*
 * Holds one leave entry for a reportee: id, name, duration, type and colour code as strings, plus
 * a day number. Every value is set through the constructor or setters without checks.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class LeaveEventsDTO
{
    private String ReporteeID;
    private String Name;
    private String Duration;
    private String Type;
    private String ColorCode;
    /**
     * This is an Integer rather than an int, so it can be null, and unboxing a null day into an
     * int throws NullPointerException.
     */
    private Integer day;

    /**
     * Arguments come in the order reportee id, name, duration, type, colour, day. The five strings
     * can be swapped without a compile error.
     */
    public LeaveEventsDTO(String reporteeID, String name, String duration, String type, String colorCode, Integer day)
    {
        this.ReporteeID = reporteeID;
        this.Name = name;
        this.Duration = duration;
        this.Type = type;
        this.ColorCode = colorCode;
        this.day = day;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getReporteeID() {
        return ReporteeID;
    }

    public void setReporteeID(String ReporteeID) {
        this.ReporteeID = ReporteeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String ColorCode) {
        this.ColorCode = ColorCode;
    }
}
