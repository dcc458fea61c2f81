/*
 * Shows Project objects as cards, each with a preview image loaded from the project's preview URL
 * and its name as title. Each card has two click targets that hand the bound Project to two
 * separate callbacks. The list reference can be swapped with setProjects, and the row count
 * follows its size. Both callbacks are invoked without a null check, so they must be registered
 * before any card is tapped.
 */
package com.cybetra.fluiduiplayer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.model.Project;
import com.cybetra.fluiduiplayer.utils.ImageUtils;
import com.cybetra.fluiduiplayer.viewholders.CardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProjectsListAdapter extends RecyclerView.Adapter {


    private List<Project> projects;
    private OnItemClicked onItemClicked;
    private OnProjectOpenItemClicked onProjectOpenItemClicked;

    public ProjectsListAdapter(){
        // Starts with an empty list, so zero rows are shown until projects are supplied.
        this(new ArrayList<Project>());
    }
    public ProjectsListAdapter(List<Project> projects){
        this.projects = projects;
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so rows already shown stay
     * as they are until the adapter is refreshed.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, null, false);
        return new CardItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardItemViewHolder cardItemViewHolder = (CardItemViewHolder) holder;

        Project p = projects.get(position);
        // The preview URL is passed to ImageUtils together with ImageUtils.NO_IMAGE and the row's
        // context.
        ImageUtils.loadFromURL(cardItemViewHolder.getBackgroundImageView(), p.getPreview(), ImageUtils.NO_IMAGE,cardItemViewHolder.itemView.getContext());
        cardItemViewHolder.setProjectTitle(p.getName());
        // Final copy so the anonymous click listeners below can capture the project.
        final Project project = p;
        cardItemViewHolder.setActionMenuOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnITemClicked to have been called earlier.
                onItemClicked.onItemClicked(v, project);
            }
        });
        cardItemViewHolder.setOnOpenProjectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnProjectOpenItemClicked to have been called earlier.
                onProjectOpenItemClicked.onProjectOpenItem(v, project);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    public void setOnITemClicked(OnItemClicked onItemClickListener){
        onItemClicked = onItemClickListener;
    }

    public void setOnProjectOpenItemClicked(OnProjectOpenItemClicked onItemClickListener){
        onProjectOpenItemClicked = onItemClickListener;
    }

    public interface OnProjectOpenItemClicked{
        public void onProjectOpenItem(View v, Project p);
    }

    public interface OnItemClicked{
        public void onItemClicked(View v, Project p);
    }
}
