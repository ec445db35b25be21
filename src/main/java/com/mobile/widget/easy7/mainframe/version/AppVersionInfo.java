package com.mobile.widget.easy7.mainframe.version;

import java.io.Serializable;

/**
 * The app version the update check last found: the new version and its download path, the
 * installed version, the change notes and the version the user chose to skip.
 */
public class AppVersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newVersion;
	private String currentVersion;
	private String filePath;
	private String updateContent;
	private String ignoreUpdateVersion;

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
		this.ignoreUpdateVersion = ignoreUpdateVersion;
	}
}
