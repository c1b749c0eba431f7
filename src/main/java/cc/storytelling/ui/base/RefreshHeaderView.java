package cc.storytelling.ui.base;

import android.content.Context;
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
}
