package cc.storytelling.ui.base.adapter;

/**
 * A list row that shows one item; the adapter calls bind with the item and its adapter position.
 */
public interface BindableView<T>
{
    void bind(T item, int position);
}
