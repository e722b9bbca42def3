/*
 * Carries out update actions sent through startService: the install action opens the system
 * package installer on the APK named by the "file_path" extra, the clean action deletes that file,
 * and the cancel action does nothing. It cannot be bound, and any exception, including a missing
 * intent or action, is caught and printed.
 */
package com.mimezo.app.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;

public class DownloadApkService extends Service {
    public static final String ACTION_INSTALL = "cn.WiFiManager.android.app.service.BVDownloadApkService.ACTION_INSTALL";
    public static final String ACTION_CANCEL  = "cn.WiFiManager.android.app.service.BVDownloadApkService.ACTION_CANCEL";
    public static final String ACTION_CLEAN   = "cn.WiFiManager.android.app.service.BVDownloadApkService.ACTION_CLEAN";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String action = intent.getAction();
            // A null intent or a null action throws here and lands in the catch below, so the
            // service then does nothing.
            if (action.equals(ACTION_INSTALL)) {
                String file_path = intent.getStringExtra("file_path");
                if (file_path == null || file_path.isEmpty()) {return super.onStartCommand(intent, flags, startId);}
                Intent intent_t = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the installer activity is started from a Service,
                // not from an Activity.
                intent_t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_t.setAction(Intent.ACTION_VIEW);
                // The installer reads the APK through the app's FileProvider.
                intent_t.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws if the file lies outside the paths the provider exposes;
                // that exception is also caught below.
                intent_t.setDataAndType(FileProvider.getUriForFile(this, "com.mimezo.app.fileprovider", new File(file_path)),
                        "application/vnd.android.package-archive");
                startActivity(intent_t);
            }
            else if (action.equals(ACTION_CANCEL)) {

            }
            else if (action.equals(ACTION_CLEAN)) {
                String file_path = intent.getStringExtra("file_path");
                if (file_path == null || file_path.isEmpty()) {return super.onStartCommand(intent, flags, startId);}
                File t_file = new File(file_path);
                if (t_file.exists()) {
                    t_file.delete();
                }
            }
        }catch (Exception e) {e.printStackTrace();}
        return super.onStartCommand(intent,flags,startId);
    }
}
