/*
 * Binds views from a source hierarchy into the fields of a FloatTimer instance and sends clicks on
 * ten of them to its single onViewClicked method; unbind reverses this. The constructor resolves
 * each id in turn and throws on the first view that is missing or of the wrong type, so it never
 * returns a partly built binding. The clickable views are remembered in this object's fields, and
 * unbind first nulls all eighteen target fields and then detaches the ten listeners. Construct it
 * on the UI thread and unbind at most once, because a second unbind throws.
 */
package com.norvario.education.floatballutil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.wheel.WheelView;

public class FloatTimer_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value here marks the binding as already
     * released.
     */
    private FloatTimer target;

    /**
     * There is one field per clickable view, kept only so unbind can clear its listener. Adding a
     * clickable view means adding a field here, setting it in the constructor and clearing it in
     * unbind, or its listener stays attached.
     */
    private View viewTimer;
    private View viewTimerDown;
    private View viewTimerStart;
    private View viewTimerPause;
    private View viewTimerReload;
    private View viewTimerDownStart;
    private View viewTimerDownReload;
    private View viewClose;
    private View viewExampleFunction;
    private View viewRollcallNarrow;

    /**
     * Must run on the UI thread since it reads views and installs listeners. The target is final
     * so every anonymous listener can capture it.
     */
    @UiThread
    public FloatTimer_ViewBinding(final FloatTimer target, View source) {
        this.target = target;

        View view;
        // The description names the target field (btnTimer), not the id (tv_timer). It appears
        // only in the exception message when the lookup or the TextView cast fails.
        view = Utils.findRequiredView(source, R.id.tv_timer, "field 'btnTimer' and method 'onViewClicked'");
        target.btnTimer = Utils.castView(view, R.id.tv_timer, "field 'btnTimer'", TextView.class);
        viewTimer = view;
        // All ten listeners call the same onViewClicked, so any new clickable id must also be
        // handled there. The debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_timer_down, "field 'btnTimerDown' and method 'onViewClicked'");
        target.btnTimerDown = Utils.castView(view, R.id.tv_timer_down, "field 'btnTimerDown'", TextView.class);
        viewTimerDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.timer_start, "field 'timerStart' and method 'onViewClicked'");
        target.timerStart = Utils.castView(view, R.id.timer_start, "field 'timerStart'", TextView.class);
        viewTimerStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.timer_pause, "field 'timerPause' and method 'onViewClicked'");
        target.timerPause = Utils.castView(view, R.id.timer_pause, "field 'timerPause'", TextView.class);
        viewTimerPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.timer_reload, "field 'timerReload' and method 'onViewClicked'");
        target.timerReload = Utils.castView(view, R.id.timer_reload, "field 'timerReload'", TextView.class);
        viewTimerReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Views without click handling use findRequiredViewAsType, which looks up and casts in one
        // step and keeps no reference in this object.
        target.rlTimer = Utils.findRequiredViewAsType(source, R.id.rl_timer, "field 'rlTimer'", LinearLayout.class);
        target.chronometerDown = Utils.findRequiredViewAsType(source, R.id.chronometer_down, "field 'chronometerDown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timer_down_start, "field 'timerDownStart' and method 'onViewClicked'");
        target.timerDownStart = Utils.castView(view, R.id.timer_down_start, "field 'timerDownStart'", TextView.class);
        viewTimerDownStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.timer_down_reload, "field 'timerDownReload' and method 'onViewClicked'");
        target.timerDownReload = Utils.castView(view, R.id.timer_down_reload, "field 'timerDownReload'", TextView.class);
        viewTimerDownReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rlTimerDown = Utils.findRequiredViewAsType(source, R.id.rl_timer_down, "field 'rlTimerDown'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.timepickerlin = Utils.findRequiredViewAsType(source, R.id.timepickerlin, "field 'timepickerlin'", LinearLayout.class);
        // wv_month and wv_day are bound from the ids month and day, and the layout must declare
        // them as WheelView or the cast throws.
        target.wv_month = Utils.findRequiredViewAsType(source, R.id.month, "field 'wv_month'", WheelView.class);
        target.wv_day = Utils.findRequiredViewAsType(source, R.id.day, "field 'wv_day'", WheelView.class);
        target.hours = Utils.findRequiredViewAsType(source, R.id.hours, "field 'hours'", TextView.class);
        view = Utils.findRequiredView(source, R.id.example_function, "field 'example_function' and method 'onViewClicked'");
        target.example_function = Utils.castView(view, R.id.example_function, "field 'example_function'", ImageView.class);
        viewExampleFunction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // This id is also bound in FloatNaming_ViewBinding. Each lookup searches only the source
        // passed to this constructor.
        view = Utils.findRequiredView(source, R.id.btn_rollcall_narrow, "field 'btnRollcallNarrow' and method 'onViewClicked'");
        target.btnRollcallNarrow = Utils.castView(view, R.id.btn_rollcall_narrow, "field 'btnRollcallNarrow'", ImageView.class);
        viewRollcallNarrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be nulled before any clearing, so a repeated unbind
        // throws at the null check instead of touching released views.
        FloatTimer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these eighteen fields releases the target's references into the view hierarchy;
        // the target must not read them after unbind.
        target.btnTimer = null;
        target.btnTimerDown = null;
        target.timerStart = null;
        target.timerPause = null;
        target.timerReload = null;
        target.rlTimer = null;
        target.chronometerDown = null;
        target.timerDownStart = null;
        target.timerDownReload = null;
        target.rlTimerDown = null;
        target.btnClose = null;
        target.timepickerlin = null;
        target.wv_month = null;
        target.wv_day = null;
        target.hours = null;
        target.example_function = null;
        target.btnRollcallNarrow = null;
        target.llTime = null;

        // The listeners capture the target, so clearing them keeps clicks from reaching
        // onViewClicked once its fields are null and drops the views' reference to the target.
        // Every field here is non-null, because a constructor that returned set all ten.
        viewTimer.setOnClickListener(null);
        viewTimer = null;
        viewTimerDown.setOnClickListener(null);
        viewTimerDown = null;
        viewTimerStart.setOnClickListener(null);
        viewTimerStart = null;
        viewTimerPause.setOnClickListener(null);
        viewTimerPause = null;
        viewTimerReload.setOnClickListener(null);
        viewTimerReload = null;
        viewTimerDownStart.setOnClickListener(null);
        viewTimerDownStart = null;
        viewTimerDownReload.setOnClickListener(null);
        viewTimerDownReload = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewExampleFunction.setOnClickListener(null);
        viewExampleFunction = null;
        viewRollcallNarrow.setOnClickListener(null);
        viewRollcallNarrow = null;
    }
}
