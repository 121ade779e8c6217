/*
 * Shows a row of pages in a ViewPager and turns them on a timer. setpageSize rebuilds the page
 * list and adapter and starts the timer. The timer is the Runnable turnPage, posted on a
 * main-thread Handler; it moves one page forward and reposts itself while there are at least two
 * pages. BannerAdapter reads straight from pageViews, and the timer is cancelled when the view
 * leaves the window.
 */
package com.quaralix.axcx.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaralix.axcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: setpageSize 生成指定数量的页面(每页含一个 id 为 viewpage1 的 ImageView, 放在
 * pageViews 里由调用方填图), 多于一页时每 4 秒翻到下一页.
 */
public class BannerView extends FrameLayout {

    /**
     * Milliseconds between page turns.
     */
    private static final long TURN_INTERVAL = 4000;

    /**
     * Public so callers can reach each page and set its picture; BannerAdapter reads it directly.
     */
    public List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pageViews.size() > 1) {
                // Wraps after the last page: with 3 pages, 0 goes to 1, 1 to 2 and 2 back to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size(), true);
                // Reposts only inside the size check, so the loop ends once fewer than two pages
                // remain.
                handler.postDelayed(this, TURN_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A fixed id lets the ViewPager save and restore its state.
        viewPager.setId(R.id.banner_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages with size new ones and starts turning them.
     */
    public void setpageSize(int size) {
        // Cancels any pending turn first, so repeated calls never run two timers.
        handler.removeCallbacks(turnPage);
        pageViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            // The ViewPager is passed only for layout params and the page is not attached;
            // instantiateItem attaches it.
            pageViews.add(inflater.inflate(R.layout.item_banner_page, viewPager, false));
        }
        viewPager.setAdapter(new BannerAdapter());
        // With 0 or 1 page no turn is scheduled.
        if (size > 1) {
            handler.postDelayed(turnPage, TURN_INTERVAL);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reattaching does not restart the timer; only setpageSize does.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity decides the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
