package com.norvario.education.base;

import com.norvario.education.entity.AwardBean;
import com.norvario.education.view.AwardDialog;

/**
 * 带 Fragment 的页面（主页、课堂页）的基类：加载框、提示和页面跳转同 BaseActivity。
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * 新的加减分协议（AwardNew）：弹出加减分框，两秒后自己关闭。
     */
    public void showAwardDialog(AwardBean awardBean) {
        if (!isFinishing()) {
            new AwardDialog(this, awardBean).show();
        }
    }
}
