package com.mobile.wiget.userData;

/** One rule line: up to 8 points in 0..10000 coordinates, closed when cClose is non-zero. */
public class TLineInfo {
    private int cPointNum;
    private int cClose;
    private int[] x = new int[8];
    private int[] y = new int[8];

    public int getcPointNum() { return cPointNum; }
    public int getcClose() { return cClose; }
    public int[] getX() { return x; }
    public int[] getY() { return y; }
}
