/*
 * Shows each FrameItem's drawable as a thumbnail in a RecyclerView row. The adapter keeps the
 * caller's list itself, not a copy, so Ma can fill that list after building the adapter and the
 * count from a() follows it. createFrameViewHolder inflates a row and caches its ImageView, and
 * bindFrame fills that view from the item at a position.
 */
package com.dorsanix.mobilephotoframe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter
{

    private List<FrameItem> items;
    private Context context;

    public FrameAdapter(Context context, List<FrameItem> frameList) {
        this.context = context;
        this.items = frameList;
    }

    @Override
    public FrameViewHolder a(ViewGroup parent, int viewType) {
        return createFrameViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        bindFrame((FrameViewHolder) holder, position);
    }

    @Override
    public int a() {
        // The count follows the shared list's current size, so items added elsewhere change it
        // without a new adapter.
        return items.size();
    }

    public void bindFrame(FrameViewHolder holder, int position) {

        FrameItem frameItem = items.get(position);
        // The thumbnail is loaded from the frame's resource id into the holder's ImageView through
        // Glide.
        Glide.with(context).load(frameItem.getFrameResId()).into(holder.thumbnail);

    }


    public FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters for the row, and false keeps the inflater from
        // attaching the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ac, parent, false);
        return new FrameViewHolder(itemView);
    }


    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public FrameViewHolder(View view) {
            super(view);
            // Looked up once per holder, so each later bind reuses the reference instead of
            // searching the row again.
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        }
    }
}
