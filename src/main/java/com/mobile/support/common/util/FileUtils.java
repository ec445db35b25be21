package com.mobile.support.common.util;

import android.content.Context;
import android.os.Vibrator;

import com.mobile.wiget.util.L;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static boolean deleteFiles(String filePath) {
		boolean result = false;
		if (filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			// Directories and missing paths return false and are left alone.
			if (file.isFile() && file.exists()) {
				result = file.delete();
			}
		}
		return result;
	}

	public static int getFileSize(String filePath) {
		int fileSize = 0;
		if (filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				// Size is in whole KB, truncated, so a 1023-byte file reports 0.
				fileSize = (int) (file.length() / 1024);
			}
		}
		return fileSize;
	}

	public static boolean isFileExists(String pathName) {
		if (pathName == null || pathName.equals("")) {
			return false;
		}
		File file = new File(pathName);
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}
	
	/*** 
	 * 震动 
	 */  
	public static void setVibrator(Context context){  
	    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);  
	    // Vibrates for 300 ms and needs the VIBRATE permission.
	    vibrator.vibrate( 300 );    
	} 
/**
 * 保存文件
 * @param filePath 文件路径
 * @param fileName 文件名
 */
	public static void saveFile(byte[] data, String filePath, String fileName) {
		FileOutputStream fout = null;
		BufferedOutputStream bos = null;
		try {
			// 目录不存在则创建，文件存在则删除
			File path = new File(filePath);
			// Any failure in these steps is only printed, so the caller cannot tell whether the
			// file was written.
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(filePath,fileName);
			if (file.exists()) {
				file.delete();
			}
			fout = new FileOutputStream(file);
			bos = new BufferedOutputStream(fout);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fout != null) {
				try {
					// Closing bos has already closed fout, so this second close does nothing
					// further.
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static byte[] readFile(File file) {
		// Returns null for directories, missing files and read errors. The whole file is held in
		// memory.
		if (file.isFile()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				byte buff[] = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				while ((len = fis.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}
				return baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			L.e("文件不存在");
		}
		return null;
	}
}
