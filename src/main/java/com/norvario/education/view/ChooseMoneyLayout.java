package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Grid of values to choose one from; the chosen value is highlighted and reported with its
 * position.
 */
public class ChooseMoneyLayout extends GridLayout {
    private int[] moneyData = new int[0];
    private int selected = -1;
    private onChoseMoneyListener listener;

    public ChooseMoneyLayout(Context context) {
        this(context, null);
    }

    public ChooseMoneyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setMoneyData(int[] moneyData) {
        this.moneyData = moneyData;
        removeAllViews();
        for (int i = 0; i < moneyData.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(moneyData[i]));
            item.setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.chooseMoney(position, true, ChooseMoneyLayout.this.moneyData[position]);
                    }
                }
            });
            addView(item);
        }
        select(selected);
    }

    public void setDefaultPositon(int position) {
        select(position);
    }

    public void setOnChoseMoneyListener(onChoseMoneyListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == position);
            item.setBackgroundColor(i == position ? 0xff22AD7E : 0xffeeeeee);
            item.setTextColor(i == position ? 0xffffffff : 0xff333333);
        }
    }

    public interface onChoseMoneyListener {
        void chooseMoney(int position, boolean isDefault, int money);
    }
}
