package com.rennolor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;

/**
 * A row of the order timeline. Its views are bound by the committed TimeLineViewHolder_ViewBinding;
 * the view type tells the timeline which line halves to draw.
 */
public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    TextView mDate;
    TextView mMessage;
    TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        new TimeLineViewHolder_ViewBinding(this, itemView);
        mTimelineView.initLine(viewType);
    }
}
