package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.norvario.education.R;
import com.norvario.education.utils.CommonDatas;

import java.io.File;

/**
 * Tells of a newer version of the app: its version, title and what changed. "立即更新" downloads
 * the package (in the classroom from the classroom controller's files, elsewhere from the
 * download address) and opens the installer; a forced update cannot be put off.
 */
public class UpdateAPPDialog {
    private String downloadUrl;
    private boolean isForce;
    private boolean isOnline;
    private String uploadTitle;
    private String uploadDetail;
    private String currentVersion;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setUploadTitle(String uploadTitle) {
        this.uploadTitle = uploadTitle;
    }

    public void setUploadDetail(String uploadDetail) {
        this.uploadDetail = uploadDetail;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Dialog initUpdateAPPDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_update_app);
        dialog.setCancelable(!isForce);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.title)).setText("发现新版本 V" + currentVersion);
        final TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText((uploadTitle == null ? "" : uploadTitle + "\n") + (uploadDetail == null ? "" : uploadDetail));
        final TextView positive = (TextView) dialog.findViewById(R.id.positive);
        TextView negtive = (TextView) dialog.findViewById(R.id.negtive);
        negtive.setVisibility(isForce ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.column_line).setVisibility(isForce ? View.GONE : View.VISIBLE);
        negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positive.setEnabled(false);
                String url = downloadUrl;
                if (isOnline) {
                    url = CommonDatas.getLocalHost() + "file/" + Uri.parse(downloadUrl).getLastPathSegment();
                }
                OkGo.<File>get(url).tag(activity).execute(new FileCallback() {
                    @Override
                    public void downloadProgress(Progress progress) {
                        positive.setText("下载中 " + (int) (progress.fraction * 100) + "%");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        dialog.dismiss();
                        install(activity, response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        positive.setEnabled(true);
                        positive.setText("下载失败，重试");
                    }
                });
            }
        });
        return dialog;
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
