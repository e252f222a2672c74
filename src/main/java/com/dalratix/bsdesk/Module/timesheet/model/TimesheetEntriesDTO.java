/*
 * Represents a single timesheet day line: hours spent, task description, project, task type and
 * module, plus the date and day name, and leave or holiday details marked by two booleans. All
 * descriptive values, including hours, are Strings, so nothing here parses or validates them. The
 * only constructor takes all twelve values, so a line cannot be created empty and then filled
 * through setters alone.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

public class TimesheetEntriesDTO {
    private String hourspent;
    private String taskDescription;
    private String Project;
    private String TaskType;
    private String Module;
    private String Date;
    private String Day;
    private String HolidayName;
    private String LeaveTypeName;
    private String LeaveDuration;
    /**
     * Nothing in this class ties this flag to LeaveTypeName or LeaveDuration, so a line can be
     * marked as leave with those left null, or the reverse.
     */
    private boolean IsLeave;
    private boolean IsHoliday;

    /**
     * Ten String arguments come in a row, so a positional mistake still compiles. The order is
     * hours, description, project, task type, module, date, day, holiday name, leave type and
     * leave duration, followed by isLeave and isHoliday.
     */
    public TimesheetEntriesDTO(String hourspent, String taskDescription, String project, String taskType, String module, String date, String day, String holidayName, String leaveTypeName, String leaveDuration, boolean isLeave, boolean isHoliday) {
        this.hourspent = hourspent;
        this.taskDescription = taskDescription;
        Project = project;
        TaskType = taskType;
        Module = module;
        Date = date;
        Day = day;
        HolidayName = holidayName;
        LeaveTypeName = leaveTypeName;
        LeaveDuration = leaveDuration;
        IsLeave = isLeave;
        IsHoliday = isHoliday;
    }

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public String getLeaveDuration() {
        return LeaveDuration;
    }

    public void setLeaveDuration(String leaveDuration) {
        LeaveDuration = leaveDuration;
    }

    /**
     * Under JavaBeans naming, this boolean getter and setLeave expose a property called leave, not
     * isLeave.
     */
    public boolean isLeave() {
        return IsLeave;
    }

    public void setLeave(boolean leave) {
        IsLeave = leave;
    }

    public boolean isHoliday() {
        return IsHoliday;
    }

    public void setHoliday(boolean holiday) {
        IsHoliday = holiday;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public String getHourspent() {
        return hourspent;
    }

    public void setHourspent(String hourspent) {
        this.hourspent = hourspent;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }
}
