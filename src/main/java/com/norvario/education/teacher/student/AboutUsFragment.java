/*
 * Shows an about screen with the app version and one action button whose caption comes from the
 * title passed to the constructor. The title is kept in the saved-state Bundle under KEY_TITLE and
 * read back in onCreate, because a recreated fragment is built through the empty constructor and
 * would otherwise have no title. Confirming the action posts an EventBusMsg with code 1003.
 * Tapping the web icon downloads an APK from the local host and opens the system installer on it.
 */
package com.norvario.education.teacher.student;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class AboutUsFragment extends Fragment {


    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.iv_web)
    ImageView mIvWeb;
    @BindView(R.id.back)
    TextView back;

    /**
     * Caption for the exit button and part of its confirmation prompt; it is null when the
     * fragment is created through the empty constructor with no saved state.
     */
    private String title;
    private static final String KEY_TITLE = "TITLE";

    /**
     * Needed so the framework can recreate the fragment; in that case the title comes from the
     * Bundle in onCreate.
     */
    public AboutUsFragment() {
    }

    public AboutUsFragment(String title) {
        this.title = title;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the title across configuration changes; the Bundle restore
        // below covers recreation from saved state.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_us_fragment, container, false);
        ButterKnife.bind(this, view);
        mTvVersion.setText(Utils.getLocalVersionName());
        // The back control is hidden here, so its click case below runs only if the control is
        // made visible again.
        back.setVisibility(View.GONE);
        btnExit.setText(title);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Removes the fragment tagged "aboutUs" from this fragment's manager, so it must have been
     * added under that tag. commit() applies the removal asynchronously.
     */
    public void closeAboutUs() {

        FragmentManager fragmentManager = getFragmentManager();
        Fragment aboutUs = fragmentManager.findFragmentByTag("aboutUs");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(aboutUs);
        transaction.commit();

    }


    @OnClick({R.id.back, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:

                FragmentManager fragmentManager = getFragmentManager();
                Fragment aboutUs = fragmentManager.findFragmentByTag("aboutUs");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(aboutUs);
                transaction.commit();

                break;
            case R.id.btn_exit:
                // Without a host activity there is no context for the dialog, so the click is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("确认" + title + "吗？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming only posts message code 1003 with no payload on the
                                // default EventBus; cancelling just closes the dialog.
                                EventBusMsg msg = new EventBusMsg(1003, null);
                                EventBus.getDefault().post(msg);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
        }
    }

    @OnClick({R.id.iv_web, R.id.rl})  //iv_web从平台下载安装包
    public void onViewClicked2(View view) {
        switch (view.getId()) {

            case R.id.iv_web:
                // Sends a GET to the local host base URL plus a fixed APK path. OkGo's
                // FileCallback saves the response body to a file and hands that file to onSuccess.
                OkGo.<File>get(CommonDatas.getLocalHost() + "/file/gaofenyun.apk")

                        .execute(new FileCallback() {
                            // Shows the host's loading indicator; the cast requires the host
                            // activity to be a BaseActivity.
                            @Override
                            public void onStart(Request<File, ? extends Request> request) {
                                super.onStart(request);
                                ((BaseActivity) getActivity()).showLoading();
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                // Logs the download fraction, which runs from 0 to 1.
                                LogUtils.d(progress.fraction);

                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri apkUri = FileProvider.getUriForFile(
                                            getContext(),
                                            getActivity().getApplicationContext().getPackageName() + ".provider",
                                            response.body());
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                } else {
                                    Uri fileUri = Uri.fromFile(response.body());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                }
                                startActivity(intent);

                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<File> response) {
                                super.onError(response);
                                // Logs the failure's exception message to file and hides the
                                // loading indicator if the fragment is still attached.
                                LogUtils.files(response.getException().getMessage());
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).hideLoading();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // OkGo calls onFinish after both success and error, so this is
                                // where the loading indicator is hidden after a successful
                                // download.
                                super.onFinish();
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).hideLoading();
                                }
                            }
                        });
                break;
        }
    }
}
