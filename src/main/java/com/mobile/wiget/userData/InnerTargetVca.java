package com.mobile.wiget.userData;

/** Up to 16 target boxes, usCount of them valid. */
public class InnerTargetVca {
    private int usCount;
    private VACTTargetInfo[] vactTargetInfos = new VACTTargetInfo[16];

    public int getUsCount() { return usCount; }
    public VACTTargetInfo[] getVactTargetInfos() { return vactTargetInfos; }
}
