package com.mimezo.app.common.nettest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the byte range startPosition..endPosition of url (an HTTP Range request) into the same
 * place of file, counting the bytes as they come. setFinished(true) stops it. When the file
 * can't be opened the bytes are still read and counted, since the speed is what matters.
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 8 * 1024;
	private URL url;
	private File file;
	private long startPosition;
	private long endPosition;
	private volatile long downloadSize = 0;
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, long startPosition, long endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			in = new BufferedInputStream(conn.getInputStream());
			try {
				raf = new RandomAccessFile(file, "rw");
				raf.seek(startPosition);
			} catch (Exception e) {
				raf = null;
			}
			long total = endPosition - startPosition + 1;
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			while (!finished && downloadSize < total && (len = in.read(buf, 0, BUFFER_SIZE)) != -1) {
				if (raf != null) {
					raf.write(buf, 0, len);
				}
				downloadSize += len;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			finished = true;
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 已下载字节数 */
	public long getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
