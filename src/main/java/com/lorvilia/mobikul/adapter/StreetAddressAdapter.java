/*
 * Keeps the street lines in a fixed-size array that the rows read when bound and write on every
 * edit, so the array, not the views, holds the current text. The constructor pads or cuts the
 * given lines to streetLineCount. Each ViewHolder watches its own field and writes into the array
 * slot named by its line index. Callers read the result through getStreetLine and
 * isStreetAddressValidated.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * One edit field per street line, streetLineCount in all, filled from the given lines. Typed text
 * is kept here, so the lines can be read whether or not their rows are on screen.
 */
public class StreetAddressAdapter extends RecyclerView.Adapter<StreetAddressAdapter.ViewHolder> {

    private final Context context;
    private final String[] streetLines;

    public StreetAddressAdapter(Context context, List<String> lines, int streetLineCount) {
        this.context = context;
        // The size is fixed here; getItemCount reports it, and no method adds or removes lines
        // later.
        streetLines = new String[streetLineCount];
        for (int i = 0; i < streetLineCount; i++) {
            // Missing or null entries become empty strings and extra lines are dropped; for
            // example, lines ["A", null] with a count of 3 give ["A", "", ""].
            streetLines[i] = lines != null && i < lines.size() && lines.get(i) != null ? lines.get(i) : "";
        }
    }

    /**
     * Only the first line is required.
     */
    public boolean isStreetAddressValidated() {
        // With a count of zero there is nothing to require, so it passes; otherwise a first line
        // of only spaces fails.
        return streetLines.length == 0 || !streetLines[0].trim().isEmpty();
    }

    public String getStreetLine(int position) {
        // A position outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return streetLines[position];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated; the holder registers itself as the field's
        // watcher once, in its constructor, and recycling only changes which slot it writes.
        EditText lineField = new EditText(context);
        lineField.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineField.setSingleLine(true);
        return new ViewHolder(lineField);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The line is unset while the text is replaced, so the watcher does not write it back.
        holder.line = -1;
        holder.lineField.setHint(context.getString(R.string.checkout_hint_street_address_line, position + 1));
        holder.lineField.setText(streetLines[position]);
        // Set after setText, so from here on edits land in this position's slot.
        holder.line = position;
    }

    @Override
    public int getItemCount() {
        return streetLines.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        final EditText lineField;
        /**
         * -1 means the holder is bound to no slot, and afterTextChanged ignores changes while it
         * is.
         */
        int line = -1;

        ViewHolder(EditText lineField) {
            super(lineField);
            this.lineField = lineField;
            lineField.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (line >= 0) {
                // Runs on every keystroke, so the slot stays current even after the row scrolls
                // off and is recycled.
                streetLines[line] = s.toString();
            }
        }
    }
}
