// Stand-in for LoadSir's LoadLayout (not served): a FrameLayout put in the place of the registered
// target; it shows either the target (success) or the view of one callback.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final View content;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadLayout(Context context, View content, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.content = content;
        this.onReloadListener = onReloadListener;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback);
    }

    void showSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSuccess();
                }
            });
            return;
        }
        for (View view : views.values()) {
            view.setVisibility(GONE);
        }
        content.setVisibility(VISIBLE);
    }

    void showCallback(final Class<? extends Callback> callbackClass) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCallback(callbackClass);
                }
            });
            return;
        }
        View shown = views.get(callbackClass);
        if (shown == null) {
            Callback callback = callbacks.get(callbackClass);
            if (callback == null) {
                try {
                    callback = callbackClass.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("The Callback (" + callbackClass.getName() + ") is nonexistent.", e);
                }
                callbacks.put(callbackClass, callback);
            }
            shown = callback.createView(getContext(), this);
            shown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            views.put(callbackClass, shown);
            addView(shown, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        content.setVisibility(GONE);
        for (View view : views.values()) {
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
    }
}
