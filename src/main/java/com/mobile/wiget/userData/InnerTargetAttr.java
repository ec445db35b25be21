package com.mobile.wiget.userData;

/** Up to 16 target attribute sets, usCount of them valid. */
public class InnerTargetAttr {
    private int usCount;
    private VACTTargetAttr[] vactTargetAttr = new VACTTargetAttr[16];

    public int getUsCount() { return usCount; }
    public VACTTargetAttr[] getVACTTargetAttr() { return vactTargetAttr; }
}
