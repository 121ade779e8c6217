/*
 * Lets the user pick from six fixed note tags in a flow layout and writes the picks,
 * comma-separated, into the TextView passed to the constructor. show() builds a new cancelable
 * AlertDialog and binds the tag array through a TagAdapter that inflates one tv_notetag view per
 * tag. Both buttons go to onClick, where confirm rebuilds the text from the current selection and
 * cancel leaves the TextView as it was.
 */
package com.quaralix.axcx.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签dialog
 */

public class TagDialog implements View.OnClickListener {

    private TextView tvNote;
    AlertDialog dialog;
    Button btnCancel;
    Button btnConfirm;
    private Context context;
    private LayoutInflater inflater;
    private TagFlowLayout flowLayout;
    /**
     * Selected positions index into this array, and its order is the order used in the output
     * text.
     */
    private String[] tags = {"有儿童", "有老人", "有孕妇 ", "走高速", "赶时间", "大件行李"};

    private String selectedText = "";
    /**
     * Refilled on every confirm with positions into tags.
     */
    final List<Integer> selectedIndexes = new ArrayList<>();

    public TagDialog(Context context, TextView tvNote) {
        this.context = context;
        this.tvNote = tvNote;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog = new AlertDialog.Builder(context,
                R.style.Dialog_Translucent_NoTitle)
                .create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_notetag_new);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        inflater = LayoutInflater.from(context);
        flowLayout = (TagFlowLayout) window.findViewById(R.id.id_flowlayout);
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false because the adapter returns the view and TagFlowLayout
                // adds it itself.
                TextView tv = (TextView) inflater.inflate(R.layout.tv_notetag,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Clearing both first makes each confirm reflect only the current selection, not
                // earlier ones.
                selectedText = "";
                selectedIndexes.clear();
                for (Integer index : flowLayout.getSelectedList()) {
                    selectedIndexes.add(index);
                }
                // Sorting makes the text follow the array order, not the tap order: picking
                // position 4 and then 0 gives "有儿童,赶时间".
                Collections.sort(selectedIndexes);
                for (int i : selectedIndexes) {
                    selectedText += tags[i] + ",";
                }
                // Removes the trailing comma; with nothing selected the text stays empty and the
                // TextView is cleared.
                if (!selectedText.isEmpty()) {
                    selectedText = selectedText.substring(0,
                            selectedText.length() - 1);
                }
                tvNote.setText(selectedText);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

}
