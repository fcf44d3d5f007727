package com.norvario.education.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvario.education.R;
import com.norvario.education.view.dialog.BottomButtonDialog;

import java.util.ArrayList;

/**
 * Picks the micro-lesson package to move a recording to, from the teacher's packages.
 */
public class MicroMoveDialog extends BottomButtonDialog<MicroMoveDialog, MicroMoveDialog.OnClickBottomListener> {
    private ArrayList<Integer> packageIdList = new ArrayList<>();
    private ArrayList<String> packageNameList = new ArrayList<>();
    private RadioGroup radioGroup;

    public MicroMoveDialog(Context context) {
        super(context, R.layout.dialog_choose);
    }

    public MicroMoveDialog setPackageIdList(ArrayList<Integer> packageIdList) {
        this.packageIdList = packageIdList;
        return this;
    }

    public MicroMoveDialog setPackageNameList(ArrayList<String> packageNameList) {
        this.packageNameList = packageNameList;
        return this;
    }

    @Override
    protected void initView() {
        radioGroup = new RadioGroup(getContext());
        for (int i = 0; i < packageNameList.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(packageNameList.get(i));
            radioGroup.addView(button);
        }
        if (!packageNameList.isEmpty()) {
            radioGroup.check(1);
        }
        ((LinearLayout) findViewById(R.id.content)).addView(radioGroup);
    }

    /** The id of the chosen package, 0 when there is none. */
    public int getToPackageId() {
        int index = radioGroup == null ? -1 : radioGroup.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < packageIdList.size() ? packageIdList.get(index) : 0;
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
