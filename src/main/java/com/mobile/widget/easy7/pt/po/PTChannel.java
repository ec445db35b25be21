package com.mobile.widget.easy7.pt.po;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.Objects;

/**
 * Channel entry that also records the stream forwarding server it belongs to, the device it
 * belongs to, its Host and its area level.
 */
public class PTChannel extends Channel {

	private static final long serialVersionUID = 1L;

	/** 所属码流转发服务器 **/
	private String clientSupId;
	/** 所属设备Id **/
	private String devSupId;
	/** 码流转发服务器Ip **/
	private String clientSupIp;
	/** 码流转发服务器Port **/
	private int clientSupPort;

	private Host host;

	/** 区域层次等级 **/
	private int level;

	/**
	 * @return the host
	 */
	public Host getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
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

	@Override
	public boolean equals(Object o) {
		if (o instanceof PTChannel) {
			PTChannel ptChannel = (PTChannel) o;
			// Equal when host strId, channel strId, forwarding server id, IP and port all match;
			// devSupId and level are not compared. Null hosts and ids compare as values: a missing
			// host counts as a null host id.
			if (Objects.equals(ptChannel.getHost() == null ? null : ptChannel.getHost().getStrId(), this.host == null ? null : this.host.getStrId())
					&& Objects.equals(ptChannel.getStrId(), this.getStrId())
					&& Objects.equals(ptChannel.getClientSupId(), this.clientSupId)
					&& Objects.equals(ptChannel.getClientSupIp(), this.clientSupIp)
					&& ptChannel.getClientSupPort() == this.clientSupPort) {
				return true;
			}
		}
		return false;
	}

}
