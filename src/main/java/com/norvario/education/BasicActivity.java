package com.norvario.education;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.view.DrawingView;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 截屏编辑：在截图上涂鸦标注，完成后保存并推送到白板（EventBus 3006）
 */
public class BasicActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.drawing_view)
    DrawingView drawingView;

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        ButterKnife.bind(this);
        filePath = getIntent().getStringExtra("filePath");
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            showToast("截图不存在");
            finish();
            return;
        }
        ivPicture.setImageBitmap(bitmap);
        drawingView.initializePen();
        drawingView.setPenSize(10);
        drawingView.setPenColor(getResources().getColor(R.color.red));
    }

    @OnClick({R.id.btn_undo, R.id.btn_clean, R.id.btn_cancel, R.id.btn_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_undo:
                drawingView.undo();
                break;
            case R.id.btn_clean:
                drawingView.clean();
                drawingView.initializePen();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_push:
                String path = save();
                if (path != null) {
                    EventBus.getDefault().post(new EventBusMsg(3006, path));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 把截图和涂鸦一起画成一张图，存在原截图旁边
     */
    private String save() {
        int width = flContent.getWidth();
        int height = flContent.getHeight();
        if (width == 0 || height == 0) {
            return filePath;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        flContent.draw(new Canvas(bitmap));
        File file = new File(filePath);
        File out = new File(file.getParentFile(), "edit_" + file.getName().replaceAll("\\.\\w+$", "") + ".png");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            showToast("保存失败");
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
