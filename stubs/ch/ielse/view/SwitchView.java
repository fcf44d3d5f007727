// Stand-in for SwitchView (ch.ielse.view, not served): an on/off switch drawn as a track and a knob;
// a click turns it over before the OnClickListener hears of it.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        rect.set(0, 0, getWidth(), height);
        paint.setColor(opened ? 0xFF4EBB7F : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float radius = height / 2 - 2;
        canvas.drawCircle(opened ? getWidth() - height / 2 : height / 2, height / 2, radius, paint);
    }
}
