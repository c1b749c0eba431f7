package cc.storytelling.ui.adapter;

/**
 * Callback for a tap on a list row or on its avatar, by adapter position.
 */
public interface ItemAndAvatarClickListener
{
	void onItemClick(int position);

	void onAvatarClick(int position);
}
