package com.mimezo.app.util.discovery;

import java.io.Serializable;

/**
 * A host found on the LAN. A hardware address of all zeros means it is not known.
 */
public class HostBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 为网关, 1 为其他设备 */
	public int deviceType = 1;
	public int position = 0;
	/** 探测超时(毫秒) */
	public int responseTime = 0;
	public String ipAddress = null;
	/**
	 * Stays NOMAC until a scan finds a MAC for a live host.
	 */
	public String hardwareAddress = HardwareAddress.NOMAC;
}
