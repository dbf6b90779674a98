/*
 * Shows a dialog listing integer choices in a RecyclerView, with one value preselected, and
 * reports the chosen value to a listener. The constructor only stores its arguments and picks the
 * title from the type. Views and the adapter are built later in onCreate. After that, the Enter
 * button reads the adapter's current selection and passes it, together with the type, to the
 * listener before closing, while Cancel closes without calling the listener.
 */
package cn.dranoro.ebike.module.fsetting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.module.fsetting.FunctionSettingActivity;
import cn.dranoro.ebike.module.fsetting.dapter.OnDialogClickListener;
import cn.dranoro.ebike.module.fsetting.dapter.RecyclerViewDialogSelectAdapter;

import java.util.List;

/**
 *@Describe
 * 数值选择的dialog
 */

public class SelectNumberDialog extends Dialog {

    @BindView(R.id.rvNumberList)
    RecyclerView rvNumberList;
    @BindView(R.id.tvEnter)
    TextView tvEnter;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    private String title;
    private List<Integer> data;
    private RecyclerViewDialogSelectAdapter recyclerViewDialogSelectAdapter;
    private int primarySelected;
    private OnDialogClickListener onDialogClickListener;
    /**
     * Passed back unchanged in the enter callback so one listener can tell which setting the
     * chosen value belongs to.
     */
    private int type;

    public SelectNumberDialog(@NonNull Context context, List<Integer> data, int type, int primarySelected, OnDialogClickListener onDialogClickListener) {
        super(context);
        this.type = type;
        // Only the wheel and pole types set a title. Any other type leaves it null, so the title
        // view shows no text.
        if (type == FunctionSettingActivity.WHEEL_DIALOG) {
            this.title = "\u8f66\u8f86\u8f6e\u5f84\u8bbe\u7f6e";
        } else if (type == FunctionSettingActivity.POLE_DIALOG) {
            this.title = "\u7535\u673a\u78c1\u6781\u6570";
        }
        this.primarySelected = primarySelected;
        this.data = data;
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pole_number);
        // Binding must come after setContentView, because the views are looked up in the content
        // just set; rvNumberList and tvTitle stay null until this runs.
        ButterKnife.bind(this, this);
        recyclerViewDialogSelectAdapter = new RecyclerViewDialogSelectAdapter(data, primarySelected);
        rvNumberList.setAdapter(recyclerViewDialogSelectAdapter);
        tvTitle.setText(title);
    }

    @OnClick({R.id.tvCancel, R.id.tvEnter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvEnter:
                // The adapter is created only in onCreate, which has already run by the time
                // either button can be clicked.
                int selectionContent = recyclerViewDialogSelectAdapter.getSelectionContent();
                onDialogClickListener.onDialogEnter(selectionContent, type);
                dismiss();
                break;
        }
    }

}
