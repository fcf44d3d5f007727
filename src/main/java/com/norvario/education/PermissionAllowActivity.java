/*
 * Acts as a consent gate shown before login. If consent was already recorded, it starts
 * LoginActivity and finishes before any layout is inflated. Otherwise it shows a checkbox and a
 * text whose protocol part opens StealthPolicyActivity, and the confirm view records consent and
 * moves on to login only while the box is checked.
 */
package com.norvario.education;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

public class PermissionAllowActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips setContentView and binding, which would be wasted on
        // a closing screen.
        if (CommonDatas.getIsPermissionAllow()) {
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_permission_allow_layout);
        ButterKnife.bind(this);
        initializeView();
    }

    private void initializeView() {
        //构建字符串和需要点击的字符串
        String agreement = "已阅读并同意";
        String mProtocol = "《用户服务及隐私协议》";
        // The span covers characters 6 to 17: the six-character lead-in is plain, the
        // eleven-character protocol title is tappable.
        SpannableString spannableString = new SpannableString(agreement + mProtocol);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(PermissionAllowActivity.class.getSimpleName(), "onClick: ");
                startActivity(StealthPolicyActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.menu_color));
            }
        };
        //设置高亮字符串，可点击
        spannableString.setSpan(clickableSpan, agreement.length(), agreement.length() + mProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvProtocol.setText(spannableString);
        //必须加setMovementMethod LinkMovementMethod的getInstance()，否则不能点击
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.tv_agreement)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                // The checkbox is checked before the fast-click test, so the reminder toast shows
                // on every tap while it is unchecked.
                if (!cbAgree.isChecked()) {
                    ToastUtils.showShortToast("请勾选《用户服务及隐私协议》");
                    return;
                }
                if (!Utils.isFastClick()) return;
                CommonDatas.setPermissionAllow();
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

}
