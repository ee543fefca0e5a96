/*
 * Reuses the base adapter's rows and hides the delete button after the base has made it visible,
 * so every row, recycled or new, shows without it.
 */
package com.apps.liveonlineradio.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.apps.liveonlineradio.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The station rows of BookmarkedRadioListAdapter without the delete control. */
public class radioLazyAdapter extends BookmarkedRadioListAdapter {

    public radioLazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // GONE also frees the button's space in the row.
        row.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        return row;
    }
}
