/*
 * Single-method callback that takes an integer index on selection.
 */
package cc.storytelling.ui.adapter;

public interface SelectionListener
{
    void onIndexSelected(int index);
}
