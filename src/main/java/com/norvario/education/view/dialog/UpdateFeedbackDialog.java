/*
 * Asks the user whether a problem was solved and for a star rating, then hands both to a listener.
 * The view setup runs in onCreate, so the views exist only once the dialog is first shown. The
 * radio group keeps problemSolved in step with the checked button, storing the code string "I02"
 * or "I01". The positive button reports that string together with the rating bar's value. Neither
 * button dismisses the dialog itself, so the listener decides when it closes.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvario.education.R;

public class UpdateFeedbackDialog extends Dialog {
    private String title;
    private String positive;
    private Button positiveBn;
    private Button negtiveBn;
    private TextView titleTv;
    private RadioGroup rg;
    private RadioButton rg_resolved;
    private RadioButton cb_no_solved;
    /**
     * Starts at the code for the resolved button, matching the button that initView checks by
     * default.
     */
    private String problemSolved = "I02";
    private RatingBar ratingbar;
    /**
     * Stays 0 if the star image cannot be decoded, which then gives the rating bar zero height.
     */
    private int starsImgHeight;

    public UpdateFeedbackDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_feedback_dialog_layout);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, because the click listeners are attached to buttons
        // that initView looks up.
        initView();
        refreshView();
        initEvent();

    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick(problemSolved, ratingbar.getRating());
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    public UpdateFeedbackDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UpdateFeedbackDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
    }

    private void initView() {
        positiveBn = (Button) findViewById(R.id.positive);
        negtiveBn = (Button) findViewById(R.id.negtive);
        titleTv = (TextView) findViewById(R.id.title);
        rg_resolved = (RadioButton) findViewById(R.id.rg_resolved);
        cb_no_solved = (RadioButton) findViewById(R.id.cb_no_solved);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        rg = (RadioGroup) findViewById(R.id.rg);
        // The button is checked before the radio group listener is attached, so this change fires
        // no callback; problemSolved already holds the matching code.
        rg_resolved.setChecked(true);
        try {
            Resources res = getContext().getResources();
            // If decodeResource returns null, getHeight throws; the catch logs the exception and
            // starsImgHeight keeps 0.
            Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.feedback_start);
            starsImgHeight = bmp.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Size the rating bar to the height of the star image
        LinearLayout.LayoutParams ratingbarParm = (LinearLayout.LayoutParams) ratingbar.getLayoutParams();
        // The cast above requires the rating bar's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        ratingbarParm.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        ratingbarParm.height = starsImgHeight;
        ratingbar.setLayoutParams(ratingbarParm);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves problemSolved unchanged.
                if (checkedId == R.id.rg_resolved) {
                    problemSolved = "I02";
                }else if(checkedId == R.id.cb_no_solved){
                    problemSolved = "I01";
                }
            }
        });
    }

    public String getPositive() {
        return positive;
    }

    public UpdateFeedbackDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public interface OnClickBottomListener {
        public void onPositiveClick(String problemSolved, float rating);

        public void onNegtiveClick();
    }
}
