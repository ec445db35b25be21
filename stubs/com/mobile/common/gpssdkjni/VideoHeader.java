// Stand-in for the native device-side SDK's stream header (com.mobile.common.gpssdkjni): the
// description of the phone's stream that NetDeviceAPI announces and writes into recordings.
package com.mobile.common.gpssdkjni;

public class VideoHeader {
    public int ChannelNO;
    public int StreamNO;
    public int Width;
    public int Height;
    public int FrameRate;
    public int Mode;
    public int IsAudio;
    public int AChannels;
    public int BitsPerSample;
    public int SamplesPerSec;
}
