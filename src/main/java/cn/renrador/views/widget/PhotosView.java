/*
 * Groups PhotoView children and draws them through IRecordView in child order, so later children
 * cover earlier ones. Every child must be a PhotoView, since each access casts it.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.renrador.views.view.IRecordView;

/**
 * 多个PhotoView视图（实现IRecordView接口便于重绘操作）
 */
public class PhotosView extends RelativeLayout implements IRecordView {

    public PhotosView(Context context) {
        super(context);
    }

    @Override
    public void onRecordDraw(Canvas canvas, float scale) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            PhotoView child = (PhotoView) getChildAt(i);
            if (child != null) {
                child.onRecordDraw(canvas, scale);
            }
        }
    }

    /**
     * 查找相应标识的PhotoView
     * @param tag 标识
     * @return null为没有找到
     */
    public PhotoView containsTag(String tag){
        PhotoView view = null;
        if(!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Does not stop at the first match, so with duplicate tags the last matching child
                // is returned.
                if (tag.equals(child.getTag())) {
                    view = (PhotoView) child;
                }
            }
        }
        return view;
    }

    public void disposePhotos(){
        while(getChildCount() > 0){
            PhotoView view = (PhotoView)getChildAt(0);
            // Each bitmap is released before removal. Index 0 is taken every time because removal
            // shifts the rest down.
            view.release();//释放图片等耗资源数据
            removeView(view);
        }
    }
}
