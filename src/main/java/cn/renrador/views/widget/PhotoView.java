/*
 * Shows one editable bitmap at position (mX + mOffsetX, mY + mOffsetY). In edit mode, one finger
 * drags it, two fingers pinch-scale it about its centre, and a double tap fits it to the limit
 * area. A full-quality compressed copy of the first bitmap is kept. After a pinch, or after a
 * scale type enlarges the image, that copy is decoded, rotated by mRotate and scaled to the
 * current size, so the pixels come from the original rather than from earlier rescales. Edits set
 * isChange, and the listener hears of them on finger up, on rotate or on a scale-type change.
 * onRecordDraw repeats the on-screen placement at another scale, clipped to the view bounds.
 */
package cn.renrador.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.renrador.utils.BitmapUtil;
import cn.renrador.views.view.IRecordView;

/**
 * 支持放大，缩小，移动的可编辑图片控件
 */
@SuppressLint("ViewConstructor")
public class PhotoView extends View implements IRecordView {
    public static final String TAG = "PhotoView";

    /**
     * A pinch that would make either side narrower than this many pixels is rejected.
     */
    private static final int VALUE_MINI_WIDTH = 200;//最小宽度
    /**
     * Inset, in pixels, of the edit-mode mask and border from the image edges.
     */
    public static final int VALUE_MASK_WIDTH = 2;
    public static final int VALUE_BORDER_WIDTH = 6;
    private Paint mPaint;

    public static final int VALUE_BORDER_COLOR = 0xFF9AC925;
    private Bitmap mBitmap;
    /**
     * Full-quality compressed copy of the bitmap passed to the constructor, used to rebuild the
     * image; null if compressing ran out of memory, or after release().
     */
    private byte[] mBitmapData;
    /**
     * Drag anchor: the image position when the current drag started; moveImage adds the finger
     * travel to it.
     */
    private float mStartX = 0,mStartY = 0;
    private float mX,mY;
    private long mLastUpTime;
    private int mLimitWidth,mLimitHeight;

    /**
     * Shift applied by zoomImage(float) so a pinch scales about the centre; folded into mX/mY on
     * the next single-finger move after the pinch ends.
     */
    private float mOffsetX = 0,mOffsetY = 0;
    /**
     * mDownX/mDownY of -1 mark that the next move must re-anchor the drag; mUpX/mUpY hold the
     * previous finger-up point for double-tap detection.
     */
    private float mDownX,mDownY,mUpX,mUpY;
    /**
     * Finger distance when the pinch began; -1 means no pinch is in progress.
     */
    private float mStartDis = -1;
    /**
     * Image size when the pinch began; each pinch ratio is applied to this, not to the
     * already-scaled bitmap.
     */
    private int mStartWidth ,mStartHeight;
    private Rect mRect = new Rect();
    private ImageView.ScaleType mScaleType;
    private OnPhotoChangeListener mOnPhotoChangeListener;
    /**
     * Set by every edit and cleared when the listener is told, so a gesture with no edit sends
     * nothing.
     */
    private boolean isChange;
    /**
     * Total clockwise rotation in degrees, reapplied whenever the image is rebuilt from
     * mBitmapData.
     */
    private int mRotate;
    private boolean isEdit = false;
    /**
     * Number of fingers down on this image during the current gesture.
     */
    private int mDownPointNum = 0;

