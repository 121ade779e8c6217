/*
 * Base for bottom-sheet dialog fragments that keep one content view across shows. On the first
 * dialog creation, onCreateDialog inflates the layout and calls initView. On later creations it
 * calls resetView, which detaches the kept view from its old parent before it becomes the new
 * dialog's content. The BottomSheetBehavior is then taken from the view's new parent, and only
 * after that does onCreateFinished run, so subclasses can adjust mBehavior there.
 */
package com.quaralix.axcx.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * 底部弹出的 Fragment. 内容View只创建一次(initView), 再次显示时沿用并调用 resetView.
 */
public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment {

    protected Context mContext;
    protected View rootView;
    protected BottomSheetBehavior mBehavior;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (rootView == null) {
            rootView = View.inflate(mContext, getLayoutResId(), null);
            initView(rootView);
        } else {
            resetView();
        }
        dialog.setContentView(rootView);
        // The behavior belongs to the sheet container that setContentView just placed rootView
        // into, so this must follow setContentView; before that call, rootView has no parent.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        onCreateFinished();
        return dialog;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 关闭; hideSoftInput 为 true 时先收起键盘
     */
    public void close(boolean hideSoftInput) {
        if (hideSoftInput && rootView != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        dismiss();
    }

    /**
     * 再次显示前调用: 把沿用的内容View从上一个对话框中移出
     */
    public void resetView() {
        // A View can have only one parent, and adding the kept rootView to a new dialog while it
        // is still attached elsewhere would throw.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 对话框内容设置完成后调用, mBehavior 已可用
     */
    protected void onCreateFinished() {
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);
}
