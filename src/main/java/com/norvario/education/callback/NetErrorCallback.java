/*
 * LoadSir callback for the network-error state, shown from R.layout.layout_net_error.
 */
package com.norvario.education.callback;

import com.kingja.loadsir.callback.Callback;
import com.norvario.education.R;

public class NetErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_net_error;
    }
}
