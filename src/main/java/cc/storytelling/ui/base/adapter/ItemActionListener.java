package cc.storytelling.ui.base.adapter;

/**
 * Callback for taps on a list row, on its avatar and on its action button, by adapter position.
 */
public interface ItemActionListener
{
    void onItemClick(int position);

    void onAvatarClick(int position);

    void onButtonClick(int position);
}
