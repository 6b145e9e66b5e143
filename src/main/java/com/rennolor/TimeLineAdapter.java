/*
 * Turns timeline entries into RecyclerView rows. Each row's view type comes from TimelineView,
 * based on its position and the item count. The inflated layout is chosen by orientation and line
 * padding, and the marker and date follow the entry's status and time. The adapter reads the
 * caller's list directly, so the entries must be in place before it is attached.
 */
package com.rennolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.rennolor.model.OrderStatus;
import com.rennolor.model.Orientation;
import com.rennolor.model.TimeLineModel;
import com.rennolor.utils.DateTimeUtils;
import com.rennolor.utils.VectorDrawableUtils;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
    private Context mContext;
    private List<TimeLineModel> mFeedList;
    private LayoutInflater mLayoutInflater;
    private boolean mWithLinePadding;
    private Orientation mOrientation;

    public TimeLineAdapter(List<TimeLineModel> feedList, Orientation orientation, boolean withLinePadding) {
        mFeedList = feedList;
        mOrientation = orientation;
        mWithLinePadding = withLinePadding;
    }

    @Override
    public int getItemViewType(int position) {
        // TimelineView uses position and count to tell first, last, single and middle rows apart,
        // so the line ends are drawn correctly; the type is handed to the holder.
        return TimelineView.getTimeLineViewType(position,getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent here, and onBindViewHolder uses mContext,
        // which works because RecyclerView creates a holder before binding it.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (mOrientation == Orientation.HORIZONTAL) {
            view = mLayoutInflater.inflate(mWithLinePadding ?
                    R.layout.item_timeline_horizontal_line_padding :
                    R.layout.item_timeline_horizontal, parent, false);
        } else {
            view = mLayoutInflater.inflate(mWithLinePadding ?
                    R.layout.item_timeline_line_padding :
                    R.layout.item_timeline, parent, false);
        }
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        TimeLineModel timeLineModel = mFeedList.get(position);

        // INACTIVE and ACTIVE use vector markers tinted grey and primary; anything else, such as
        // COMPLETED, uses the plain marker with the primary color.
        if (timeLineModel.getStatus() == OrderStatus.INACTIVE) {
            holder.mTimelineView.setMarker(VectorDrawableUtils.getDrawable(mContext, R.drawable.ic_marker_inactive, android.R.color.darker_gray));
        } else if (timeLineModel.getStatus() == OrderStatus.ACTIVE) {
            holder.mTimelineView.setMarker(VectorDrawableUtils.getDrawable(mContext, R.drawable.ic_marker_active, R.color.colorPrimary));
        } else {
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_marker), ContextCompat.getColor(mContext, R.color.colorPrimary));

        }

        // An empty time hides the date row; a non-empty one is reformatted with the same patterns
        // the activity uses for the order date.
        if (!timeLineModel.getDate().isEmpty()) {
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(DateTimeUtils.parseDateTime(timeLineModel.getDate(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, dd-MMM-yyyy"));
        } else {
            holder.mDate.setVisibility(View.GONE);
        }
        holder.mMessage.setText(timeLineModel.getMessage());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (mFeedList != null ? mFeedList.size() : 0);
    }

}
