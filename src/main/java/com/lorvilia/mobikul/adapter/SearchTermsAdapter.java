/*
 * Binds a caller-owned list of TermList entries to the item_search_term data-binding layout, which
 * reads the termList variable and calls the handler variable on tap. Every bind sets both
 * variables and flushes them before the row is drawn.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.TermListBinding;
import com.lorvilia.mobikul.handlers.SearchHandler;
import com.lorvilia.mobikul.model.search.TermList;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the popular search terms; tapping one searches for it.
 */
public class SearchTermsAdapter extends RecyclerView.Adapter<SearchTermsAdapter.ViewHolder> {

    private final Context context;
    private final List<TermList> terms;

    public SearchTermsAdapter(Context context, List<TermList> terms) {
        this.context = context;
        this.terms = terms;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TermListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_term, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setTermList(terms.get(position));
        // A new SearchHandler built from the adapter's context is set on every bind; the term
        // itself reaches it only through the layout.
        holder.binding.setHandler(new SearchHandler(context));
        // Applies term and handler now, so a recycled row never shows one term while searching
        // another.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reads the list's size with no null check, so the list must be non-null.
        return terms.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TermListBinding binding;

        ViewHolder(TermListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
