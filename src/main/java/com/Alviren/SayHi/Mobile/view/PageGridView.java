/*
 * Splits a gift list into pages of eight and shows each page as a four-column GridView inside a
 * ViewPager that the view builds itself. setData stores the list and mode and installs a new
 * PagerAdapter. That adapter creates one grid per page, each backed by a PageAdapter that reads
 * its slice of the shared datas list by index. A tap's in-page position is turned back into a
 * whole-list index before it reaches the listener. Cells read the bean fields when they are bound,
 * so edits to the beans show once a grid redraws.
 */
package com.Alviren.SayHi.Mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LiveGiftBean;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物分页网格: gifts in pages of 8 (4 × 2) on a ViewPager. Mode 0 (shop) shows each gift's price,
 * mode 1 (backpack) its owned count; a selected gift is highlighted. A tap reports the gift's
 * index in the whole list and the page it is on. setData starts again at page 0.
 */
public class PageGridView<T extends LiveGiftBean> extends FrameLayout {

    /**
     * Cells per page; with the grid's four columns this makes two rows. Page counting and every
     * index computation below use it.
     */
    private static final int PAGE_SIZE = 8;
    private final ViewPager viewPager;
    private List<T> datas = new ArrayList<>();
    private int mode;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int currentPage);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getDatas() {
        return datas;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The list is kept by reference, so getDatas returns the caller's own list. A null list
     * becomes an empty one, which gives zero pages.
     */
    public void setData(List<T> list, int mode) {
        this.datas = list == null ? new ArrayList<>() : list;
        this.mode = mode;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, 16 give 2 and none give
                // 0.
                return (datas.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                // Each page the pager instantiates gets a newly built grid; grids are not reused.
                GridView grid = new GridView(getContext());
                grid.setNumColumns(4);
                grid.setAdapter(new PageAdapter(page));
                grid.setOnItemClickListener((parent, view, i, id) -> {
                    if (onItemClickListener != null) {
                        // Tapping cell 3 on page 2 reports 2 * 8 + 3 = 19.
                        onItemClickListener.onItemClick(page * PAGE_SIZE + i, page);
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                // Removes the same grid instantiateItem returned; isViewFromObject matches by
                // identity.
                container.removeView((View) object);
            }
        });
    }

    private class PageAdapter extends BaseAdapter {
        private final int page;

        PageAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // With 19 gifts, page 2 holds min(8, 19 - 16) = 3 cells and the earlier pages hold 8.
            return Math.min(PAGE_SIZE, datas.size() - page * PAGE_SIZE);
        }

        @Override
        public Object getItem(int i) {
            return datas.get(page * PAGE_SIZE + i);
        }

        @Override
        public long getItemId(int i) {
            return page * PAGE_SIZE + i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pagegrid_item, parent, false);
            }
            // In mode 1 the text shows the owned count after an x; any other mode shows the price
            // with a currency suffix.
            T gift = datas.get(page * PAGE_SIZE + i);
            GlideUtil.showImg(getContext(), gift.getGiftImg(), (ImageView) convertView.findViewById(R.id.img));
            ((TextView) convertView.findViewById(R.id.name)).setText(gift.getGiftName());
            ((TextView) convertView.findViewById(R.id.price)).setText(mode == 1 ? "x" + gift.getGiftCount() : gift.getPrice() + "星球币");
            // The colour is set in both cases, so a recycled cell never keeps the highlight of the
            // gift it showed before.
            convertView.setBackgroundColor(gift.isSelected() ? 0x558E44FF : Color.TRANSPARENT);
            return convertView;
        }
    }
}
