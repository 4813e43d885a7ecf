/*
 * Feeds a ViewPager a list of prebuilt page views. Each page is the same View object the list
 * holds: it is added to the container when shown and removed when paged away, so no view is
 * inflated here.
 */
package com.alnerix.minfo.help;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the guide views given to setData.
 */
public class HelpAdapter extends PagerAdapter {
    private List<View> pages = new ArrayList<View>();

    /**
     * Keeps the caller's list itself; notifyDataSetChanged makes the pager read getCount again.
     */
    public void setData(List<View> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
