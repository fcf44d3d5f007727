/*
 * Activity that adds nothing to the Umeng social library's WXCallbackActivity and inherits all of
 * its callback handling.
 */
package com.norvario.education.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
