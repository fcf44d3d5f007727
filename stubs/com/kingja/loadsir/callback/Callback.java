// Stand-in for LoadSir's Callback (not served): one page state (loading, empty, error ...) whose view
// is inflated from the layout onCreateView() names; a click on it asks the OnReloadListener to reload.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    protected abstract int onCreateView();

    /** The state's view, inflated into the load layout that shows it. */
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
