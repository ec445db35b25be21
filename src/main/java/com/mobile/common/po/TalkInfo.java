package com.mobile.common.po;

import java.io.Serializable;

public class TalkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int factory_index;
    public int m_blPlay;
    public int m_blCapture;
}
