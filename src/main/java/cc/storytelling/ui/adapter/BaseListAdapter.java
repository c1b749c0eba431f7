/*
 * Base RecyclerView adapter that holds its backing list by reference and gives subclasses item
 * access; they supply view holders and binding. No mutator calls a notify method, so callers must
 * notify the adapter after changing items.
 */
package cc.storytelling.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null
                ? 0
                : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void appendItems(List<T> newItems) {
        // With no list yet, the given list itself is adopted, so later appends modify the caller's
        // list.
        if (items == null)
            this.items = newItems;
        else
            this.items.addAll(newItems);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
