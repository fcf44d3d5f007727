/*
 * Activity that inflates a two-option screen and, when the class option is tapped, opens
 * SelectTeacherActivity in place of itself.
 */
package com.norvario.education.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.SelectTeacherActivity;
import com.norvario.education.base.BaseActivity;

public class SelectPreOrClassActivity extends BaseActivity {
    @BindView(R.id.tv_goto_pre)
    TextView mTvGotoPre;
    @BindView(R.id.tv_goto_class)
    TextView mTvGotoClass;
    @BindView(R.id.activity_select_pre_or_class)
    RelativeLayout mActivitySelectPreOrClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pre_or_class);
        // Binding must come after setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_goto_class, R.id.tv_goto_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_goto_class:
                startActivity(new Intent(this, SelectTeacherActivity.class));
                // Finishing right after starting the next screen takes this one off the back
                // stack, so Back from the teacher screen skips it.
                finish();
                break;
            case R.id.tv_goto_pre:
        }
    }


}
