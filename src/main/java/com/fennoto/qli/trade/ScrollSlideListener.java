/*
 * Forwards the data table's vertical scroll events to the owning activity: slide end goes to
 * onVScrollSlideEnd, and each slide goes to onScrollSlide with its position and paging numbers. In
 * TradeBaseActivity both do nothing unless a subclass overrides them.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnScrollSlideListener;

class ScrollSlideListener implements OnScrollSlideListener{

    final TradeBaseActivity activity;

    ScrollSlideListener(TradeBaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSlideEnd() {
        activity.onVScrollSlideEnd();
    }
    @Override
    public void onSlide(int current, int pageSize, int rowNum, int pageNum) {
        activity.onScrollSlide(current, pageSize, rowNum, pageNum);
    }
}
