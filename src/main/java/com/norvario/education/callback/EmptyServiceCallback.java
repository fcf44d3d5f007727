/*
 * LoadSir state callback; onCreateView returns R.layout.layout_empty_service for this state.
 */
package com.norvario.education.callback;

import com.kingja.loadsir.callback.Callback;
import com.norvario.education.R;

public class EmptyServiceCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_service;
    }
}
