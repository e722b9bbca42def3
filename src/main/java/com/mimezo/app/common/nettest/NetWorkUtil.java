/*
 * Measures download speed by fetching one file in five parallel byte ranges. netTest starts a
 * DownloadTask thread that sizes the file, launches a FileDownloadThread per range and each second
 * sums their progress into hasDowned. A 100 ms timer turns that total into speeds for loading, and
 * a 1 s timer either ends with over(true) after ten seconds without data or counts ten seconds
 * down once data flows and ends with over(false). cancelTimer stops both timers and the range
 * threads.
 */
package com.mimezo.app.common.nettest;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import com.mimezo.app.util.constant.HeiMiUrlConstants;
import com.mimezo.app.util.http.HeimiHttpUtil;

public class NetWorkUtil {
	private DownloadTask mDownloadTask;
	private final String mFileDir = "/sdcard/wifimanagerdownload/";
	private final String mFileName = "agageaeaergaytytytyuiyu.zip";
	
	private boolean isDowning;
	private Timer mMoniterTimer, mDownloadTimer;
	private FileDownloadThread fdt;
	private FileDownloadThread[] fds;
	private TimerTask mMoniterTimerTask, mDownloadTimerTask;
	private int mConnectTimer;
	private int mMoniterCount = 0;
	private int mCount;
	private double totalSpeed;
	private double mAveSpeed = 0;
	private double mNowSpeed = 0;
	private double hasDowned = 0;
	private int fileSize = 0;
	
	private void startLoading(final DownLoadListener downLoadListener) {
		mDownloadTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isDowning) {//测速开始，就没有问题。
					return;
				}
				if (hasDowned == 0) {
					return;
				}
			
				mCount++;
				// hasDowned is in bytes and each tick is 100 ms, so mCount/10 is the seconds since
				// data first appeared; e.g. 512000 bytes after 20 ticks gives 512000*10/1024/20 =
				// 250 KB/s.
				mNowSpeed = hasDowned * 10 / 1024 / mCount;
				totalSpeed += mNowSpeed;
				if (mCount % 10 == 0) {
					mAveSpeed = totalSpeed / mCount;
				}
				
				//回调实时速度和平均速度。
				downLoadListener.loading((int)mNowSpeed, (int)mAveSpeed);
			}
		};
		mDownloadTimer = new Timer();
		mDownloadTimer.schedule(mDownloadTimerTask, 0L, 100L);
	}
	
	/**
	 * 开始测速
	 * @param listener
	 */
	public void netTest(final DownLoadListener listener) {
		startConnect();
		
		listener.begin();
		startLoading(listener);
		
		mMoniterTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Counts seconds without data; it is reset on every tick that sees data, so it
				// reaches 10 only if no bytes ever arrive.
				mConnectTimer++;
				if (mConnectTimer >= 10) {
					cancelTimer();
					deleteFile();
					listener.over(true);
				}
				
				if (!isDowning) {
					return;
				}
				
				//还没有下载到数据。
				if (hasDowned == 0) {
					return;
				}
				
				//已有数据，开始倒计时。
				mMoniterCount++;
				mConnectTimer = 0;
				// The first tick with data reports 9 and the tenth reports 0, then the test ends
				// normally.
				listener.time(10 - mMoniterCount);
				if (mMoniterCount >= 10) {
					cancelTimer();
					deleteFile();
					listener.over(false);
				}
			}
		};
		mMoniterTimer = new Timer();
		mMoniterTimer.schedule(mMoniterTimerTask, 0L, 1000L);
	}
	
	private void deleteFile() {
		File f = new File(mFileDir + mFileName);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 结束测速
	 */
	public void cancelTimer() {
		if (mMoniterTimerTask != null) {
			mMoniterTimerTask.cancel();
			mMoniterTimerTask = null;
		}
		
		if (mMoniterTimer != null) {
			mMoniterTimer.cancel();
			mMoniterTimer = null;
		}

		if (mDownloadTimer != null) {
			mDownloadTimer.cancel();
			mDownloadTimer = null;
		}

		if (mDownloadTimerTask != null) {
			mDownloadTimerTask.cancel();
			mDownloadTimerTask = null;
		}
		
		// Marking each range thread finished also lets DownloadTask's polling loop see every range
		// done and exit.
		if (mDownloadTask != null) {
			if (fds != null) {
				for(FileDownloadThread fileThread : fds) {
					if (fileThread != null) {
						fileThread.setFinished(true);
					}
				}
			}
			
			mDownloadTask = null;
		}
	}
	
	/**
	 * 连接
	 */
	private void startConnect() {
		mDownloadTask = new DownloadTask(HeimiHttpUtil.url(HeiMiUrlConstants.SPEED_TEST_URL), 5, mFileDir + mFileName);
		mDownloadTask.start();
	}
	
	/**
	 * 下载
	 *
	 */
	public class DownloadTask extends Thread {
		String urlStr;
		String fileName;
		String threadNo;
		URLConnection conn;
		private int threadNum = 5;
		private int blockSize; //每条线程下载的大小
		private int downloadSizeMore; //不能被整除的部分
		
		public DownloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr; 
			this.threadNum = threadNum;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			// Allocated before connecting so cancelTimer can walk it at once; slots stay null
			// until their thread starts, hence the null check there.
			fds = new FileDownloadThread[threadNum];
			try {
				isDowning = false;
				URL url = new URL(urlStr); //根据URL地址创建URL对象。
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				// Opening the stream sends the request; if it fails, the exception skips isDowning
				// = true, so both timers keep returning early and the monitor ends with
				// over(true).
				urlConn.getInputStream(); //打开到此 URL 引用的资源的通信链接（如果尚未建立这样的连接）。
				isDowning = true;
				fileSize = urlConn.getContentLength();
				urlConn.disconnect();
				// E.g. 1003 bytes over 5 threads gives ranges 0-199 up to 800-999 and a remainder
				// of 3 bytes that no range covers.
				this.blockSize = fileSize / threadNum; //每条线程下载的大小
				this.downloadSizeMore = (fileSize % threadNum); //不能被整除的部分

				File dir = new File(mFileDir);
				if(!dir.exists()){
					dir.mkdir();
				}
				
				//初始化N个线程，每个线程下载一部分数据
				File file = new File(fileName);
				for (int i = 0; i < threadNum; i++){
					//开始值,结束值.
						fdt = new FileDownloadThread(url, file, i * blockSize, (i + 1) * blockSize - 1);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				while (!finished) {
					//先把整除的余数搞定
					//可能要漏掉几个字节
					hasDowned = downloadSizeMore;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						hasDowned += fds[i].getDownloadSize();
						//只要有一个未完成
						if (!fds[i].isFinished()) {
							finished = false;
						}
					}
					
					// hasDowned changes only once a second, so between updates the 100 ms sampler
					// divides the same byte count by a growing tick count.
					Thread.sleep(1000);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 监听下载
	 * 开始下载，下载中，下载结束
	 *
	 */
	public interface DownLoadListener {
		/**
		 * 开始
		 */
		void begin();
		
		/**
		 * 过程中返回参数：实时的速度，总体的平均速度。(k/s)
		 * @param timespeed 实时速度
		 * @param globespeed 总平均速度
		 */
		void loading(long timespeed, long globespeed);
		
		/**
		 * 结束
		 * @param overtime 是否因连接超时而结束
		 */
		void over(boolean overtime);

		/**
		 * 剩余时间
		 * @param time 剩余时间
		 */
		void time(int time);
	}
}
