package cc.storytelling.ui.adapter;

/**
 * Callback for pages being selected or scrolled, by position.
 */
public interface PageListener
{
	void onPageSelected(int position);

	void onPageScrolled(int position);
}
