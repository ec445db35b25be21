package com.mobile.wiget.userData;

/** One no-parking area: up to 16 points in 0..10000 coordinates. */
public class UserDataIllegalParkInfo {
    private int usPointNum;
    private int[] x = new int[16];
    private int[] y = new int[16];

    public int getUsPointNum() { return usPointNum; }
    public int[] getX() { return x; }
    public int[] getY() { return y; }
}
