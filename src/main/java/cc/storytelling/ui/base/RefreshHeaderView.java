package cc.storytelling.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cc.storytelling.R;

/**
 * Pull-to-refresh header whose content comes entirely from refresh_header_view.
 */
public class RefreshHeaderView
		extends RelativeLayout
{
	public RefreshHeaderView(Context context)
	{
		super(context);
		inflate(context, R.layout.refresh_header_view, this);
	}

	/**
	 * Used when the header is declared in a layout, as the swipe_refresh_header child of a SwipeToLoadLayout.
	 */
	public RefreshHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.refresh_header_view, this);
	}
}
