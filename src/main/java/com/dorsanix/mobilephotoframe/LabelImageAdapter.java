/*
 * Backs a grid from two parallel arrays, putting labels[i] and imageIds[i] into one cell of
 * R.layout.gridlayout. The count comes from labels alone, so imageIds must be at least as long, or
 * getView fails for the later positions.
 */
package com.dorsanix.mobilephotoframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LabelImageAdapter extends BaseAdapter
{

    private Context context;
    private final String[] labels;
    private final int[] imageIds;

    public LabelImageAdapter(Context context, String[] labels, int[] imageIds) {
        super();
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
        {
            // Inflated with no parent, so the cell is built without a parent's layout parameters.
            convertView = inflater.inflate(R.layout.gridlayout, null);
        }
        // recycled views are rebound to the current position
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        textView.setText(labels[position]);
        imageView.setImageResource(imageIds[position]);
        return convertView;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered: getItem gives null and getItemId gives 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
