package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: RecyclerView's rows are always a vertical list. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /**
     * Orientation and reverseLayout are ignored here. The real class honours them.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
