package com.norvario.education.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvario.education.entity.FloatMenuCfg;
import com.norvario.education.utils.FloatBallCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * A ball floating over all apps (an overlay window) that the user can drag. A tap opens its menu
 * of items, or, for a ball made with a custom click, goes to the click listener. Showing it needs
 * the overlay permission, asked for through the permission handler.
 */
public class FloatBallManager {
    public FloatBall floatBall;
    private final Context mContext;
    private final WindowManager windowManager;
    private final FloatBallCfg ballCfg;
    private final FloatMenuCfg menuCfg;
    /** A tap goes to the click listener instead of the menu. */
    private final boolean isCustomClick;
    private final WindowManager.LayoutParams ballParams;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private LinearLayout menu;
    private boolean isShowing;
    private boolean isMenuShowing;
    private IFloatBallPermission permission;
    private OnFloatBallClickListener onFloatBallClickListener;

    public FloatBallManager(Context context, FloatBallCfg ballCfg, FloatMenuCfg menuCfg, boolean isCustomClick) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        this.ballCfg = ballCfg;
        this.menuCfg = menuCfg;
        this.isCustomClick = isCustomClick;
        floatBall = new FloatBall(mContext);
        floatBall.setImageDrawable(ballCfg.mIcon);
        ballParams = overlayParams(ballCfg.mSize, ballCfg.mSize);
        ballParams.gravity = ballCfg.mGravity.mValue;
        ballParams.x = ballCfg.mHideHalfLater ? -ballCfg.mSize / 2 : 0;
        ballParams.y = ballCfg.mOffsetY;
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        return new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
    }

    public void setPermission(IFloatBallPermission permission) {
        this.permission = permission;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        onFloatBallClickListener = listener;
    }

    public FloatBallManager addMenuItem(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    /** Lays out the menu items in a row; each one runs its action when tapped. */
    public void buildMenu() {
        menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (final MenuItem item : menuItems) {
            ImageView icon = new ImageView(mContext);
            icon.setImageDrawable(item.mDrawable);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action();
                }
            });
            menu.addView(icon, new LinearLayout.LayoutParams(menuCfg.mItemSize, menuCfg.mItemSize));
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        if (isShowing) {
            return;
        }
        if (permission != null && !permission.hasFloatBallPermission(mContext)) {
            permission.onRequestFloatBallPermission();
            return;
        }
        windowManager.addView(floatBall, ballParams);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        closeMenu();
        windowManager.removeView(floatBall);
        isShowing = false;
    }

    public void closeMenu() {
        if (isMenuShowing) {
            windowManager.removeView(menu);
            isMenuShowing = false;
        }
    }

    private void openMenu() {
        if (menu == null || menuItems.isEmpty() || isMenuShowing) {
            return;
        }
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = ballParams.gravity;
        params.x = ballParams.x + ballCfg.mSize;
        params.y = ballParams.y;
        windowManager.addView(menu, params);
        isMenuShowing = true;
    }

    private void onBallClick() {
        if (isCustomClick) {
            if (onFloatBallClickListener != null) {
                onFloatBallClickListener.onFloatBallClick();
            }
        } else if (isMenuShowing) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /** The ball itself: its icon, dragged with the finger, a tap without a drag is a click. */
    public class FloatBall extends ImageView {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        public FloatBall(Context context) {
            super(context);
        }

        public void setImageView(Context context, Drawable drawable) {
            setImageDrawable(drawable);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = ballParams.x;
                    startY = ballParams.y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                        // Docked right or bottom, a move right or down makes the offset smaller.
                        int gravity = ballParams.gravity;
                        ballParams.x = (gravity & android.view.Gravity.RIGHT) == android.view.Gravity.RIGHT ? startX - dx : startX + dx;
                        ballParams.y = (gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM ? startY - dy : startY + dy;
                        windowManager.updateViewLayout(this, ballParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        performClick();
                        onBallClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    public interface IFloatBallPermission {
        /** Asks for the permission when showing without it; true when it was asked for. */
        boolean onRequestFloatBallPermission();

        boolean hasFloatBallPermission(Context context);

        void requestFloatBallPermission(android.app.Activity activity);
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
