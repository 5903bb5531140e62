/*
 * Holds the overflow count label, showing "+N" in the TextView with id android.R.id.text1 inside
 * the root view; for example, count 3 shows "+3". The root must contain that TextView.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.view.View;
import android.widget.TextView;

public class CountViewHolder extends TokenViewHolderBase {

    private final TextView countView;
    public String text = "";

    public CountViewHolder(int count, View rootView, int defaultLeft) {
        super(rootView, defaultLeft);
        countView = (TextView) rootView.findViewById(android.R.id.text1);
        setCount(count);
    }

    public void setCount(int count) {
        text = ("+" + count);
        countView.setText(text);
    }


}
