/*
 * Lists PR points in two sizes. Each Point's own type value picks both the view type and the
 * holder class: PR_POINT_SMALL rows use the related-event layout and PR_POINT_BIGGEST rows use the
 * larger layout. Both holders show the point's content text and a centre-cropped Glide thumbnail.
 * A tap sends the bound Point and its adapter position to OnEventRelatedClickListener. Count, type
 * and binding all read the list given to the constructor directly, so any change to that list must
 * be followed by a notify call on the adapter.
 */
package jp.sylazo.matching.ui.main.event.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Point;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class PrPointAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * This is the same list object the caller passed in, read on every count, type and bind
     * request.
     */
    private List<Point> mPoints;
    private OnEventRelatedClickListener mListener;

    /**
     * These values must match what Point.getType() returns, because getItemViewType forwards that
     * value unchanged to onCreateViewHolder.
     */
    public static final int PR_POINT_SMALL = 0;
    public static final int PR_POINT_BIGGEST = 1;

    public PrPointAdapter(Context context, List<Point> relatedList, OnEventRelatedClickListener onEventRelatedClickListener) {
        super(context);
        this.mPoints = relatedList;
        this.mListener = onEventRelatedClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case PR_POINT_SMALL:
                View viewSmall = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_event_related, parent, false);
                baseViewHolder = new PrPointHolder(viewSmall);
                break;
            case PR_POINT_BIGGEST:
                View viewBiggest = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_event_related_biggest, parent, false);
                baseViewHolder = new PrPointBiggestHolder(viewBiggest);
                break;
            default:
                // Any other type value falls back to the base class's createViewHolder.
                baseViewHolder = super.createViewHolder(parent, viewType);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final Point point = mPoints.get(position);
        // The cast relies on getItemViewType having built the matching holder for the same
        // position. For example, a point of type 1 got a PrPointBiggestHolder, so the cast to that
        // class holds. Types other than 0 and 1 are not bound here.
        switch (point.getType()) {
            case PR_POINT_BIGGEST:
                ((PrPointBiggestHolder) holder).bindData(point);
                break;
            case PR_POINT_SMALL:
                ((PrPointHolder) holder).bindData(point);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With point types [0, 1, 0], positions 0 and 2 get small holders and position 1 gets the
        // biggest one.
        return mPoints.get(position).getType();
    }

    private class PrPointHolder extends BaseViewHolder<Point> {
        private TextView mTvTitle;
        private ImageView mImgAvatarEvent;

        private PrPointHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mImgAvatarEvent = (ImageView) itemView.findViewById(R.id.mImgAvatarEvent);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // being updated.
                    mListener.onItemClick(getItem(), getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(Point point) {
            super.bindData(point);

            mTvTitle.setText(point.getContent());
            // centerCrop fills the view and trims the overflow. ic_avatar_empty shows if the
            // thumbnail fails to load.
            Glide.with(getContext()).load(point.getImages().getThumb())
                    .error(R.drawable.ic_avatar_empty)
                    .centerCrop()
                    .into(mImgAvatarEvent);
        }
    }

    private class PrPointBiggestHolder extends BaseViewHolder<Point> {
        private TextView mTvTitle;
        private ImageView mImgAvatarEvent;
        private RelativeLayout mLnPrPoint;

        private PrPointBiggestHolder(View itemView) {
            super(itemView);
            mLnPrPoint = (RelativeLayout) itemView.findViewById(R.id.mLnPrPoint);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mImgAvatarEvent = (ImageView) itemView.findViewById(R.id.mImgAvatarEvent);

            // In the big row only the mLnPrPoint layout takes taps, not the whole item view as in
            // the small row.
            mLnPrPoint.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    mListener.onItemClick(getItem(), getAdapterPosition());

                }
            });

        }

        @Override
        public void bindData(Point point) {
            super.bindData(point);

            mTvTitle.setText(point.getContent());
            Glide.with(getContext()).load(point.getImages().getThumb())
                    .error(R.drawable.ic_avatar_empty)
                    .centerCrop()
                    .into(mImgAvatarEvent);
        }
    }

    /**
     * Adds no methods to OnBaseItemClickListener and only fixes its item type to Point.
     */
    public interface OnEventRelatedClickListener extends OnBaseItemClickListener<Point> {
    }
}
