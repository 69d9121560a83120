/*
 * Holder that ImageAdapter chooses for albums with 0 images or more than 5. It looks up three
 * ImageViews and a bottom RecyclerView. bindData logs the album's image count and sets the
 * RecyclerView to scroll horizontally, with a fixed size and the default item animator. The nested
 * ImageOverAdapter renders a list of Image entries as square thumbnails and can forward their
 * clicks to an OnImageClickListener with a shifted position.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;
import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class ViewHolderImageOver extends ViewHolderImageBase {
    private ImageView mIvOne;
    private ImageView mIvTwo;
    private ImageView mIvThree;
    private RecyclerView mRvBottom;

    public ViewHolderImageOver(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);
        mIvTwo = (ImageView) itemView.findViewById(R.id.mIvTwo);
        mIvThree = (ImageView) itemView.findViewById(R.id.mIvThree);
        mRvBottom = (RecyclerView) itemView.findViewById(R.id.mRvBottom);
    }

    @Override
    public void bindData(Context context,final Album album, final int position) {
        super.bindData(context, album, position);
        // The guard keeps a null album from being dereferenced in the log line; the layout setup
        // below runs either way.
        if (album != null) {
            Log.d(TAG, "bindData: " + album.getMImageList().size());
        }



        // A new LinearLayoutManager is created on every bind and replaces the previous one on the
        // same RecyclerView.
        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvBottom.setLayoutManager(mLayout);
        mRvBottom.setHasFixedSize(true);
        mRvBottom.setItemAnimator(new DefaultItemAnimator());
    }

    private class ImageOverAdapter extends BaseAdapter<ImageOverAdapter.ImageOverHolder> {

        private List<jp.sylazo.matching.models.Image> mImageList;
        /**
         * Optional: clicks are ignored until setOnTimelineClick supplies a listener.
         */
        private OnImageClickListener mOnTimelineClick;

        private ImageOverAdapter(Context context, List<jp.sylazo.matching.models.Image> imageList) {
            super(context);
            mImageList = imageList;
        }

        @Override
        public ImageOverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_image_square, parent, false);
            return new ImageOverHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageOverHolder holder, final int position) {
            onBindImageOverHolder(holder, position);
        }


        @Override
        public int getItemCount() {
            // The image list passed to the constructor must be non-null.
            return mImageList.size();
        }



        /**
         * Each cell loads its entry's thumb URL through Glide and gets a fresh click handler that
         * captures the position at bind time.
         */
        private void onBindImageOverHolder(ImageOverHolder holder, final int position) {
            Glide.with(getContext())
                    .load(mImageList.get(position).getImages().getThumb())
                    .into(holder.mImageView);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTimelineClick != null) {
                        // Adds 3 to the inner index, so the first cell (position 0) reports 3, the
                        // second reports 4, and so on.
                        mOnTimelineClick.onItemClickImage(position + 3,
                                mImageList.get(position).getImages().getThumb());
                    }
                }
            });

        }

        private void setOnTimelineClick(OnImageClickListener onTimelineClick) {
            mOnTimelineClick = onTimelineClick;
        }

        /**
         * Holds only the square ImageView found by mIvItem.
         */
        public class ImageOverHolder extends BaseViewHolder<List<Image>> {
            private ImageView mImageView;

            private ImageOverHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.mIvItem);
            }
        }
    }
}
