package com.mobile.wiget.userData;

/** One target box in a 176x144 space, shown while flashcount stays at or above zero. */
public class VACTTargetInfo {
    private int id;
    private int flashcount;
    private int usLeft;
    private int usTop;
    private int usRight;
    private int usBottom;
    private int usDirection;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getFlashcount() { return flashcount; }
    public void setFlashcount(int flashcount) { this.flashcount = flashcount; }
    public int getUsLeft() { return usLeft; }
    public void setUsLeft(int usLeft) { this.usLeft = usLeft; }
    public int getUsTop() { return usTop; }
    public void setUsTop(int usTop) { this.usTop = usTop; }
    public int getUsRight() { return usRight; }
    public void setUsRight(int usRight) { this.usRight = usRight; }
    public int getUsBottom() { return usBottom; }
    public void setUsBottom(int usBottom) { this.usBottom = usBottom; }
    public int getUsDirection() { return usDirection; }
    public void setUsDirection(int usDirection) { this.usDirection = usDirection; }
}
