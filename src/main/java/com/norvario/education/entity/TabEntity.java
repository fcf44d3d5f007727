package com.norvario.education.entity;

import com.norvario.education.view.tablayout.listener.CustomTabEntity;

/**
 * 只有标题、没有图标的标签
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
