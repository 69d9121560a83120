/*
 * Binds an album of exactly five images into five fixed ImageViews, loading each entry's origin
 * URL in index order 0 to 4. Each view gets a click handler that reports the position passed to
 * bindData together with that same origin URL. ImageAdapter picks this holder only for albums
 * whose image list has size 5, which keeps the get(0) to get(4) calls in range.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;

public class ViewHolderImageFive extends ViewHolderImageBase {
    public ImageView mIvOne;
    public ImageView mIvTwo;
    public ImageView mIvThree;
    public ImageView mIvFour;
    public ImageView mIvFive;

    public ViewHolderImageFive(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);
        mIvTwo = (ImageView) itemView.findViewById(R.id.mIvTwo);
        mIvThree = (ImageView) itemView.findViewById(R.id.mIvThree);
        mIvFour = (ImageView) itemView.findViewById(R.id.mIvFour);
        mIvFive = (ImageView) itemView.findViewById(R.id.mIvFive);
    }

    @Override
    public void bindData(Context context,final Album album, final int position) {
        // The album must be non-null and hold at least five images, each with a non-null images
        // object; the base call only stores the reference.
        super.bindData(context, album, position);
        syncImage(getContext(), mIvOne, album.getMImageList().get(0).getImages().getOrigin());
        syncImage(getContext(), mIvTwo,  album.getMImageList().get(1).getImages().getOrigin());
        syncImage(getContext(), mIvThree, album.getMImageList().get(2).getImages().getOrigin());
        syncImage(getContext(), mIvFour,  album.getMImageList().get(3).getImages().getOrigin());
        syncImage(getContext(), mIvFive,  album.getMImageList().get(4).getImages().getOrigin());

        // Handlers are replaced on every bind and capture position and album, so a click reports
        // the row as it was last bound rather than re-reading it from the adapter. mListener must
        // already be set, which ImageAdapter.onBindViewHolder does before it calls bindData.
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(0).getImages().getOrigin());
            }
        });
        mIvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(1).getImages().getOrigin());
            }
        });
        mIvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(2).getImages().getOrigin());
            }
        });
        mIvFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(3).getImages().getOrigin());
            }
        });
        mIvFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(4).getImages().getOrigin());
            }
        });
    }
}
