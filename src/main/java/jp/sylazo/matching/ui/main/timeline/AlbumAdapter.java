/*
 * Shows a list of Image items as single-thumbnail rows, each inflated from the one-image timeline
 * layout and center-cropped. A click on a row goes to the OnAlbumListener with the holder's
 * current item and adapter position.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class AlbumAdapter extends BaseAdapter<BaseViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and nothing is ever bound.
     */
    private List<Image> mListImage;
    private OnAlbumListener mListener;

    public AlbumAdapter(Context context, List<Image> listImage, OnAlbumListener listener) {
        super(context);
        mListImage = listImage;
        mListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_one,parent, false);
        return new AlbumHolder(itemView);
    }

    /**
     * The cast holds because onCreateViewHolder builds an AlbumHolder for every view type.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((AlbumHolder) holder).bindData(mListImage.get(position));
    }

    @Override
    public int getItemCount() {
        return mListImage == null ? 0 : mListImage.size();
    }


    private class AlbumHolder extends BaseViewHolder<Image> {

        private ImageView mImgAvatarEvent;

        private AlbumHolder(View itemView) {
            super(itemView);
            mImgAvatarEvent = (ImageView) itemView.findViewById(R.id.mImgAvatarEvent);

            // The handler is attached once per holder, not per bind, so getItem() and
            // getAdapterPosition() are read at click time and follow whatever row the holder was
            // last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is used without a null check, so the adapter must be built with a
                    // non-null listener before rows can be clicked.
                    mListener.onItemClick(getItem(), getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(Image image) {
            super.bindData(image);
            // The thumbnail is loaded only when the image has a nested images object.
            if(image.getImages() != null){
                Glide.with(getContext())
                        .load(image.getImages().getThumb())
                        .centerCrop()
                        .into(mImgAvatarEvent);
            }
        }
    }

    /**
     * Lets callers implement the base click callback typed to Image.
     */
    public interface OnAlbumListener extends BaseAdapter.OnBaseItemClickListener<Image> {

    }
}
