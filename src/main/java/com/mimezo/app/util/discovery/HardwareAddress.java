package com.mimezo.app.util.discovery;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Looks up a LAN host's MAC address in the kernel's ARP table.
 */
public class HardwareAddress {

	public static final String NOMAC = "00:00:00:00:00:00";
	private static final String ARP_TABLE = "/proc/net/arp";

	/**
	 * The MAC ("aa:bb:cc:dd:ee:ff") the ARP table holds for ip, or NOMAC.
	 */
	public static String getHardwareAddress(String ip) {
		String mac = NOMAC;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE), 8 * 1024);
			String line;
			// 每行: IP address, HW type, Flags, HW address, Mask, Device
			while ((line = reader.readLine()) != null) {
				// Columns are split on any run of whitespace, so padded columns still line up by
				// index.
				String[] cols = line.trim().split("\\s+");
				if (cols.length >= 4 && ip.equals(cols[0])
						&& cols[3].matches("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}")) {
					mac = cols[3].toLowerCase();
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
}
