/*
 * Holds one dashboard menu row's type label and a durations string. The menu adapter reads only
 * getType, to choose the row's icon, its labels and its count.
 */
package com.dalratix.bsdesk.Module.home.model;

public class UiDto {

    public UiDto(String type, String durations) {
        this.type = type;
        this.durations = durations;
    }

    private String type;
    private String durations;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDurations() {
        return durations;
    }

    public void setDurations(String durations) {
        this.durations = durations;
    }
}
