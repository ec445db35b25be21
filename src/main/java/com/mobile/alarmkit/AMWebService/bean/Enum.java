package com.mobile.alarmkit.AMWebService.bean;

/**
 * Device types as a Host's iDevTypeId gives them. Live video talks to an IP camera in its own mode.
 */
public class Enum {

    public enum DevType {
        DVR(0), NVR(1), IpCamera(2);

        private final int value;

        DevType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
