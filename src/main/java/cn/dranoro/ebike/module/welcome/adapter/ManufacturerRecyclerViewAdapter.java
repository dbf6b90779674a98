/*
 * Single-choice list of strings. Tapping a row stores its position as the selection and redraws
 * every row, so the chosen row is coloured colorButton and the others black. The activity reads
 * getSelection to index the same array it passed in. setManufacturer swaps the array and moves the
 * selection back to the first row.
 */
package cn.dranoro.ebike.module.welcome.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranoro.ebike.R;

public class ManufacturerRecyclerViewAdapter extends RecyclerView.Adapter<ManufacturerRecyclerViewAdapter.ManufacturerViewHolder> {
    /**
     * Position in the current array, starting at 0 so the first entry is preselected.
     * setManufacturer sets it back to 0, as the new array may be shorter.
     */
    private int selection;
    public ManufacturerRecyclerViewAdapter(String[] infos){
        this.manufacturer=infos;
    }

    /**
     * Field initializers run before the constructor body, so the array passed to the constructor
     * always replaces this empty default.
     */
    private String[] manufacturer = new String[]{};
    public int getSelection(){
        return selection;
    }
    public void setManufacturer(String[] manufacturer){
        this.manufacturer=manufacturer;
        selection = 0;
        // A full redraw is needed because the row count and texts may both change.
        notifyDataSetChanged();
    }
    @Override
    public ManufacturerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_factory,viewGroup,false);

        return new ManufacturerViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ManufacturerViewHolder manufacturerViewHolder, int i) {
        manufacturerViewHolder.textView.setText(manufacturer[i]);
        Context context = manufacturerViewHolder.textView.getContext();
        // Both branches set the colour because recycled rows keep the colour of their previous
        // item.
        if (selection==i) {
            manufacturerViewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorButton));
        }else{
            manufacturerViewHolder.textView.setTextColor(ContextCompat.getColor(context,  R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return manufacturer.length;
    }

    class ManufacturerViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        ManufacturerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvFactory);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current layout position becomes the selection, for example tapping
                    // the second row stores 1.
                    selection = getLayoutPosition();
                    // Redrawing all rows clears the highlight on the previously selected row.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
