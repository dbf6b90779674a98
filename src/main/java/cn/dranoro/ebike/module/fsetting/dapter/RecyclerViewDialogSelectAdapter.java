/*
 * Lists integer options for a selection dialog and marks one row position as selected with an
 * image. Tapping a row moves the selection to that row and redraws the whole list.
 * getSelectionContent returns the value at the selected position: with the list [2, 4, 6] and
 * selection 1, the row showing 4 is marked; tapping the first row makes it return 2.
 */
package cn.dranoro.ebike.module.fsetting.dapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranoro.ebike.R;

import java.util.List;

public class RecyclerViewDialogSelectAdapter extends RecyclerView.Adapter<RecyclerViewDialogSelectAdapter.SelectListViewHolder> {

    /**
     * A row index into selectLists, not the value itself; a value outside the list's range marks
     * no row.
     */
    private int selection;
    private List<Integer> selectLists;

    public RecyclerViewDialogSelectAdapter(List<Integer> selectLists, int selection) {
        this.selection = selection;
        this.selectLists = selectLists;
    }

    @Override
    public SelectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_dialoglist, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectListViewHolder holder, int position) {
        // The number is shown in the tvPoleNumber view of the row layout.
        holder.tvPoleNumber.setText(String.valueOf(selectLists.get(position)));
        if (position == selection) {
            holder.ivSelect.setImageResource(R.drawable.set_select_yes);
        } else {
            holder.ivSelect.setImageResource(R.drawable.set_select_no);
        }

    }

    @Override
    public int getItemCount() {
        return selectLists.size();
    }

    class SelectListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvPoleNumber;


        SelectListViewHolder(View view) {
            super(view);
            ivSelect = view.findViewById(R.id.ivSelect);
            tvPoleNumber = view.findViewById(R.id.tvPoleNumber);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's current position in the list, which
                    // becomes the new selection.
                    setSelection(getLayoutPosition());
                }
            });
        }
    }

    private void setSelection(int selection) {
        this.selection = selection;
        // The whole list is refreshed so that the previously marked row is redrawn with the
        // unselected image.
        notifyDataSetChanged();
    }

    public int getSelectionContent() {
       // Throws IndexOutOfBoundsException if the selection does not fall inside the list.
       return selectLists.get(selection);
    }
}
