package cc.storytelling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width by the aspect ratio (width / height) of the
 * image to come, so the row has its size before the image loads.
 */
public class DynamicHeightNetworkImageView extends ImageView {

    private float aspectRatio = 0;

    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0, infinite or NaN (a cover without size) keeps the measured height.
        if (aspectRatio > 0 && !Float.isInfinite(aspectRatio)) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
