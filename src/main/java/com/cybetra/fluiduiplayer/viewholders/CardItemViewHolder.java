/*
 * Holds the views of one project card in a RecyclerView. The views are looked up once in the
 * constructor, so binding only sets data on them. Callers set the title, attach click listeners to
 * the action menu and the open button, and fetch the background ImageView to load an image into
 * it.
 */
package com.cybetra.fluiduiplayer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.R;

public class CardItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView backgroundImage;
    private LinearLayout actionMenu;
    private Button openProjectBtn;
    private TextView projectName;
    private TextView homeScreenState;
    private TextView previewModeState;


    /**
     * Each id must exist in the inflated layout. A missing id leaves its field null, and the
     * matching setter then throws.
     */
    public CardItemViewHolder(View itemView) {
        super(itemView);
        backgroundImage = itemView.findViewById(R.id.background_image);
        actionMenu = itemView.findViewById(R.id.action_menu);
        openProjectBtn = itemView.findViewById(R.id.open_project_btn);
        projectName = itemView.findViewById(R.id.project_name);

    }

    public ImageView getBackgroundImageView(){
        return backgroundImage;
    }

    public void setProjectTitle(String title) {
        projectName.setText(title);
    }

    public void setActionMenuOnClick(View.OnClickListener onClickListener) {
        actionMenu.setOnClickListener(onClickListener);
    }

    public void setOnOpenProjectClickListener(View.OnClickListener onClickListener) {
        openProjectBtn.setOnClickListener(onClickListener);
    }
}
