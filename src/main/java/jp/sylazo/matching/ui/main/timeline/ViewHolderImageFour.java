/*
 * Binds a four-image album into four fixed ImageViews, loading each entry's origin URL in index
 * order 0 to 3, and wires each view to report the bound position plus that URL. ImageAdapter uses
 * this holder only when the album's image list has size 4, which keeps every get index valid.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;

public class ViewHolderImageFour extends ViewHolderImageBase {

    public ImageView mIvOne;
    public ImageView mIvTwo;
    public ImageView mIvThree;
    public ImageView mIvFour;

    public ViewHolderImageFour(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);
        mIvTwo = (ImageView) itemView.findViewById(R.id.mIvTwo);
        mIvThree = (ImageView) itemView.findViewById(R.id.mIvThree);
        mIvFour = (ImageView) itemView.findViewById(R.id.mIvFour);
    }

    @Override
    public void bindData(Context context,final Album album, final int position) {
        // The album must be non-null, with four images whose images objects are non-null; super
        // only stores the reference.
        super.bindData(context, album, position);

        syncImage(getContext(), mIvOne, album.getMImageList().get(0).getImages().getOrigin());
        syncImage(getContext(), mIvTwo,  album.getMImageList().get(1).getImages().getOrigin());
        syncImage(getContext(), mIvThree, album.getMImageList().get(2).getImages().getOrigin());
        syncImage(getContext(), mIvFour,  album.getMImageList().get(3).getImages().getOrigin());



        // Listeners are reset on each bind and capture the final position and album, so a recycled
        // holder reports its latest row. mListener is set by ImageAdapter before bindData runs.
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
    }
}
