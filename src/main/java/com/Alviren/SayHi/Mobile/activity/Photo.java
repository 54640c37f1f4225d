/*
 * Shows a list of image URLs or paths full screen, one per page, and opens on the page given by
 * the "position" extra; tapping any image closes the screen. initView replaces the empty default
 * list with the "list" extra when that extra is present. initData then sets a pager adapter that
 * builds an image view for each page on demand and removes it when the pager drops the page.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.widget.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: pages through the "list" extra, starting at "position"; a tap
 * closes it.
 */
public class Photo extends BaseActivity {
    @BindView(R.id.gallery)
    ViewPagerFixed pager;

    /**
     * Starts empty, so with no "list" extra the pager has zero pages instead of a null list.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        if (extras != null && extras.getSerializable("list") != null) {
            list = (List<String>) extras.getSerializable("list");
        }
    }

    @Override
    protected void initData() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its own view, because instantiateItem returns the ImageView
                // it added to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(Photo.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                GlideUtil.showImg(Photo.this, list.get(position), image);
                // The view must be added to the container here; the pager only shows views that
                // instantiateItem places into it.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to; with no "position" extra the
        // first page opens.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
