package ixlevia.keystore.widget;

import android.view.View;

/**
 * Listener types the list adapters hand item clicks to.
 */
public class RecyclerExtras {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Adapters keep a field of this type; nothing calls through it.
     */
    public interface OnItemDeleteClickListener {
    }
}
