// Stand-in for PlayPauseView (com.freedom.lauzy.playpauseviewlib, not served): a round button showing
// a play triangle or pause bars; a click turns it over and tells the PlayPauseListener.
package com.freedom.lauzy.playpauseviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private PlayPauseListener playPauseListener;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public boolean performClick() {
        if (playing) {
            pause();
            if (playPauseListener != null) {
                playPauseListener.pause();
            }
        } else {
            play();
            if (playPauseListener != null) {
                playPauseListener.play();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        paint.setColor(0xFF3FA9F5);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float left = getWidth() / 2f - size / 6;
        float top = getHeight() / 2f - size / 5;
        if (playing) {
            canvas.drawRect(left, top, left + size / 9, top + size * 2 / 5, paint);
            canvas.drawRect(left + size * 2 / 9, top, left + size / 3, top + size * 2 / 5, paint);
        } else {
            path.reset();
            path.moveTo(left, top);
            path.lineTo(left, top + size * 2 / 5);
            path.lineTo(left + size / 3, getHeight() / 2f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public interface PlayPauseListener {
        void play();

        void pause();
    }
}
