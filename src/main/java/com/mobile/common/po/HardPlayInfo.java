package com.mobile.common.po;

import java.io.Serializable;

public class HardPlayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String deviceId;
    public String filename;
    public int factory_index;
    public int m_iChannel;
    public int m_iType;
    public int m_iAlarmType;
    public int m_iStreamType;
    public int m_iDecodeType;
    public int m_iRetransmit;
    public int m_iVideoQuality;
    public Client_DVR_TIME m_iStarttime;
    public Client_DVR_TIME m_iStoptime;
}
