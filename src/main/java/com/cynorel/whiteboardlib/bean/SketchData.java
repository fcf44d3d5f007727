package com.cynorel.whiteboardlib.bean;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 一块白板的内容：底图和按先后记录的笔画（含橡皮擦除）。
 * 答题页缓存它，再次打开白板时接着画。
 */
public class SketchData {
    public PhotoRecord photoRecord;
    public List<StrokeRecord> strokeRecordList = new ArrayList<>();

    public static class StrokeRecord {
        public final Path path = new Path();
        public final Paint paint;

        public StrokeRecord(Paint paint) {
            this.paint = new Paint(paint);
        }
    }
}
