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
    }
}
