package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (not served here): a framework ListView that
 * shows one row per adapter item, made by Adapter.a(parent, viewType) and bound by
 * Adapter.a(holder, position), and that hands every touch to its OnItemTouchListeners. Members
 * keep the short names that the app calls.
 */
public class RecyclerView extends ListView {

    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout manager is ignored in this stub. The real RecyclerView lays out no rows without
     * one.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    /** Adds a listener that sees every touch. */
    public void a(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        return position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    }

    /** The adapter position of a row. */
    public int f(View child) {
        return getPositionForView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In this stub every listener's a() sees every event, its result is ignored and b() is
        // never called. The real RecyclerView sends the rest of a gesture only to the listener
        // that claimed it.
        for (OnItemTouchListener listener : touchListeners) {
            listener.a(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnItemTouchListener {

        boolean a(RecyclerView rv, MotionEvent e);

        void b(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Rows are made by a(parent, viewType), bound by a(holder, position), counted by a(). */
    public abstract static class Adapter extends BaseAdapter {

        public abstract ViewHolder a(ViewGroup parent, int viewType);

        public abstract void a(ViewHolder holder, int position);

        public abstract int a();

        /** The items changed: rebinds the rows. */
        public final void c() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // viewType is always 0 here. The real class asks getItemViewType.
                holder = a(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            a(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
