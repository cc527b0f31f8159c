/*
 * Builder-style alert dialog: chained setters store the title, message, button labels, listeners
 * and cancelability, and show() reads them all to build and display a new Dialog from the
 * lg_alert_dialog layout. A button appears only when its label is non-empty. Both buttons share
 * one view listener, which reports the pressed button to the caller's
 * DialogInterface.OnClickListener and then dismisses the dialog. Settings changed after show() do
 * not reach the dialog already on screen.
 */
package com.weldalor.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

public class LgAlertDialog {
    private Context context;
    private String title;
    private String msg;
    private String positiveBtnStr, negativeBtnStr;
    /**
     * Replaced on each show(); the button handler reports on and dismisses whichever dialog was
     * shown last.
     */
    private Dialog mDialog;
    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = true;

    public LgAlertDialog(Context context) {
        this.context = context;
        // The title defaults to the system-tip string, while the message and both button labels
        // start empty.
        title = context.getString(R.string.tip_from_system);

    }

    /**
     * 设置信息内容
     */
    public LgAlertDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LgAlertDialog setMsg(int resId) {
        return this.setMsg(context.getString(resId));
    }

    /**
     * 设置标题
     */
    public LgAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LgAlertDialog setTitle(int resId) {
        return this.setTitle(context.getString(resId));
    }

    /**
     * 设置确定按钮文本
     */
    public LgAlertDialog setPositiveBtnStr() {
        // Uses the confirm string as the label; the positive button appears only once some label
        // is set.
        return this.setPositiveBtnStr(context.getString(R.string.confirm));
    }

    public LgAlertDialog setPositiveBtnStr(String positiveBtnStr) {
        this.positiveBtnStr = positiveBtnStr;
        return this;
    }

    /**
     * 设置取消按钮
     */
    public LgAlertDialog setNegativeBtnStr() {
        // Uses the cancel string as the label; without a label the negative button is not set up.
        return this.setNegativeBtnStr(context.getString(R.string.cancel));
    }

    public LgAlertDialog setNegativeBtnStr(String negativeBtnStr) {
        this.negativeBtnStr = negativeBtnStr;
        return this;
    }

    /**
     * 设置控件点击事件
     */
    public LgAlertDialog setClickListener(
            DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 设置消失监听
     */
    public LgAlertDialog setOnCancelListener(
            DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * 设置是否可返回消失
     */
    public LgAlertDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        mDialog = new Dialog(context, R.style.Theme_LgDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.lg_alert_dialog, null);
        mDialog.setContentView(view);

        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        // The dialog takes 88 percent of the screen width, truncated: a width of 1080 pixels gives
        // 950.
        int width = (int) (0.88f * metrics.widthPixels);
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.tvLgAlertDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvLgAlertDialogMsg)).setText(msg);
        // With neither label set, the whole button row is hidden and the dialog can close only
        // through the back key, and only when cancelable.
        if (TextUtils.isEmpty(positiveBtnStr) && TextUtils.isEmpty(negativeBtnStr)) {
            view.findViewById(R.id.llLgAlertDialogBtnContain).setVisibility(View.GONE);
        }
        int btnCount = 0;
        if (!TextUtils.isEmpty(positiveBtnStr)) {
            btnCount++;
            view.findViewById(R.id.btnLgAlertDialogPositive).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnLgAlertDialogPositive).setOnClickListener(viewClickListener);
            ((Button) view.findViewById(R.id.btnLgAlertDialogPositive)).setText(positiveBtnStr);
        }
        if (!TextUtils.isEmpty(negativeBtnStr)) {
            btnCount++;
            view.findViewById(R.id.btnLgAlertDialogNegative).setVisibility(
                    View.VISIBLE);
            ((Button) view.findViewById(R.id.btnLgAlertDialogNegative))
                    .setText(negativeBtnStr);
            view.findViewById(R.id.btnLgAlertDialogNegative).setOnClickListener(viewClickListener);
        }

        // Buttons dismiss rather than cancel, so this listener runs for the back key or an
        // explicit cancel, not for button presses.
        mDialog.setOnCancelListener(cancelListener);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a click listener the buttons still close the dialog.
            if (clickListener != null) {
                switch (v.getId()) {
                    case R.id.btnLgAlertDialogPositive:
                        clickListener.onClick(mDialog,
                                DialogInterface.BUTTON_POSITIVE);
                        break;
                    case R.id.btnLgAlertDialogNegative:
                        clickListener.onClick(mDialog,
                                DialogInterface.BUTTON_NEGATIVE);
                        break;
                }

            }
            // Dismisses after the listener returns, so every button press closes the dialog
            // whatever the listener does.
            mDialog.dismiss();
        }
    };
}
