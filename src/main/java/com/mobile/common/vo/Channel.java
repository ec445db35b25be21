/*
 * Holds a channel's identity, client-side endpoint, display state and permission codes as a
 * serializable, mutable bean, filled either through setters or through the long constructor.
 * Equality depends only on the owning host's id, the channel id and the client endpoint (id, IP,
 * port). Two instances that differ in caption, status, selection or permissions still compare
 * equal. Lists passed in are stored by reference rather than copied, so the caller and the channel
 * share them.
 */
package com.mobile.common.vo;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 频道实体类
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set only through its setter; neither constructor assigns it, so it stays null until set.
	 */
	private String nvrId;
	
	//摄像头类型
	private String hostSubType;
	
	/**
	 * These smart endpoint fields (IP, id, client port, platform port) are filled only by their
	 * setters; no constructor touches them, so they start as null or 0.
	 */
	private String smartClientSupIp;
	
	private String smartClientSupId;
	
	private int smartClientSupPort;
	
	private int smartPlatformPort;
	
	//主机
	private Host host;
	
	private String clientSupId;
	
	private String devSupId;
	
	private String clientSupIp;
	
	private int clientSupPort;
	
	private int level;//层级
	
	private int status = 1;//0：不在线，1：在线
	
	/**
	 * Starts as an empty list for the no-argument constructor; both other constructors replace it
	 * with the caller's list, which may be null.
	 */
	private List<AlarmEnable> lists = new ArrayList<AlarmEnable>();
	
	/**
	 * Has no default value, so it stays null until setAuthority or the long constructor supplies a
	 * list.
	 */
	private List<Integer> authority;
	
	private boolean isFavourite = false;
	
	/**
	 * Keeps the given list itself, so later changes made by the caller show up here. Every other
	 * field keeps its initial value, for example status 1 and the three profile permissions -1.
	 */
	public Channel(List<AlarmEnable> lists) {
		this.lists = lists;
	}
	//host标题
	private String HostCaption;
	
	 public String getNvrId() {
		return nvrId;
	}
	public void setNvrId(String nvrId) {
		this.nvrId = nvrId;
	}
	public String getHostCaption() {
		return HostCaption;
	}
	public void setHostCaption(String hostCaption) {
		HostCaption = hostCaption;
	}
	// 以下是profile的权限
    private int rmtRealplayAuth = -1;
    private int rmtHardplayAuth = -1;
    private int rmtPtzcontrolAuth = -1;

    public int getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public void setRmtRealplayAuth(int rmtRealplayAuth) {
        this.rmtRealplayAuth = rmtRealplayAuth;
    }

    public int getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public void setRmtHardplayAuth(int rmtHardplayAuth) {
        this.rmtHardplayAuth = rmtHardplayAuth;
    }

    public int getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }

    public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
        this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
    }
    
    public String getHostSubType() {
		return hostSubType;
	}

	public void setHostSubType(String hostSubType) {
		this.hostSubType = hostSubType;
	}
	private String strId;

	private String strCaption;

	private int iNum;

	private String strThumbnailPath;

	private int index;// 显示位置

	private boolean isSelect;

	private int rmtTalkAuth;// 服务端对话

	private int rmtFrontTalkAuth;// 客户端对话

	private int rmtVCAuth;

	private String imagePath;

	private String recordFileName;

	private Client_DVR_TIME recordStartTime;

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this channel's state.
	 */
	public List<AlarmEnable> getLists() {
		return lists;
	}
	
	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}


	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public void setLists(List<AlarmEnable> lists) {
		this.lists = lists;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public int getiNum() {
		return iNum;
	}

	/**
	 * Stores the value and returns the same value, so the call can be used inline; for example,
	 * setiNum(4) yields 4.
	 */
	public int setiNum(int iNum) {
		this.iNum = iNum;
		return iNum;
	}

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	/**
	 * All fields keep their declared defaults: status 1, isFavourite false, lists an empty list,
	 * the profile permissions -1, and everything else null or 0.
	 */
	public Channel() {

	}

	/**
	 * Sets every field except nvrId, hostSubType and the four smart endpoint fields, which stay
	 * null or 0. List arguments are stored by reference.
	 */
	public Channel(String strId, String strCaption, int iNum,
			String strThumbnailPath, int index, int status,
			boolean isSelect,
			List<AlarmEnable> lists ,Host host,
			String clientSupId,String devSupId,String clientSupIp, int clientSupPort,
			int level,boolean isFavourite,String HostCaption,
			List<Integer> authority,
			int rmtRealplayAuth, int rmtHardplayAuth, int rmtPtzcontrolAuth,
			int rmtTalkAuth, int rmtFrontTalkAuth, int rmtVCAuth,
			String imagePath, String recordFileName,
			Client_DVR_TIME recordStartTime) {
		super();
		this.strId = strId;
		this.strCaption = strCaption;
		this.iNum = iNum;
		this.strThumbnailPath = strThumbnailPath;
		this.index = index;
		this.status = status;
		this.isSelect = isSelect;
		this.lists = lists;
		this.host = host;
		this.clientSupId = clientSupId;
		this.devSupId = devSupId;
		this.clientSupIp = clientSupIp;
		this.clientSupPort =clientSupPort;
		this.level = level;
		this.isFavourite = isFavourite;
		this.HostCaption = HostCaption;
		this.authority = authority;
		this.rmtRealplayAuth = rmtRealplayAuth;
		this.rmtHardplayAuth = rmtHardplayAuth;
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
		this.rmtTalkAuth = rmtTalkAuth;
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
		this.rmtVCAuth = rmtVCAuth;
		this.imagePath = imagePath;
		this.recordFileName = recordFileName;
		this.recordStartTime = recordStartTime;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public void setRmtTalkAuth(int rmtTalkAuth) {
		this.rmtTalkAuth = rmtTalkAuth;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
	}

	public int getRmtVCAuth() {
		return rmtVCAuth;
	}

	public void setRmtVCAuth(int rmtVCAuth) {
		this.rmtVCAuth = rmtVCAuth;
	}

	@Override
	public String toString() {
		// Prints only the identity, display and recording fields; the host, client endpoint,
		// favourite flag and all permission values are left out of the text.
		return "Channel [strId=" + strId + ", strCaption=" + strCaption
				+ ", iNum=" + iNum + ", strThumbnailPath=" + strThumbnailPath
				+ ", index=" + index + ", status=" + status + ", imagePath="
				+ imagePath + ", recordFileName=" + recordFileName
				+ ", recordStartTime=" + recordStartTime + "]";
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getClientSupId() {
		return clientSupId;
	}

	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}


	public String getDevSupId() {
		return devSupId;
	}

	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}
	
	public String getClientSupIp() {
		return clientSupIp;
	}

	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	
	public int getClientSupPort() {
		return clientSupPort;
	}

	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getSmartClientSupIp() {
		return smartClientSupIp;
	}
	
	public void setSmartClientSupIp(String smartClientSupIp) {
		this.smartClientSupIp = smartClientSupIp;
	}
	
	public String getSmartClientSupId() {
		return smartClientSupId;
	}

	public void setSmartClientSupId(String smartClientSupId) {
		this.smartClientSupId = smartClientSupId;
	}

	public int getSmartClientSupPort() {
		return smartClientSupPort;
	}

	public void setSmartClientSupPort(int smartClientSupPort) {
		this.smartClientSupPort = smartClientSupPort;
	}
	public int getSmartPlatformPort() {
		return smartPlatformPort;
	}
	public void setSmartPlatformPort(int smartPlatformPort) {
		this.smartPlatformPort = smartPlatformPort;
	}
	
	/**
	 * Two channels match when their host ids, channel ids, client ids, client IPs and client ports
	 * all agree. For example, channels with the same strId under hosts with ids "A" and "B" are
	 * not equal. Because instanceof is used, an instance of a Channel subclass can equal a plain
	 * Channel.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof Channel){
			Channel c = (Channel)o;
			// Null hosts and ids compare as values: a missing host counts as a null host id.
			return (Objects.equals(c.getHost() == null ? null : c.getHost().getStrId(), this.host == null ? null : this.host.getStrId()) &&
					Objects.equals(c.getStrId(), this.getStrId()) &&//监控点ID
					Objects.equals(c.getClientSupId(), this.clientSupId) &&
					Objects.equals(c.getClientSupIp(), this.clientSupIp) &&
					c.getClientSupPort() == this.clientSupPort);
		}
		// Also reached when o is null, since instanceof is false for null.
		return false;
	}

	/**
	 * Exposes the fixed serialization version, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
