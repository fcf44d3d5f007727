package com.norvario.education.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.view.dialog.BottomButtonDialog;

/**
 * Exchange confirm dialog of the points shop: the goods' name, count, original price and points, with confirm and cancel.
 */
public class CommonDialog extends BottomButtonDialog<CommonDialog, CommonDialog.OnClickBottomListener> {
    private String name;
    private String number;
    private String price;
    private String integral;

    public CommonDialog(Context context) {
        super(context, R.layout.dialog_common);
    }

    public CommonDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CommonDialog setNumber(String number) {
        this.number = number;
        return this;
    }

    public CommonDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public CommonDialog setIntegral(String integral) {
        this.integral = integral;
        return this;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_number)).setText(number);
        ((TextView) findViewById(R.id.tv_price)).setText(price);
        ((TextView) findViewById(R.id.tv_integral)).setText(integral);
        messageTv.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
