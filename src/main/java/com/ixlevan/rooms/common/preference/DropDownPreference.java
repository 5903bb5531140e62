/*
 * Shows a list of label and value choices as a preference row backed by a hidden Spinner. Clicking
 * the row opens the spinner's drop-down, and a user pick must pass the change listener before it
 * is applied. Items come from the entries, entryValues and optional entrySummaries attributes or
 * from addItem calls, and are kept in three parallel lists indexed by spinner position.
 * applySelection commits a choice by updating the spinner, the summary and dependent preferences,
 * and an optional SelectionInterceptor can veto it. Persistence is turned off, so the selection
 * lives only in this object.
 */
package com.ixlevan.rooms.common.preference;

import com.ixlevan.rooms.common.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;


import java.util.ArrayList;

public class DropDownPreference extends Preference {
    private final ArrayAdapter<String> adapter;
    private SelectionInterceptor selectionListener;
    private final Spinner spinner;
    /**
     * values and labels stay index-aligned with the adapter's entries, because each add appends to
     * all three.
     */
    private final ArrayList<Object> values = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * -1 means nothing has been committed yet; otherwise it is the position last read back from
     * the spinner.
     */
    private int selectedIndex = -1;
    private final Context context;

    public interface SelectionInterceptor {
        /**
         * Return false to block committing value obj at position i; applySelection then leaves the
         * spinner, summary and selectedIndex unchanged.
         */
        boolean canSelect(int i, Object obj);
    }

    public DropDownPreference(Context context) {
        this(context, null);
    }

    public DropDownPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.drop_down_item);
        this.adapter = arrayAdapter;
        Spinner spinner = new Spinner(context);
        this.spinner = spinner;
        // 4 is View.INVISIBLE: the spinner is not drawn but stays attached, so performClick can
        // still open its drop-down.
        spinner.setVisibility(4);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the committed one is ignored, so a setSelection made by
                // applySelection or by a restore cannot run the change listener again.
                if (position == DropDownPreference.this.selectedIndex) {
                    return;
                }
                // The change listener gets the raw value, not the label. If it rejects the pick
                // and nothing was committed before, nothing is restored and the spinner keeps the
                // rejected position.
                if (DropDownPreference.this.callChangeListener(DropDownPreference.this.values.get(position))) {
                    DropDownPreference.this.applySelection(position, true);
                } else if (DropDownPreference.this.selectedIndex > -1) {
                    // The change was rejected, so restore the previous selection
                    DropDownPreference dropDownPreference = DropDownPreference.this;
                    dropDownPreference.selectPosition(dropDownPreference.selectedIndex);
                }
            }
        });
        setPersistent(false);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.DropDownPreference);
        CharSequence[] textArray = obtainStyledAttributes.getTextArray(R.styleable.DropDownPreference_entries);
        CharSequence[] textArray2 = obtainStyledAttributes.getTextArray(R.styleable.DropDownPreference_entryValues);
        CharSequence[] textArray3 = obtainStyledAttributes.getTextArray(R.styleable.DropDownPreference_entrySummaries);
        // No items are added unless both entries and entryValues are given. Summaries, when
        // present, are read at the same index as entries and become the summary text.
        if (textArray != null && textArray2 != null) {
            for (int i = 0; i < textArray.length; i++) {
                if (textArray3 != null && textArray3.length > 0) {
                    addItemWithLabel(textArray[i].toString(), textArray3[i].toString(), textArray2[i]);
                } else {
                    addItem(textArray[i].toString(), textArray2[i]);
                }
            }
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onClick() {
        this.spinner.performClick();
    }

    public void selectPosition(int index) {
        applySelection(index, false);
    }

    private void applySelection(int index, boolean confirm) {
        // confirm is true only for user picks from the spinner, which skip a reselect of the same
        // index; selectPosition passes false, so the same index is applied again.
        if (confirm && index == this.selectedIndex) {
            return;
        }
        Object obj = this.values.get(index);
        SelectionInterceptor selectionInterceptor = this.selectionListener;
        if (selectionInterceptor != null && !selectionInterceptor.canSelect(index, obj)) {
            return;
        }
        this.spinner.setSelection(index);
        // The index is read back from the spinner instead of being copied, so selectedIndex
        // matches what the spinner actually holds.
        this.selectedIndex = this.spinner.getSelectedItemPosition();
        setSummary((CharSequence) this.labels.get(index));
        // A null value disables dependent preferences, and any non-null value enables them.
        notifyDependencyChange(obj == null);
        notifyChanged();
    }

    public void addItem(String label, Object value) {
        addItemWithLabel(label, null, value);
    }

    public void addItemWithLabel(String text, String label, Object value) {
        this.adapter.add(text);
        this.values.add(value);
        // An empty or null label falls back to the display text, so addItem("Low", 1) gives the
        // summary "Low".
        if (TextUtils.isEmpty(label)) {
            label = text;
        }
        this.labels.add(label);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // One spinner is moved between recycled rows. It is first removed from its old parent,
        // because a view can have only one parent, then inserted at index 0 with zero width so it
        // takes no space.
        if (!view.equals(this.spinner.getParent())) {
            if (this.spinner.getParent() != null) {
                ((ViewGroup) this.spinner.getParent()).removeView(this.spinner);
            }
            ((ViewGroup) view).addView(this.spinner, 0);
            ViewGroup.LayoutParams layoutParams = this.spinner.getLayoutParams();
            layoutParams.width = 0;
            this.spinner.setLayoutParams(layoutParams);
        }
    }
}
