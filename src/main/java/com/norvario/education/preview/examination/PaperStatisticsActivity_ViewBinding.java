/*
 * Binds ll_back in PaperStatisticsActivity to its field and routes its clicks to onViewClicked
 * through DebouncingOnClickListener. The one-argument constructor searches the window's decor
 * view. unbind clears the field and the listener, and throws if it is called a second time.
 */
package com.norvario.education.preview.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PaperStatisticsActivity_ViewBinding implements Unbinder {
    private PaperStatisticsActivity target;

    /**
     * This field is kept only so unbind can detach the click listener.
     */
    private View view2131297125;

    @UiThread
    public PaperStatisticsActivity_ViewBinding(PaperStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaperStatisticsActivity_ViewBinding(final PaperStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails with the quoted message if ll_back is missing from the layout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        view2131297125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaperStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.ll_back = null;

        view2131297125.setOnClickListener(null);
        view2131297125 = null;
    }
}
