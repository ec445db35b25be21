package com.mobile.widget.easy7.album.ffmpeg;

import com.mobile.wiget.util.L;

public class Mp4V2API {
    public static Mp4V2API instance;
    static {
        // The native libraries load once, when this class is first initialised, in this fixed
        // order. If a load fails, an error is raised there and none of the native methods can be
        // used.
        L.e("dev -- loadLibrary1");
        System.loadLibrary("mp4v2");
        System.loadLibrary("tdmp4v2");
        System.loadLibrary("Mp4V2JNIAPI");
        L.e("dev -- loadLibrary2");
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static Mp4V2API GetInstance() {
        if (instance == null) {
            instance = new Mp4V2API();
        }
        return instance;
    }


    /*
    *格式转换：row是要转换的本地sd卡下的sdv完整路径，后者为转换后的输出到sd卡的完整路径
     */
    public native int Mp4v2_sdv_to_mp4(String row, String dist);

    /**
     *
     * @param fileName 文件名字
     * @param offSet 文件指针偏移量
     * @param length 创建分配的大小
     * @param outData 写入的数据
     */
    public native int Mp4v2_td_mp4_fwrite(String fileName, int offSet, int length, String outData);

    /**
     *
     * @param fileName 文件名字
     * @param offSet 文件指针偏移量
     * @param length 申请一段固定大小的内存空间
     * @param outData 为输出存放数据
     */
    public native int Mp4v2_td_mp4_fread(String fileName, int offSet, int length, String outData);

    /**
     *
     * @param track_html5 内容是mp4和离线文件名字
     * @param FileName  为mp4文件名字
     */
    public native int  td_mp4_stat(String track_html5, String FileName);
}
