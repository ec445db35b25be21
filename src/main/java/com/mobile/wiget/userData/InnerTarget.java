package com.mobile.wiget.userData;

/** A target as the player tracks it across frames: its box and its attributes. */
public class InnerTarget {
    private VACTTargetInfo vactTargetInfo;
    private VACTTargetAttr vactTargetAttr;

    public VACTTargetInfo getVactTargetInfo() { return vactTargetInfo; }
    public void setVactTargetInfo(VACTTargetInfo vactTargetInfo) { this.vactTargetInfo = vactTargetInfo; }
    public VACTTargetAttr getVactTargetAttr() { return vactTargetAttr; }
    public void setVactTargetAttr(VACTTargetAttr vactTargetAttr) { this.vactTargetAttr = vactTargetAttr; }
}