    public PhotoView(Context context, Bitmap bitmap) {
        super(context);
        this.setTag(TAG);
        mPaint = new Paint();
        mBitmap = bitmap;
        try {
            // On OutOfMemoryError the copy stays null, and resetImage and getOriginImage then do
            // nothing.
            mBitmapData = BitmapUtil.bitmap2Bytes(mBitmap, 100);//保存原始图片
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }
        mPaint.setColor(VALUE_BORDER_COLOR);
        mPaint.setStrokeWidth(VALUE_BORDER_WIDTH);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnPhotoChangeListener(OnPhotoChangeListener listener){
        mOnPhotoChangeListener = listener;
    }

    /**
     * 设置是否编辑
     */
    public void setIsEdit(boolean isEdit){
        this.isEdit = isEdit;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBitmap == null){
            return;
        }

        float x = mX + mOffsetX;
        float y = mY + mOffsetY;
        // Drawn at its natural size; scaling is done by replacing mBitmap, never on the canvas.
        canvas.drawBitmap(mBitmap,x,y,null);

        if(isEdit) {
            int left = (int) x + VALUE_MASK_WIDTH;
            int top = (int) y + VALUE_MASK_WIDTH;
            int right = (int) x + mBitmap.getWidth() - VALUE_MASK_WIDTH;
            int bottom = (int) y + mBitmap.getHeight() - VALUE_MASK_WIDTH;
            mRect.set(left, top, right, bottom);
            // The stroke width is set again on each draw because the cross below leaves it at 2.
            mPaint.setStrokeWidth(VALUE_BORDER_WIDTH);
            // First pass: a translucent fill over the image marks it as selected. Second pass: the
            // same rectangle as an opaque border.
            mPaint.setAlpha(55);//设置透明度
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mRect, mPaint);

            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mRect, mPaint);

