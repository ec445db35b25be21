/*
 * Plays 16-bit PCM through one shared streaming AudioTrack. Callers fill the public m_audio_bytes,
 * then call SetAudioBuf with the valid length. If this thread is running, the length is handed to
 * run through an atomic counter; otherwise the bytes are written on the caller's thread. PlayAudio
 * must set the play flag before start(), or run's loop ends at once, and StopAudio or free clears
 * the flag to end it.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.mobile.wiget.util.L;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioTrackUtil extends Thread {

	private static AudioTrackUtil m_Instance = null;
	private AudioTrack m_audio_trk;
	private int m_audio_buf_size;
	public byte[] m_audio_bytes;

	// init the pcm params
	private int m_iSamplesPerSec;  //采样率
	private int m_iAChannels;      //声道数
	private int m_iBitsPerSample;  //音频数据的编码方式

	private volatile boolean m_blAudioIsPlay = false;
	// Valid length handed by SetAudioBuf to the running thread and not yet written by it.
	private final AtomicInteger m_audio_len = new AtomicInteger(0);

	private AudioTrackUtil() {
		init(8000, 1, 2);
		// 10 * 10 * 2048 = 204800 bytes, shared with callers who write the PCM into it.
		m_audio_bytes = new byte[10 * 10 * 2048];
    }
	
	public static AudioTrackUtil getInstance() {
		if (m_Instance == null) {
			m_Instance = new AudioTrackUtil();
		}
		return m_Instance;
	}
	
	public void init(int SampleRate, int Channels, int Bits) {
		m_iSamplesPerSec = SampleRate;
		m_iAChannels = Channels;
		m_iBitsPerSample = Bits;
		
		// 设置解码所需参数
		int encoding;
		int channelConfiguration;
		// Any channel count other than 2 gives mono; Bits is only stored, and the encoding is
		// always 16-bit.
		if (Channels != 2) {
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else {
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}
		encoding = AudioFormat.ENCODING_PCM_16BIT;
		
		try { 
    		m_audio_buf_size = AudioTrack.getMinBufferSize(SampleRate, channelConfiguration, encoding); 
			// The old track is released before a new one is built; if building fails the field
			// stays null, and each playback method checks for that.
			if (m_audio_trk != null){        
				m_audio_trk.release();
                m_audio_trk = null;
    		} 
			// Prepare a new AudioTrack for play(not record) .
			m_audio_trk = new AudioTrack(AudioManager.STREAM_MUSIC, 
					SampleRate,
					channelConfiguration, 
					encoding, 
					m_audio_buf_size,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			m_audio_trk = null;
			e.printStackTrace();
		}
	}
	
	public boolean IsEqualSize(int asamplesPerSec, int aChannels, int aBitsPerSample) {
		// True only when all three values match those last passed to init.
		return (m_iSamplesPerSec == asamplesPerSec)
			&& (m_iAChannels == aChannels)
			&& (m_iBitsPerSample == aBitsPerSample);
	}
	
	public void PlayAudio() {
		if (m_audio_trk!=null) {
			m_audio_trk.play();
		}
		m_blAudioIsPlay = true;
	}
	
	public void StopAudio() {
		if (m_audio_trk!=null) {
			m_audio_trk.stop();
		}
		m_blAudioIsPlay = false;
	}

	public void SetAudioBuf(int iLen) {
		try {
			if (m_blAudioIsPlay) {
				if (m_audio_trk != null) {
					// While the thread runs, run writes the chunk; otherwise it is written here.
					if (isAlive()) {
						// A newer length replaces one that run has not yet taken.
						m_audio_len.set(iLen);
					} else {
						m_audio_trk.write(m_audio_bytes, 0, iLen);
					}
					L.d("SetAudioBuf----size:" + iLen);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
        }
	}
	
	public void free() {
		m_blAudioIsPlay = false;
		try {
			// Thread.sleep is static, so this pauses the caller, giving run's 10 ms polling loop
			// time to see the cleared flag; the track is neither stopped nor released.
			sleep(1000);
		} catch (Exception e) {
			L.d("sleep exceptions...\n", "");
        }
	}
	
	public void run() {
		if (m_audio_trk == null) {
			return;
		}
		m_audio_trk.play();
		while (m_blAudioIsPlay) {
			try {
				// Writes only the valid length handed over, once; waits briefly while none is.
				int len = m_audio_len.getAndSet(0);
				if (len > 0) {
					m_audio_trk.write(m_audio_bytes, 0, len);
				} else {
					// The 10 ms wait keeps the loop from spinning while no data is pending.
					sleep(10);
				}
			} catch (Exception e) {
				e.printStackTrace();
            }
		}
	}
}
