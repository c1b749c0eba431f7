/*
 * Single-method callback that is handed an integer index.
 */
package cc.storytelling.ui.adapter;

public interface ChangeListener
{
    void onIndexChanged(int index);
}
