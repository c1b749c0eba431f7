/*
 * Adapts a list of categories for a ListView, drawing each row as a title, a rounded colored
 * indicator and a check mark. Rows are recycled through a holder kept in the view's tag. Every
 * bind resets visibility and alpha, so a reused row carries nothing over from the category it
 * showed before. A null list counts as empty, checked categories are drawn at full opacity and the
 * others are dimmed.
 */
package cc.storytelling.ui.main.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.data.model.Category;
import cc.storytelling.util.DensityUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    List<Category> categories;

    Context context;

    @Override
    public Object getItem(int position) {
        return this.getCategory(position);
    }

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than throwing, so the adapter can be built before any
        // categories exist.
        return categories != null ? categories.size() : 0;
    }

    public Category getCategory(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException from List.get.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_category_list, null);
            holder = CategoryHolder.create(convertView);

            holder.checkedView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder built on first inflation is read back from the tag,
            // so findViewById is not repeated.
            holder =(CategoryHolder) convertView.getTag();
            holder.checkedView.setVisibility(View.GONE);
        }

        Category category = getCategory(position);



        holder.titleView.setText(category.getCategoryTitle());

        // A new drawable is made on each bind, so rows never share mutable background state; the
        // 2dp corner radius is converted to pixels for the device density.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(DensityUtil.dpToPx(context, 2f));
        // Color.parseColor throws IllegalArgumentException when the category's color string is not
        // a valid color.
        background.setColor(Color.parseColor(category.getCategoryIndicatorColor()));
        holder.indicatorView.setBackground(background);

        if (category.isChecked()) {
            holder.checkedView.setVisibility(View.VISIBLE);
            holder.titleView.setAlpha(1f);
            holder.indicatorView.setAlpha(1f);
        } else {
            holder.checkedView.setVisibility(View.GONE);
            holder.titleView.setAlpha(0.6f);
            holder.indicatorView.setAlpha(0.6f);
        }

        return convertView;
    }

    /**
     * Caches the three child views of a row, so binding only has to set values.
     */
    private static class CategoryHolder {
        View indicatorView;
        TextView titleView;
        ImageView checkedView;

        public static CategoryHolder create(View container) {
            CategoryHolder holder = new CategoryHolder();
            holder.indicatorView = container.findViewById(R.id.view_category_indicator);
            holder.titleView = (TextView) container.findViewById(R.id.text_view_category_title);
            holder.checkedView = (ImageView) container.findViewById(R.id.image_view_checked);
            return holder;
        }
    }
}
