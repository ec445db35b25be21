package com.mobile.common.po;

import java.io.Serializable;

public class RealPlayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int factory_index;
    public int m_iChannel;
    public int m_iStream_type;
    public int m_iDecode_type;
    public int m_lHwnd;
    public int m_count;
}
