package com.dalratix.bsdesk.Module.home.model;

/**
 * One key/value pair of the dashboard response, e.g. ("PendingLeaveApprovalCount", "3").
 */
public class DashBoardHomePageDTO {

    private final String key_;
    private final String value_;

    public DashBoardHomePageDTO(String key, String value) {
        this.key_ = key;
        this.value_ = value;
    }

    public String getKey_() {
        return key_;
    }

    public String getValue_() {
        return value_;
    }
}
