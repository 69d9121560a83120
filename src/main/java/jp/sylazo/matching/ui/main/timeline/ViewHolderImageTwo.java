/*
 * Binds an album that has at least two images to a two-image timeline row. After the base class
 * binding, it hands the origin of image 0 and image 1 to the inherited syncImage for the two
 * ImageViews. Each view then gets a click listener that reports the row position and that image's
 * origin to the inherited listener. An album with fewer than two images fails at get(1) with an
 * index error.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;
import jp.sylazo.matching.models.Image;

public class ViewHolderImageTwo extends ViewHolderImageBase {

    public ImageView mIvOne;
    public ImageView mIvTwo;

    public ViewHolderImageTwo(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);
        mIvTwo = (ImageView) itemView.findViewById(R.id.mIvTwo);
    }

    @Override
    public void bindData(Context context, final Album album, final int position) {
        super.bindData(context, album, position);

        syncImage(getContext(), mIvOne, album.getMImageList().get(0).getImages().getOrigin());
        syncImage(getContext(), mIvTwo, album.getMImageList().get(1).getImages().getOrigin());

        // The listeners capture this call's final album and position, and setOnClickListener
        // replaces any earlier listener, so a recycled holder reports the album it was last bound
        // to.
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClickImage(position,album.getMImageList().get(0).getImages().getOrigin());
            }
        });

        mIvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClickImage(position,album.getMImageList().get(1).getImages().getOrigin());
            }
        });
    }
}
