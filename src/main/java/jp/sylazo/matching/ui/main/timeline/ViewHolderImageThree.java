/*
 * Binds a three-image album into three fixed ImageViews, loading each entry's origin URL in index
 * order 0 to 2. Each click reports the bound position and the clicked view's origin URL.
 * ImageAdapter sends only size-3 albums here, which keeps the indices in range.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;

public class ViewHolderImageThree extends ViewHolderImageBase {
     public ImageView mIvOne;
    public ImageView mIvTwo;
    public ImageView mIvThree;

    public ViewHolderImageThree(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);
        mIvTwo = (ImageView) itemView.findViewById(R.id.mIvTwo);
        mIvThree = (ImageView) itemView.findViewById(R.id.mIvThree);
    }

    @Override
    public void bindData(Context context,final Album album, final int position) {
        // Requires a non-null album whose three images each have a non-null images object.
        super.bindData(context, album, position);
        syncImage(getContext(), mIvOne, album.getMImageList().get(0).getImages().getOrigin());
        syncImage(getContext(), mIvTwo,  album.getMImageList().get(1).getImages().getOrigin());
        syncImage(getContext(), mIvThree, album.getMImageList().get(2).getImages().getOrigin());


        // Each bind replaces the handlers, so they capture this bind's position and album;
        // mListener must already be set.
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
    }
}
