/*
 * Callback taking a generic item together with its int position.
 */
package cc.storytelling.ui.adapter;

public interface ItemClickListener<T>
{
    void onItemClick(T item, int position);
}
