/*
 * Holds one timesheet entry for a day in a week: its project, module, task, task type, hours and
 * parent IDs, plus holiday and leave details. The getters for Task and Module turn a stored empty
 * or "null" text into "N/A", so displays show a placeholder. Every other field is returned exactly
 * as it was set.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.model;

public class TimesheetWeekListDTO {
    /**
     * Every value here is a string, including the ID, total hours and both parent IDs. The text
     * "null" is treated as a value of its own, not as a missing reference.
     */
    private String ID,Day,Date,Task,
            Totalhours,Project,Module,TaskType,ParentTaskTypeID,ParentClientProjectID,HolidayName,LeaveType;
    private boolean IsHoliday,IsLeave;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getParentTaskTypeID() {
        return ParentTaskTypeID;
    }

    public void setParentTaskTypeID(String parentTaskTypeID) {
        ParentTaskTypeID = parentTaskTypeID;
    }

    public String getParentClientProjectID() {
        return ParentClientProjectID;
    }

    public void setParentClientProjectID(String parentClientProjectID) {
        ParentClientProjectID = parentClientProjectID;
    }

    /**
     * Returns "N/A" when the stored task is the literal text "null" or is empty. For example,
     * "null" gives "N/A", while "Design" is returned unchanged. The setter stores the raw value,
     * so the placeholder only appears on read.
     */
    public String getTask() {
        if (Task.equals("null") || Task.equals(""))
            return "N/A";
        else
            return Task;
    }

    public void setTask(String task) {
        Task = task;
    }

    public String getTotalhours() {
        return Totalhours;
    }

    public void setTotalhours(String totalhours) {
        Totalhours = totalhours;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    /**
     * Uses the same rule as getTask. A module stored as "" or "null" reads back as "N/A", and any
     * other text is returned as set.
     */
    public String getModule() {
        if (Module.equals("null") || Module.equals(""))
            return "N/A";
        else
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
