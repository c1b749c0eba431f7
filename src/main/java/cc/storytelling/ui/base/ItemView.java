package cc.storytelling.ui.base;

/**
 * A list row that shows one item; the adapter calls bind with the item and its adapter position.
 */
public interface ItemView<T>
{
    void bind(T item, int position);
}
