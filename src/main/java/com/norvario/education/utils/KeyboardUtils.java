/*
 * Shows, hides and toggles the soft keyboard through the InputMethodManager obtained from a view's
 * context. It can also stop an EditText from raising the keyboard on focus. The keyboard methods
 * do nothing when no InputMethodManager is returned.
 */
package com.norvario.education.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardUtils {
    private static final String TAG = "KeyboardUtils";

    /**
     * 显示切换键盘
     */
    public static void showKeyboard(View view) {
        Log.i(TAG, "showKeyboard: ");
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Requesting focus first lets showSoftInput target this view.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        Log.i(TAG, "hideKeyboard: ");
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the window token, so any view attached to the same window serves.
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 强制、切换键盘显示、隐藏
     */
    public static void toggleSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The view only supplies the Context; the toggle is not tied to this view.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * 设置EditText不弹出键盘，由外面自行控制
     */
    public static void hideSoftInputMethod(Activity activity, EditText editText) {
        // The window-level hidden mode is set first, and the per-field setting below is applied on
        // top of it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        // Picks the setter by API level: 16 and above use setShowSoftInputOnFocus, and 14 or 15
        // use setSoftInputShownOnFocus, e.g. SDK 15 resolves to setSoftInputShownOnFocus. Below
        // 14, methodName stays null.
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                // Only a missing method falls back to TYPE_NULL. Access, argument and invocation
                // failures are just printed, which leaves the field unchanged.
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
