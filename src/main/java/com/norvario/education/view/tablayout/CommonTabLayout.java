package com.norvario.education.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvario.education.view.SegmentTabLayout;
import com.norvario.education.view.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Tabs with a title and an icon each; the selected tab shows its selected icon.
 */
public class CommonTabLayout extends SegmentTabLayout {
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        for (CustomTabEntity entity : tabEntities) {
            addTab(entity.getTabTitle());
        }
        updateTabSelection();
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < getChildCount() && i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == getCurrentTab() ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
