package com.dalratix.bsdesk.Module.home.model;

/**
 * One key/value pair of the dashboard response, e.g. ("PendingLeaveApprovalCount", "3").
 */
public class DashBoardHomePageDTO {

    private final String key;
    private final String value;

    public DashBoardHomePageDTO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
