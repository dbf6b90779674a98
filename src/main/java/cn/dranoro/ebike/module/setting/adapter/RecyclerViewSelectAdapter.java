/*
 * Shows a list of strings with a check mark beside one selected position, and moves the mark when
 * a row is tapped. A tap stores the new position, redraws the list, and then calls the
 * OnLanguageSelectListener, which can read the index through getSelection.
 */
package cn.dranoro.ebike.module.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranoro.ebike.R;

import java.util.List;

public class RecyclerViewSelectAdapter extends RecyclerView.Adapter<RecyclerViewSelectAdapter.SelectListViewHolder> {
    private List<String> selectLists;
    private OnLanguageSelectListener onLanguageSelectListener;
    /**
     * Index of the checked row; a value outside 0..size-1 checks no row.
     */
    private int selection;

    public RecyclerViewSelectAdapter(List<String> dialogList, int selection,
                                     OnLanguageSelectListener onLanguageSelectListener) {
        this.selection = selection;
        this.selectLists = dialogList;
        this.onLanguageSelectListener = onLanguageSelectListener;
    }

    @Override
    public SelectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectListViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recycler_dialoglist, parent, false));
    }


    @Override
    public void onBindViewHolder(SelectListViewHolder holder, int position) {
        // String.valueOf turns a null entry into the text "null" instead of passing null to
        // setText.
        holder.tvPoleNumber.setText(String.valueOf(selectLists.get(position)));
        // Both branches are needed because holders are reused; otherwise a recycled row could keep
        // another row's check mark.
        if (position == selection) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return selectLists.size();
    }


    /**
     * Redraws every row because the old checked row also changes and its index is no longer kept.
     */
    private void setSelection(int pos) {
        this.selection = pos;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Inner (non-static) class, so its click handler can reach the owning adapter's setSelection
     * and listener.
     */
    class SelectListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvPoleNumber;

        SelectListViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            tvPoleNumber = itemView.findViewById(R.id.tvPoleNumber);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is set before the listener runs, so getSelection already
                    // returns the tapped position.
                    setSelection(getLayoutPosition());
                    onLanguageSelectListener.onLanguageSelect();
                }
            });
        }
    }
}
