/*
 * Binds a one-image album into a single ImageView and reports its clicks through the shared
 * listener.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;

public class ViewHolderImageOne extends ViewHolderImageBase {

    public ImageView mIvOne;

    public ViewHolderImageOne(View itemView) {
        super(itemView);
        mIvOne = (ImageView) itemView.findViewById(R.id.mIvOne);

    }

    @Override
    public void bindData(Context context,final Album album, final int position) {
        super.bindData(context, album, position);
        // Unlike the multi-image holders, this loads and reports the thumb URL rather than the
        // origin URL.
        syncImage(getContext(), mIvOne, album.getMImageList().get(0).getImages().getThumb());
        // The click handler captures the position and album from this bind.
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClickImage(position, album.getMImageList().get(0).getImages().getThumb());
            }
        });
    }
}
