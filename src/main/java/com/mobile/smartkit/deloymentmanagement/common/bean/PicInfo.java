/*
 * Holds one picture's data: its url, a compressed url, a local file path, an image id, the owning
 * target id, and two int values, background and isAdd. Each field has a plain getter and setter.
 * The class is Serializable, which lets FaceTarget carry a list of these.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;

public class PicInfo implements Serializable {

	private String picUrl;
	private int background;
	/**
	 * isAdd is an int rather than a boolean and reads 0 until set.
	 */
	private int isAdd;
	private String imageId;
	private String targetId;
	private String picCompressUrl;
	private String localPicPath;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getPicCompressUrl() {
		return picCompressUrl;
	}

	public void setPicCompressUrl(String picCompressUrl) {
		this.picCompressUrl = picCompressUrl;
	}

	public String getLocalPicPath() {
		return localPicPath;
	}

	public void setLocalPicPath(String localPicPath) {
		this.localPicPath = localPicPath;
	}
}
