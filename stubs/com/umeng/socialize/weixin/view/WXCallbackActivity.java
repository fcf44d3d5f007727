// Stand-in for Umeng share (com.umeng.socialize, not served; a social-share service that cannot run here):
// the activity WeChat would call back into; nothing calls it here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
