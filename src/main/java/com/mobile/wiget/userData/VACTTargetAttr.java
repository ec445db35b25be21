package com.mobile.wiget.userData;

/** Values reported for one target (alarm flag, count, level depth ...), by index. */
public class VACTTargetAttr {
    private int iTargetId;
    private int[] iValue = new int[32];

    public int getiTargetId() { return iTargetId; }
    public int[] getiValue() { return iValue; }
}
