package cc.storytelling.ui.base.adapter;

/**
 * Callback for a long press on a list row, by adapter position.
 */
public interface ItemLongClickListener
{
    void onItemLongClick(int position);
}
