package com.mobile.wiget.userData;

/** One analysis rule: its number, type, OSD flag and up to 64 lines. */
public class UDRuleData {
    private int cOsd;
    private int cRuleNo;
    private int cVcaType;
    private int cLineNum;
    private TLineInfo[] tLineInfos = new TLineInfo[64];

    public int getcOsd() { return cOsd; }
    public int getcRuleNo() { return cRuleNo; }
    public int getcVcaType() { return cVcaType; }
    public int getcLineNum() { return cLineNum; }
    public TLineInfo[] gettLineInfos() { return tLineInfos; }
}
