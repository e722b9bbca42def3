/*
 * Checks the server for a newer release and offers it to the user. checkUpdate sends the request
 * through HeimiGetDataUtil. The callback compares the version code of the first returned entry
 * with the installed one from PhoneInfoUtil and, when the server's is higher, hands the entry to
 * showUpdataDialog. A forced release starts a DownloadAsyncTask on its URL at once. Otherwise a
 * dialog shows the version and description, and its confirm button starts the same download. The
 * progress dialog opened in onStart is closed in onFinish through the shared UserUtil.
 */
package com.mimezo.app.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.bean.UpData;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HeimiHttpUtil;
import com.mimezo.app.util.inter.CheckUpdataCallBack;
import com.mimezo.app.util.user.PhoneInfoUtil;
import com.mimezo.app.util.user.UpdataData;

import java.util.List;

public class UpdateUtil {
    private Context mContext;
    private UserUtil mUserUtil;
    /**
     * UserUtil is built on the same context and owns the progress dialog that the callbacks open
     * and close.
     */
    public UpdateUtil(Context context){
        this.mContext=context;
        this.mUserUtil=new UserUtil(context);
    }
    /**
     * showFeedback gates all feedback: the progress dialog and every toast. With false, only the update
     * dialog or a forced download can appear.
     */
    public void checkUpdate(final boolean showFeedback) {
        new HeimiGetDataUtil().checkUpdata(new CheckUpdataCallBack() {
            @Override
            public void onSuccess(UpdataData obj) {
                if (obj.getCode() == 200) {
                    List<UpData> datas = obj.getData();
                    if (datas != null && datas.size() > 0) {
                        // Only the first entry is compared; any others are ignored.
                        final UpData upData = datas.get(0);
                        int versionCode = PhoneInfoUtil.getVerCode(mContext);
                        // The server code must be strictly higher: server 12 against installed 12
                        // counts as up to date and at most shows the toast.
                        if (upData.getVersion_code() > versionCode) {
                            showUpdataDialog(upData);
                        } else {
                            if(showFeedback)
                                ToastUtils.showToast(mContext,"已经是最新版");
                        }
                    } else {
                        if(showFeedback)
                            ToastUtils.showToast(mContext,"已经是最新版");
                    }
                } else {
                    // A non-200 code shows the server's detail text, and only when showFeedback is set.
                    if(showFeedback)
                        ToastUtils.showToast(mContext, obj.getDetail());
                }

            }
            @Override
            public void onStart() {
                if (showFeedback)
                    mUserUtil.showProgressDialog("获取新版...");
            }
            @Override
            public void onFinish() {
                if (showFeedback)
                    mUserUtil.closeProgressDialog();
            }
            @Override
            public void onFailure() {
                // A failed request shows the same up-to-date toast as a successful check that
                // finds no newer version.
                if (showFeedback)
                    ToastUtils.showToast(mContext,"已经是最新版");
            }

        });
    }



    /**
     * 更新版本
     *
     */
    private void showUpdataDialog(final UpData upData) {
        // A forced release skips the dialog and downloads even when showFeedback is false.
        if (upData.isForce()) {
            DownloadAsyncTask task=new DownloadAsyncTask(mContext);
            task.execute(HeimiHttpUtil.url(upData.getUrl()));
        } else {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_updata, null);
            TextView updata_des = (TextView) view.findViewById(R.id.tv_updata_content);
            updata_des.setText("最新版本" + upData.getVersion() + "\n" + upData.getDesc());
            TextView btn_cancle= (TextView) view.findViewById(R.id.btn_cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the download task starts.
                    dialog.dismiss();
                    DownloadAsyncTask task=new DownloadAsyncTask(mContext);
                    task.execute(HeimiHttpUtil.url(upData.getUrl()));
                }
            });
            // Touches outside the dialog no longer close it, so it ends through the two buttons or
            // the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();

        }
    }
}
