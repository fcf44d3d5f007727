package com.norvario.education.callback;

import com.kingja.loadsir.callback.Callback;
import com.norvario.education.R;

/**
 * LoadSir state whose view is inflated from layout_loading (the default state while a page loads).
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }
}
