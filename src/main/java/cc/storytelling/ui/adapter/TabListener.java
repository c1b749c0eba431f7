/*
 * Callback set of three methods, each taking an integer tab position.
 */
package cc.storytelling.ui.adapter;

public interface TabListener
{
    void onTabSelected(int position);

    void onTabReselected(int position);

    void onTabUnselected(int position);
}
