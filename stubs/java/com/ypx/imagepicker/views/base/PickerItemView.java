package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * Stand-in for ImagePicker's PickerItemView (the library is not served): a square grid cell
 * whose image the presenter loads.
 */
public class PickerItemView extends FrameLayout {

    private final ImageView image;

    public PickerItemView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int pad = (int) context.getResources().getDisplayMetrics().density;
        setPadding(pad, pad, pad, pad);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only asks the presenter to load the image, and the cell shows no selection box or index,
     * unlike the library's item views.
     */
    public void bindData(ImageItem item, IPickerPresenter presenter, int size) {
        presenter.displayImage(image, item, size, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
