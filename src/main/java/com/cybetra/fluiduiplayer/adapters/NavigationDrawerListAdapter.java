/*
 * Fills a navigation drawer list with rows whose label and icon depend on the type string at each
 * position, and reports row taps by position to one optional listener. Each type string is
 * compared, ignoring case, with the SCAN and VIEW_PROJECTS values. The row count is fixed rather
 * than taken from the list.
 */
package com.cybetra.fluiduiplayer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.constants.NavigationItemTypes;
import com.cybetra.fluiduiplayer.viewholders.NavigationDrawerItemHolder;

import java.util.List;

public class NavigationDrawerListAdapter extends RecyclerView.Adapter {

    private List<String> typesList;
    private String type = null;
    private OnDrawerItemClickListener onDrawerItemClickListener;


    public NavigationDrawerListAdapter(List<String> typesList){
        this.typesList = typesList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view; the RecyclerView attaches the returned row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item_view, null, false);
        return new NavigationDrawerItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final String current = typesList.get(position);
        NavigationDrawerItemHolder itemHolder = (NavigationDrawerItemHolder) holder;
        // A type string matching neither value gets no description or icon set here.
        if(current.equalsIgnoreCase(NavigationItemTypes.SCAN.getValue())){
            itemHolder.setDescription(itemHolder.itemView.getContext().getString(R.string.scan_nav_bar));
            itemHolder.setIcon(R.drawable.qrcode_icon);
        }else if(current.equalsIgnoreCase(NavigationItemTypes.VIEW_PROJECTS.getValue())){
            itemHolder.setDescription(itemHolder.itemView.getContext().getString(R.string.projects_list));
            itemHolder.setIcon(R.drawable.folder_open);
        }
        // A new listener is set on every bind and captures the position given at bind time. Taps
        // made before any drawer listener is registered are ignored.
        itemHolder.setRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDrawerItemClickListener != null){
                    onDrawerItemClickListener.onDrawerItemClicked(position);
                }
            }
        });
    }

    public void setOnDrawerItemClickListener(OnDrawerItemClickListener onItemClickListener) {
        this.onDrawerItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Always two rows, so typesList must hold at least two entries, and any entries after the
        // second are never shown.
        return 2;
    }

    public interface OnDrawerItemClickListener{
        void onDrawerItemClicked(int position);
    }
}
