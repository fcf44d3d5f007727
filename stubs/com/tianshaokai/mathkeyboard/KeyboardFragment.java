// Stand-in for mathkeyboard's KeyboardFragment (no coordinates found): a dialog where the formula is
// typed; 确定 writes what was entered as a PNG picture and hands its path to the OnClickBottomListener.
// Nothing is handed back when nothing was entered or the picture cannot be written.
package com.tianshaokai.mathkeyboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class KeyboardFragment extends DialogFragment {

    public static String TAG = "KeyboardFragment";

    private String outSide;
    private OnClickBottomListener onClickBottomListener;

    /** The account the picture is made for; it starts the picture's file name. */
    public void setOutSide(String outSide) {
        this.outSide = outSide;
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setHint("输入公式");
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String formula = input.getText().toString().trim();
                        String path = formula.isEmpty() ? null : writePicture(formula);
                        if (path != null && onClickBottomListener != null) {
                            onClickBottomListener.onPositiveClick(path);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private String writePicture(String formula) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        int padding = 16;
        int width = (int) Math.ceil(paint.measureText(formula)) + 2 * padding;
        int height = (int) Math.ceil(paint.descent() - paint.ascent()) + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(formula, padding, padding - paint.ascent(), paint);
        File dir = new File(getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir(), "mathkeyboard");
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        File file = new File(dir, (outSide == null ? "" : outSide + "_") + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String path);
    }
}
