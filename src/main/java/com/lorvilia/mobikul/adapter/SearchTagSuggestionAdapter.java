/*
 * Shows search tag suggestions whose labels may contain HTML, rendered through HtmlCompat into
 * each row's text view. The list can be replaced whole by updateData, which redraws every row. A
 * tap on the label builds a SuggestionTagHandler for that row's tag and applies it.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.SuggestionTagHandler;
import com.lorvilia.mobikul.model.extra.SuggestionTagData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the suggested search tags; tapping one hands it to SuggestionTagHandler.
 */
public class SearchTagSuggestionAdapter extends RecyclerView.Adapter<SearchTagSuggestionAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final, because updateData swaps in a new list.
     */
    private List<SuggestionTagData> tags;

    public SearchTagSuggestionAdapter(Context context, List<SuggestionTagData> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * Replaces the list by reference, without copying, and redraws everything.
     */
    public void updateData(List<SuggestionTagData> tags) {
        this.tags = tags;
        // A full refresh, since the new list may differ in any way; no per-item animations run.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_tag_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SuggestionTagData tag = tags.get(position);
        // Markup in the label is shown styled rather than as literal text.
        holder.label.setText(HtmlCompat.fromHtml(tag.getLabel(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Set on the label view, not on itemView, so the tap area is the text view.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was captured at bind time, so a tap applies the suggestion the row is
                // currently showing.
                new SuggestionTagHandler(context, tag).applyTag();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size with no null check, so both the constructor and updateData
        // need a non-null list.
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tag_label);
        }
    }
}
