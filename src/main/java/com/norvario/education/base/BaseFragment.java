package com.norvario.education.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norvario.education.utils.ToastUtils;

/**
 * Fragment 基类：加载框和提示交给所在的页面。
 */
public class BaseFragment extends Fragment {

    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(message);
        }
    }

    public void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }
}
