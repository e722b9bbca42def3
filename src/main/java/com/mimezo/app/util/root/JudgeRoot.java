package com.mimezo.app.util.root;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

import android.content.Context;

/**
 * Root 判断与以 root 身份执行命令. 只使用 Android 上 su 的常见位置.
 */
public class JudgeRoot {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/su/bin/su", "/system/sbin/su" };

	/** su 的路径, 没有时为 null */
	public static String findSu() {
		// Paths are checked in list order, and the first one found wins.
		for (int i = 0; i < SU_PATHS.length; i++) {
			if (new File(SU_PATHS[i]).exists()) {
				return SU_PATHS[i];
			}
		}
		return null;
	}

	/** 以 root 执行命令, 返回其输出; 没有 root 或被拒绝时为 null */
	public static String rootCommand(String command) {
		String su = findSu();
		if (su == null) {
			return null;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(su);
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// "exit" ends the su shell. Without it the output never reaches end of stream and
			// readLine blocks.
			os.writeBytes(command + "\nexit\n");
			os.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			os.close();
			// A nonzero exit code, as when su refuses, gives null even if some output was read.
			return process.waitFor() == 0 ? sb.toString() : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (process != null) {
				// The process is destroyed on every path, including errors.
				process.destroy();
			}
		}
	}

	/** 是否能真正取得 root 权限 (su 授权后 uid 为 0) */
	public boolean hasRootAccess(Context context) {
		String out = rootCommand("id");
		// The output of "id" holds uid=0 only when the command really ran as root.
		return out != null && out.contains("uid=0");
	}
}
