package com.mobile.common.vo;

import com.mobile.common.po.Client_DVR_TIME;
import java.io.Serializable;

public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String devId;
    public int ch;
    public int fileType;
    public int dataType;
    public int size;
    public String fileName;
    public String cardNum;
    public Client_DVR_TIME startTime;
    public Client_DVR_TIME endTime;
}
