/*
 * Pairs a list of TimesheetEntriesDTO lines with heading values of the same shape as one line:
 * hours, task description, project, task type, module, date, day, and the leave and holiday
 * details. The heading values are passed in separately and are never computed from the list.
 * Nothing here keeps them in step with the entries, for instance by making the hours match the sum
 * of the lines.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

import java.util.List;

public class TimesheetEntriesTitleDTO {
    /**
     * This field is package-private, unlike the others, so classes in this package can read or
     * replace it without going through setList.
     */
    List<TimesheetEntriesDTO> list;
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
     * Set independently of HolidayName and LeaveTypeName, and no check here links either flag to
     * those names.
     */
    private boolean IsLeave;
    private boolean IsHoliday;

    /**
     * Stores the list reference as given, so later changes made to that list through another
     * reference show up here, and a null list stays null.
     */
    public TimesheetEntriesTitleDTO(List<TimesheetEntriesDTO> list, String hourspent, String taskDescription, String project, String taskType, String module, String date, String day, String holidayName, String leaveTypeName, String leaveDuration, boolean isLeave, boolean isHoliday) {
        this.list = list;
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

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public List<TimesheetEntriesDTO> getList() {
        return list;
    }

    public void setList(List<TimesheetEntriesDTO> list) {
        this.list = list;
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
     * Together with setLeave, this forms the JavaBeans property leave; isHoliday and setHoliday
     * likewise form holiday.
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
