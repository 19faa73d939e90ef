/*
 * Generic RecyclerView adapter in which subclasses pick a layout per item and fill the row in
 * convert. The layout resource id doubles as the view type, so onCreateViewHolder inflates
 * straight from viewType with no lookup table. When a listener is set, it is attached on each bind
 * and reports the row's position at the time of the click.
 */
package app.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each row's layout comes from getItemLayoutId (also its
 * view type) and convert fills it through a ViewHolderHelper.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    public Context context;
    /** The rows; a null list given to the constructor becomes an empty one. */
    public List<T> data;
    public OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        // The caller's list is kept as given, not copied, so later changes to it show once the
        // adapter is notified.
        this.data = data == null ? new ArrayList<>() : data;
    }

    /**
     * Must return a layout resource id, because the value is used both as the view type and as the
     * layout to inflate.
     */
    public abstract int getItemLayoutId(int position, T item);

    public abstract void convert(ViewHolderHelper helper, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Items that return the same layout share a view type, and so share recycled holders.
        return getItemLayoutId(position, data.get(position));
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        return new ViewHolderHelper(LayoutInflater.from(context).inflate(viewType, parent, false), context);
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        if (onItemClickListener != null) {
            // The position is read when the click happens, so it stays right after inserts or
            // removals. A listener set after a row was bound reaches that row only on its next
            // bind.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /** A click listener bound to the holder of its row (ViewHolderHelper.setItemClick). */
    public static abstract class ItemClickListener implements View.OnClickListener {
        public ViewHolderHelper holder;
    }

    /** A long-click listener bound to the holder of its row (ViewHolderHelper.setItemLongClick). */
    public static abstract class ItemLongClickListener implements View.OnLongClickListener {
        public ViewHolderHelper holder;
    }
}