            //画个X
            mPaint.setStrokeWidth(2f);
            canvas.drawLine(left, top, right, bottom, mPaint);
            canvas.drawLine(right, top, left, bottom, mPaint);
        }
    }

    /**
     * 画对应比例的
     * @param canvas 画布
     * @param scale  比例
     */
    @Override
    public void onRecordDraw(Canvas canvas, float scale){
        if(mBitmap != null && scale > 0){
            // Destination is the view rectangle times scale, rounded to the nearest pixel.
            // Example: x = -50, width 300, scale 0.5 gives left -24 and right 125.
            Rect rect = new Rect((int)((mX + mOffsetX) * scale + 0.5), (int) ((mY + mOffsetY) * scale + 0.5),
                    (int)((mX + mOffsetX + mBitmap.getWidth()) * scale + 0.5), (int)((mY + mOffsetY + mBitmap.getHeight()) * scale + 0.5));

            Rect src = new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
            float offset;
            // Parts outside the view are cut from both rectangles. Continuing the example:
            // src.left becomes 50 and rect.left becomes 0, so 250 source pixels map to 125,
            // keeping the 0.5 ratio.
            if(mX + mOffsetX < 0){
                offset = Math.abs(mX + mOffsetX);
                src.left = (int) offset;
                rect.left = 0;
            }
            if(mY + mOffsetY < 0){
                offset = Math.abs(mY + mOffsetY);
                src.top = (int) offset;
                rect.top = 0;
            }
            // Right overflow example: view width 1000, x 900, width 300 gives offset 200,
            // src.right 100, and rect.right 600 - 100 = 500 against a left of 450.
            if(mX + mOffsetX + mBitmap.getWidth() > getWidth()){
                offset = (mX + mOffsetX + mBitmap.getWidth() - getWidth());
                src.right = mBitmap.getWidth() - (int)(offset + 0.5);
                rect.right -= (int)(offset * scale + 0.5);
            }
            if(mY + mOffsetY + mBitmap.getHeight() > getHeight()){
                offset = (mY + mOffsetY + mBitmap.getHeight() - getHeight());
                src.bottom = mBitmap.getHeight() - (int)(offset + 0.5);
                rect.bottom -= (int)(offset * scale + 0.5);
            }

            canvas.drawBitmap(mBitmap,src,rect,null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false outside edit mode lets the event pass to views underneath.
        if(!isEdit){
            return false;
        }

        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if(action == MotionEvent.ACTION_DOWN){
            // A gesture is claimed only if its first finger lands on the image; otherwise it falls
            // through to other views.
            if(x < mX + mOffsetX || y < mY + mOffsetY
                    || x > mX + mOffsetX + getImageWidth() || y > mY + mOffsetY + getImageHeight()){//只处理当前图片触摸事件
                return false;
            }
        }

        switch (action){
            case MotionEvent.ACTION_DOWN:
                mDownPointNum = 1;
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDownPointNum ++;
                // Only the second finger starts a pinch; a third finger leaves the starting
                // distance and size unchanged.
                if(mStartDis < 0){
                    mStartDis = distance(event);
                    mStartWidth = getImageWidth();
                    mStartHeight = getImageHeight();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mDownPointNum --;
                // Once fewer than two fingers remain, the pinch ends. The -1 markers make the next
                // move re-anchor the drag, and the image is rebuilt at its pinched size from the
                // original data.
                if(mDownPointNum < 2) {
                    mStartDis = -1;
                    mDownX = -1;
                    mDownY = -1;
                    //重置位图
                    resetImage();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDownPointNum = 0;
                mStartX =  mX;
                mStartY =  mY;

                long time = System.currentTimeMillis();
                long offset = time - mLastUpTime;
                // Double tap: two finger-ups under 1000 ms apart and under 20 px apart on each
                // axis fit the image to the limit area.
                if(offset < 1000 && Math.abs(x - mUpX) < 20 && Math.abs(y - mUpY) < 20){
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                mLastUpTime = time;
                mUpX = x;
                mUpY = y;
                sendPhotoChange();
                break;
            case MotionEvent.ACTION_MOVE:
                // The 1 px dead zone ignores jitter in finger distance while pinching.
                if(mStartDis > 0){
                    float distance = distance(event);
                    if(Math.abs(distance - mStartDis) > 1){
                        zoomImage(distance / mStartDis);
                    }
                }
                else{
                    // First move after a pinch: the zoom offset is folded into the base position,
                    // so dragging continues from where the image is drawn.
                    if(mDownX == -1 && mDownY == -1){
                        mDownX = x;
                        mDownY = y;
                        mStartX =  mX += mOffsetX;
                        mStartY =  mY += mOffsetY;
                        mOffsetX = mOffsetY = 0;
                    }
                    moveImage(x,y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置限制的宽和高
     */
    public void setLimitSize(int width, int height){
        this.mLimitWidth = width;
        this.mLimitHeight = height;
    }

    public float getStartX(){
        return  mX + mOffsetX;
    }

    public float getStartY(){
        return  mY + mOffsetY;
    }

    /**
     * 获取位图
     */
    public Bitmap getBitmap(){
        return mBitmap;
    }

    public int getImageWidth(){
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }
    public int getImageHeight(){
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    public void releaseBitmap() {
        if(mBitmap != null) {
            if(!mBitmap.isRecycled()){
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    public void release(){
        mBitmapData = null;
        releaseBitmap();
    }

    /**
     * 两点之间的距离
     */
    private float distance(MotionEvent event){
        // Uses pointer indices 0 and 1, so it needs at least two pointers in the event.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 根据原始数据重置图片
     */
    private void resetImage(){
        if(mBitmapData != null){
            Bitmap bitmap = BitmapFactory.decodeByteArray(mBitmapData,0,mBitmapData.length);//解码
            if(bitmap != null){
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                if(!mBitmap.isRecycled()){
                    mBitmap.recycle();
                }
                if (mRotate > 0){
                    bitmap = BitmapUtil.rotateBitmapByDegree(bitmap,mRotate);
                }
                mBitmap = BitmapUtil.zoomBitmap(bitmap,width,height);
            }
        }
    }

    /**
     * 发送图片改动事件
     */
    private void sendPhotoChange(){
        // Clears the flag before calling the listener, so each batch of edits is reported once.
        if(isChange && mOnPhotoChangeListener != null){
            isChange = false;
            mOnPhotoChangeListener.change(this);//发送图片修改事件
        }
    }

    /**
     * 获取原始图片
     */
    private Bitmap getOriginImage(){
        if(mBitmapData != null){
            return BitmapFactory.decodeByteArray(mBitmapData,0,mBitmapData.length);//解码
        }
        return null;
    }

    public void moveImage(float x, float y){
        // Position equals the drag anchor plus the finger travel since touch-down, not plus the
        // travel since the last move.
        float offsetX = x - mDownX;
        float offsetY = y - mDownY;
        if(offsetX != 0 || offsetY != 0) {
            mX =  mStartX + offsetX;
            mY =  mStartY + offsetY;
            isChange = true;
            invalidate();
        }
    }

    /**
     * 根据缩放比率，以图片中心进行缩放
     * @param multiple 缩放大小（1.0为原图相同大小，小于1.0为缩小，大于1.0为放大）
     */
    public void zoomImage(float multiple){
        // Example: a pinch that starts at 400x300 with ratio 1.5 gives 600x450 and offsets of -100
        // and -75, which keeps the centre fixed.
        int width = (int) (mStartWidth * multiple);
        int height = (int) (mStartHeight * multiple);

        // Sizes above 1.2 times the view or below the minimum are refused, and the bitmap keeps
        // its last accepted size.
        if(width > getWidth() * 1.2 || height > getHeight() * 1.2 ||
                width < VALUE_MINI_WIDTH || height < VALUE_MINI_WIDTH){
            isChange = true;
            return;
        }
        mOffsetX = (mStartWidth - width) / 2f;
        mOffsetY = (mStartHeight - height) / 2f;
        zoomImage(width,height);
    }

    /**
     * 缩放图片到固定大小
     * @param width 宽
     * @param height 高
     */
    public void zoomImage(int width, int height){
        mBitmap = BitmapUtil.zoomBitmap(mBitmap,width,height);
        isChange = true;
        invalidate();
    }

    public void setImageSize(int x, int y, int width, int height,int limitWidth, int limitHeight){
        // Sets the base position and the drag anchor together, so a later drag starts from here.
        this.mX = this.mStartX = x;
        this.mY = this.mStartY = y;
        this.mLimitWidth = limitWidth;
        this.mLimitHeight = limitHeight;
        this.mBitmap = BitmapUtil.zoomBitmap(mBitmap,width,height);
        invalidate();
    }

    //顺时针旋转90度
    public void rotate90(){
        mRotate += 90;
        // Keeps mRotate in 0, 90, 180 or 270.
        if(mRotate >= 360){
            mRotate = 0;
        }
        rotate(90);
    }

    public void rotate(int degree){
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mBitmap = BitmapUtil.rotateBitmapByDegree(mBitmap,degree);
        int width2 = mBitmap.getWidth();
        int height2= mBitmap.getHeight();
        // Half the size change is added to the position so the centre stays put. Example: 400x300
        // becoming 300x400 gives dx 50 and dy -50.
        int dx = (width - width2) / 2;//宽的改变量
        int dy = (height - height2) / 2;//高的改变量
        this.mX = this.mStartX = this.mStartX + dx;
        this.mY = this.mStartY = this.mStartY + dy;
        isChange = true;
        sendPhotoChange();
        invalidate();
    }
    //旋转的角度
    public int getRotate(){
        return mRotate;
    }

    public void setRotate(int rotate){
        if(mRotate == rotate){
            return;
        }
        // Turns the target angle into the clockwise step still needed, kept in 0 to 359. Example:
        // from 270 to 90 gives ((-180 % 360) + 360) % 360 = 180.
        int degree = ((rotate - mRotate) % 360 + 360) % 360;
        mRotate = rotate;
        mBitmap = BitmapUtil.rotateBitmapByDegree(mBitmap,degree);
    }


    /**
     * 设置缩放类型，有两个CENTER_CROP，FIT_CENTER
     * CENTER_CROP图片完全填充控件，没有无图像区域
     * FIT_CENTER  缩进图像全部显示在控件里面
     * @param type ScaleType
     */
    public void setScaleType(ImageView.ScaleType type){
        mScaleType = type;
        float oldX = mX;
        float oldY = mY;
        int width1 = mBitmap.getWidth();
        int height1 = mBitmap.getHeight();

        if(type == ImageView.ScaleType.CENTER_CROP){
            changeCenterCrop();
        }
        else{
            changeFitCenter();
        }

        int width2 = mBitmap.getWidth();
        int height2 = mBitmap.getHeight();
        // Notifies only if size or position changed; sendPhotoChange still needs isChange, which
        // zoomImage sets.
        if(width1 != width2 || height1 != height2 || oldX != mX || oldY != mY) {
            sendPhotoChange();
        }
    }

    /**
     * Scales the image to cover the whole limit area with no empty region, centring the excess so
     * it goes past both edges equally. Example: limit 1000x800 and a 300x600 portrait image give
     * 1000x2000 at y = -600.
     */
    private void changeCenterCrop(){
        float oldX = mX;
        float oldY = mY;
        int width1 = mBitmap.getWidth();
        int height1 = mBitmap.getHeight();
        int width2,height2;
        // Every position and offset is reset, so the result does not depend on earlier drags or
        // pinches.
        mX = mY = mOffsetX = mOffsetY =  mStartX = mStartY = 0;
        if(height1 > width1) {
            width2 = mLimitWidth;
            height2 = (int) (width2 * ((float) height1 / width1));

            if (height2 < mLimitHeight) {
                width2 = (int) (width2 * ((float) mLimitHeight / height2));
                height2 = mLimitHeight;
                mX = mStartX = (mLimitWidth - width2) / 2;
            } else {
                mY = mStartY = (mLimitHeight - height2) / 2;
            }
        }
        else{
            // Landscape or square example: limit 1000x800 and a 600x300 image give 1600x800 at x =
            // -300.
            height2 = mLimitHeight;
            width2 = (int) (height2 * ((float) width1 / height1));
            if (width2 < mLimitWidth) {
                height2 = (int) (height2 * ((float) mLimitWidth / width2));
                width2 = mLimitWidth;
                mY = mStartY = (mLimitHeight - height2) / 2;
            } else {
                mX = mStartX = (mLimitWidth - width2) / 2;
            }
        }

        // When both sides grow, the image is rebuilt from the original so enlarged pixels are not
        // blurred by earlier downscaling.
        if(width1 != width2 || height1 != height2 || oldX != mX || oldY != mY) {
            zoomImage(width2,height2);
            if(height2 > height1 && width2 > width1){
                resetImage();//重置图片（消除由于放大缩小而导致的图片选染）
            }
        }
    }

    /**
     * Scales the image to fit wholly inside the limit area, keeping its aspect ratio and centring
     * it. Example: limit 800x1000 and a 400x300 image give 800x600 at y = 200.
     */
    private void changeFitCenter(){
        float oldX = mX;
        float oldY = mY;
        int width1 = mBitmap.getWidth();
        int height1 = mBitmap.getHeight();
        int width2,height2;
        mX = mY = mOffsetX = mOffsetY =  mStartX = mStartY = 0;
        // Fit inside the limit area: match the limiting side, centre the slack on the other. When
        // the other side would overflow, that side becomes the matched one instead.
        if(mLimitHeight > mLimitWidth) {
            width2 = mLimitWidth;
            height2 = (int) (height1 * ((float) mLimitWidth / width1));
            if (height2 <= mLimitHeight) {
                mY = mStartY = (mLimitHeight - height2) / 2;
            } else {
                height2 = mLimitHeight;
                width2 = (int) (width1 * ((float) mLimitHeight / height1));
                mX = mStartX = (mLimitWidth - width2) / 2;
            }
        }

        else{
            height2 = mLimitHeight;
            width2 = (int) (width1 * ((float) mLimitHeight / height1));
            if(width2 <= mLimitWidth){
                mX = mStartX = (mLimitWidth - width2) / 2;
            }
            else{
                width2 = mLimitWidth;
                height2 = (int) (height1 * ((float) mLimitWidth / width1));
                mY = mStartY = (mLimitHeight - height2) / 2;
            }
        }

        if(width1 != width2 || height1 != height2 || oldX != mX || oldY != mY) {
            zoomImage(width2,height2);
            if(height2 > height1 && width2 > width1){
                resetImage();//重置图片（消除由于放大缩小而导致的图片选染）
            }
        }
    }

    public interface OnPhotoChangeListener{
        /**
         * 图片改变事件
         * @param view 响应的照片
         */
        void change(PhotoView view);
    }
}
