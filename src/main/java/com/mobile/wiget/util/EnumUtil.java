package com.mobile.wiget.util;

public class EnumUtil {

    /**
     * How a host is reached: by product id (P2P), by address and port (DDNS), or through the platform.
     */
    public enum ConnType {
        P2P(0), DDNS(1), PLATFORM(2);

        private final int value;

        ConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name();
        }
    }

    /** Device type as a Host's iDevTypeId gives it. */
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

    /** How a DDNS host's address is written: an IP address or a domain name. */
    public enum SubConnType {
        IPDOMAIN(0);

        private final int value;

        SubConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
