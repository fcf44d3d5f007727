package com.norvario.education.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvario.education.R;

/**
 * Asks how to open a courseware file: online preview or WPS, with the file type's icon.
 */
public class OfficeDialog extends BottomButtonDialog<OfficeDialog, OfficeDialog.OnClickBottomListener> {
    private Drawable drawable;

    public OfficeDialog(Context context) {
        super(context, R.layout.dialog_office);
    }

    public OfficeDialog setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        if (drawable != null) {
            ((ImageView) findViewById(R.id.image)).setImageDrawable(drawable);
        }
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
