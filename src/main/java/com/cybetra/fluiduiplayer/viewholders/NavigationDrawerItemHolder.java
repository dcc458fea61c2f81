/*
 * Holds one navigation drawer row. It resolves the row container, icon and label once, so each
 * bind only sets the icon, text, background color and click listener.
 */
package com.cybetra.fluiduiplayer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.R;

public class NavigationDrawerItemHolder extends RecyclerView.ViewHolder {
    private final LinearLayout row;
    private ImageView itemIcon;
    private TextView itemDescription;

    public NavigationDrawerItemHolder(View itemView) {
        super(itemView);
        row = itemView.findViewById(R.id.row_content);
        itemIcon = itemView.findViewById(R.id.item_icon);
        itemDescription = itemView.findViewById(R.id.item_description);

    }

    /**
     * icon is a drawable resource id, loaded with setImageResource.
     */
    public void setIcon(int icon) {
        itemIcon.setImageResource(icon);
    }

    public void setDescription(String description) {
        itemDescription.setText(description);
    }

    public void setRowClickListener(View.OnClickListener onClickListener) {
        row.setOnClickListener(onClickListener);
    }

    /**
     * color is a packed ARGB value such as 0xFFFFFFFF, not a color resource id. A resource id
     * passed here would be painted as a raw color.
     */
    public void setRowColor(int color) {
        row.setBackgroundColor(color);
    }
}
