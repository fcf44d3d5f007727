package cn.renrador.views.view;

import android.graphics.Canvas;

/**
 * 可录制的视图：把当前内容按比例画到录制画布上
 */
public interface IRecordView {

    void onRecordDraw(Canvas canvas, float scaleSize);
}
