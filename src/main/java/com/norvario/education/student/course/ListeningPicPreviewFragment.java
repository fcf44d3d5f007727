/*
 * Shows one image in a zoomable PhotoView as a page of the preview pager. newInstance passes the
 * image path and a name through arguments, and Glide loads the image. A tap goes to the host
 * activity to toggle its bars. A long press offers a download that saves the file and asks the
 * media scanner to index it. The host calls turnLeft and turnRight to rotate the image in 90
 * degree steps.
 */
package com.norvario.education.student.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.io.File;
import java.util.UUID;

public class ListeningPicPreviewFragment extends BaseFragment {

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;


    private String path;
    private String stuName;
    private static final String KEY_PATH = "PATH";
    private static final String KEY_NAME = "STUNAME";

    /**
     * Angle in degrees of the last turn; it is never wrapped, so repeated turns keep
     * growing or shrinking it.
     */
    private int CurrentAngle = 0;

    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted rotation presses.
     */
    private int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Set in onAttach, and the cast there requires the host to be ListeningPicPreviewActivity.
     */
    ListeningPicPreviewActivity listeningPicpreviewActivity;


    /**
     * Arguments are kept across fragment recreation, so the path and name are read from them
     * rather than from constructor fields.
     */
    public static ListeningPicPreviewFragment newInstance(String path, String stuName) {

        ListeningPicPreviewFragment fragment = new ListeningPicPreviewFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString(KEY_PATH, path);
        bundle.putString(KEY_NAME, stuName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listening_pic_preview, container, false);
        ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    private void initData() {
        // Hides the system navigation bar each time a page view is created.
        Utils.hideBottomUIMenu(getActivity());
        path = getArguments().getString(KEY_PATH);
        stuName = getArguments().getString(KEY_NAME);
        // The same default drawable shows while loading, on error and for a null path.
        Glide.with(this)
                .load(path)
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(mPhotoView);
    }

    private void initListener() {
        //点击图片时切换标题栏的显示与隐藏
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listeningPicpreviewActivity.onViewTap(view, x, y);
            }
        });

        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("操作");
                String[] item = {"下载图片"};
                // The dialog has a single item, so any choice starts the download.
                builder.setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        OkGo.<File>get(path)
                                .tag(getActivity())
                                .execute(new FileCallback(Constants.DM_TARGET_FOLDER, UUID.randomUUID().toString() + ".jpg") {

                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        ToastUtils.showShortToast("下载成功");
                                        // The scan broadcast lets gallery apps see the saved file.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(response.body());
                                        intent.setData(uri);
                                        getActivity().sendBroadcast(intent);
                                    }
                                });

                    }
                });
                builder.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    public void turnLeft() {
        if (!isFastClick()) {
            return;
        }
        // Steps the stored angle, then applies it. Example: starting from 0, the first left
        // press applies -90, and a right press after it applies 0.
        CurrentAngle = CurrentAngle - 90;
        mPhotoView.setRotationTo(CurrentAngle);

    }

    public void turnRight() {
        if (!isFastClick()) {
            return;
        }
        CurrentAngle = CurrentAngle + 90;
        mPhotoView.setRotationTo(CurrentAngle);
    }

    /**
     * Returns true when at least 500 ms have passed since the previous call; every call resets the
     * timestamp, even a rejected one, so steady rapid presses keep being rejected.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listeningPicpreviewActivity = (ListeningPicPreviewActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending Glide load into the view.
        Glide.clear(mPhotoView);
    }
}
