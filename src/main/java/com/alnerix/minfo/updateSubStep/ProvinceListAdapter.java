/*
 * Binds ProvinceBean items to rows of the given layout, showing only the name. The code stays on
 * the item and is reached through getItem.
 */
package com.alnerix.minfo.updateSubStep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProvinceBean;

import java.util.List;

/**
 * One row a province name.
 */
public class ProvinceListAdapter extends ArrayAdapter<ProvinceBean> {
    private final int layout;

    public ProvinceListAdapter(Context context, int layout, List<ProvinceBean> provinces) {
        super(context, layout, provinces);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so only the name text is reset for each
        // position. The layout must contain textView_province_name.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.textView_province_name)).setText(getItem(position).getProvinceName());
        return row;
    }
}
