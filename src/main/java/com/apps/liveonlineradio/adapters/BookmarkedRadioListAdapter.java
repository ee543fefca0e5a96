/*
 * Adapts a caller-owned list of string maps to list rows, reusing recycled views and loading each
 * row's image with Picasso. Rows are addressed by position throughout: item ids are positions. The
 * delete control sends its row's position as text to the hosting activity, which may pass it back
 * to remove.
 */
package com.apps.liveonlineradio.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.liveonlineradio.ListItemClickListener;
import com.apps.liveonlineradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row for each station map (stationName, Category_Name, img) with a delete control that asks the
 * activity, a ListItemClickListener, to delete that row.
 */
public class BookmarkedRadioListAdapter extends BaseAdapter {

    protected final Activity activity;
    /**
     * The list is kept as given, not copied. Removals here change the caller's list, and the
     * caller's own changes show after notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> data;

    public BookmarkedRadioListAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Drops the row at the position given as text. */
    public void remove(String position) {
        // Text that is not a number throws NumberFormatException. Later rows move up by one:
        // removing "1" from three rows leaves the old row 2 at position 1.
        data.remove(Integer.parseInt(position));
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view arrives. All text, the image and the
        // listener below are set again for every position.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        HashMap<String, String> item = data.get(position);
        ((TextView) row.findViewById(R.id.txtRadioName)).setText(item.get("stationName"));
        ((TextView) row.findViewById(R.id.txtCategoryName)).setText(item.get("Category_Name"));
        ImageView image = row.findViewById(R.id.imgRadio);
        // The default image serves as both placeholder and error image, so a row without a
        // loadable img shows it.
        Picasso.get().load(item.get("img")).placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).into(image);
        View delete = row.findViewById(R.id.btnDelete);
        // Set visible every time, because a subclass may have hidden it on this recycled row.
        delete.setVisibility(View.VISIBLE);
        // The activity must implement ListItemClickListener, or the cast fails on click. The
        // second argument is always false here.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListItemClickListener) activity).deleteRecord(String.valueOf(position), false);
            }
        });
        return row;
    }
}
