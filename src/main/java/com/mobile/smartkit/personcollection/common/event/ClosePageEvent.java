package com.mobile.smartkit.personcollection.common.event;

/**
 * EventBus event that closes the person collection pages ("all" once a record is saved).
 */
public class ClosePageEvent {
    private String type;

    public ClosePageEvent(String type) {
        this.type = type;
    }
}
