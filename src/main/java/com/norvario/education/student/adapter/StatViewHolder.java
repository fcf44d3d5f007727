/*
 * Plain view holder that passes its item view unchanged to BaseViewHolder.
 */
package com.norvario.education.student.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class StatViewHolder extends BaseViewHolder {
    public StatViewHolder(View view) {
        super(view);
    }
}
