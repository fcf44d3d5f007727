package com.norvario.education.base;

/**
 * 带 Fragment 的页面（主页、课堂页）的基类：加载框、提示和页面跳转同 BaseActivity。
 */
public class BaseFragmentActivity extends BaseActivity {
}
