// Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation): a bottom bar of tabs with icons, optional titles and badges.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    /**
     * This stub has only ALWAYS_HIDE, while the library's TitleState also offers SHOW_WHEN_ACTIVE
     * and ALWAYS_SHOW.
     */
    public enum TitleState {
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        /**
         * @return true to let the bar select the tab
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> badgeViews = new ArrayList<>();
    private final LinearLayout tabContainer;

    private OnTabSelectedListener tabSelectedListener;
    /** Until set, the selected tab shows its title. */
    private TitleState titleState;
    private int currentItem = 0;
    private int accentColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    private int notificationActiveMarginLeft = 0;
    private int notificationInactiveMarginLeft = 0;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setMinimumHeight(dp(56));
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);

        FrameLayout tab = new FrameLayout(getContext());
        tab.setMinimumHeight(dp(56));
        tab.setClickable(true);
        tab.setContentDescription(item.getTitle());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position, true);
            }
        });

        // The icon and its badge share a box centred in the tab, so the badge margin counts from the box's left edge.
        FrameLayout iconBox = new FrameLayout(getContext());
        tab.addView(iconBox, new LayoutParams(dp(56), LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));

        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(item.getDrawable());
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24), Gravity.CENTER);
        iconBox.addView(icon, iconParams);

        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleParams.bottomMargin = dp(4);
        tab.addView(title, titleParams);

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTypeface(Typeface.DEFAULT_BOLD);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.parseColor("#F63D2B"));
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setVisibility(View.GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.LEFT);
        badgeParams.topMargin = dp(6);
        iconBox.addView(badge, badgeParams);

        tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
        iconViews.add(icon);
        titleViews.add(title);
        badgeViews.add(badge);
        updateItems();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        updateItems();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        updateItems();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        updateItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Shows title as the badge of the tab at itemPosition; an empty or null title hides the badge.
     */
    public void setNotification(String title, int itemPosition) {
        TextView badge = badgeViews.get(itemPosition);
        badge.setText(title == null ? "" : title);
        badge.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Left margins of the badges, in pixels, on the selected tab and on the other tabs.
     */
    public void setNotificationMarginLeft(int activeMargin, int inactiveMargin) {
        this.notificationActiveMarginLeft = activeMargin;
        this.notificationInactiveMarginLeft = inactiveMargin;
        updateItems();
    }

    private void selectTab(int position, boolean useCallback) {
        if (tabSelectedListener != null && useCallback) {
            boolean selectionAllowed = tabSelectedListener.onTabSelected(position, currentItem == position);
            if (!selectionAllowed) {
                return;
            }
        }
        currentItem = position;
        updateItems();
    }

    /**
     * Colours and title visibility switch at once here, whereas the library animates the change
     * between the old and the new tab.
     */
    private void updateItems() {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;

            tabViews.get(i).setSelected(selected);
            Drawable icon = iconViews.get(i).getDrawable();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            TextView title = titleViews.get(i);
            title.setTextColor(color);
            title.setVisibility(titleState == TitleState.ALWAYS_HIDE || !selected ? View.GONE : View.VISIBLE);

            TextView badge = badgeViews.get(i);
            LayoutParams badgeParams = (LayoutParams) badge.getLayoutParams();
            badgeParams.leftMargin = selected ? notificationActiveMarginLeft : notificationInactiveMarginLeft;
            badge.setLayoutParams(badgeParams);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
