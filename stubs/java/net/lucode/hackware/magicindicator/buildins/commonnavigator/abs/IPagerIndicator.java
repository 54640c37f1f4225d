// Stand-in for MagicIndicator (not served): the mark under the titles. The navigator hands it the
// title views, the page on the left of the scroll and how far (0..1) the pager is towards the next.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
