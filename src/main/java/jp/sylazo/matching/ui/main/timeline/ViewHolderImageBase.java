/*
 * Shared base for the timeline image holders. It stores the bound album and the click listener,
 * and offers a Glide helper that loads a URL into an ImageView. Subclasses call super.bindData and
 * then fill their own image slots.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.sylazo.matching.models.Album;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class ViewHolderImageBase extends BaseViewHolder<Album> {

   protected Album mAlbum;
   protected OnImageClickListener mListener;

    public ViewHolderImageBase(View itemView) {
        super(itemView);

    }

    protected void syncImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * A null album leaves the previously stored mAlbum unchanged.
     */
    public void bindData(Context context,Album album, int position) {
        if (album != null){
            mAlbum = album;
        }
    }

    public void setOnItemTimelineClickListener(OnImageClickListener listener) {
        mListener = listener;
    }
}
