package com.mobile.wiget.util;

public class EnumUtil {

    /**
     * How a host is reached: by product id (P2P), by address and port (DDNS), or through the platform.
     */
    public enum ConnType {
        P2P(0, "P2P"), DDNS(1, "DDNS"), PLATFORM(2, "Platform");

        private final int value;
        private final String name;

        ConnType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** The caption shown for the connection type. */
        public String getName() {
            return name;
        }
    }

    /**
     * How a DDNS host's address is given (Host.iSubConnType, the SDK logon's type); 0 when not set.
     */
    public enum SubConnType {
        IPDOMAIN(1);

        private final int value;

        SubConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Device types the screens tell apart (Host.iDevTypeId, the device's "devtype").
     */
    public enum DevType {
        IpCamera(2);

        private final int value;

        DevType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
