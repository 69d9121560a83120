/*
 * RecyclerView adapter that shows PRPoint items and reports row taps to an OnPrPointClickListener.
 * Each row shows the item's description and an image that Glide loads from the item's image path.
 * The list passed in is kept by reference, so the caller's later changes appear after a notify.
 */
package jp.sylazo.matching.ui.main.event.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.PRPoint;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class PRPointAdapter extends BaseAdapter<BaseViewHolder> {

    private List<PRPoint> mListPRPoint;
    private OnPrPointClickListener mListener;

    /**
     * Protected, so only this package and subclasses can build it. The listener is called on every
     * tap and must not be null.
     */
    protected PRPointAdapter(Context context, List<PRPoint> listPRPoints, OnPrPointClickListener onPrPointClickListener) {
        super(context);
        mListPRPoint = listPRPoints;
        mListener = onPrPointClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.viewholder_event_related, parent, false);
        // This is the only holder type created, which is what makes the cast in onBindViewHolder
        // hold for every position.
        return new PrPointHolder(view);
    }

    /**
     * Holders are reused for other positions, so bindData sets both the text and the image each
     * time.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((PrPointHolder) holder).bindData(mListPRPoint.get(position));
    }

    @Override
    public int getItemCount() {
        return mListPRPoint.size();
    }

    private class PrPointHolder extends BaseViewHolder<PRPoint> {

        private TextView mTvTitle;

        private ImageView mImgAvatarEvent;

        private PrPointHolder(final View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mImgAvatarEvent = (ImageView) itemView.findViewById(R.id.mImgAvatarEvent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is
                    // tapped while it is being removed or before layout settles.
                    mListener.onItemClick(getItem(), getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(PRPoint prPoint) {
            super.bindData(prPoint);

            mTvTitle.setText(prPoint.getDescription());
            // Glide crops the image to fill the view; loading into the same ImageView replaces any
            // earlier request, which matters when a recycled row is rebound.
            Glide.with(getContext())
                    .load(prPoint.getImagePath())
                    .centerCrop()
                    .into(mImgAvatarEvent);

        }
    }


    /**
     * Adds no methods of its own; it fixes the item type of the base click listener to PRPoint.
     */
    public interface OnPrPointClickListener extends OnBaseItemClickListener<PRPoint> {
    }

}
