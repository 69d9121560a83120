/*
 * Turns a list of Gallery items into image rows for a RecyclerView, built on LoadMoreAdapter,
 * which is given the list, the RecyclerView and its layout manager. Rows of VIEW_TYPE_ITEM get a
 * GalleryViewHolder that passes the item's path and ic_avatar_empty to syncImage. The base class
 * creates and binds every other view type. Tapping a gallery row passes its item and adapter
 * position to OnGalleryClickListener.
 */
package jp.sylazo.matching.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Gallery;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.LoadMoreAdapter;

public class GalleryAdapter extends LoadMoreAdapter<Gallery> {

    private OnGalleryClickListener mListener;

    public GalleryAdapter(Context context, List<Gallery> galleries, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, OnGalleryClickListener listener) {
        super(context, galleries, recyclerView, linearLayoutManager);
        mListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Only VIEW_TYPE_ITEM gets a gallery row; LoadMoreAdapter creates the holders for all
        // other types.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_gallery, parent, false);
            holder = new GalleryViewHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GalleryViewHolder) {
            // Gallery rows read their item from getItems() at the row's own position.
            holder.bindData(getItems().get(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public interface OnGalleryClickListener extends BaseAdapter.OnBaseItemClickListener<Gallery> {
    }

    public class GalleryViewHolder extends BaseViewHolder<Gallery> {
        private ImageView mImgGallery;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            mImgGallery = (ImageView) itemView.findViewById(R.id.mImgGallery);
            // The whole row is the click target. The listener is called without a null check, so
            // the constructor must be given one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(getItem(), getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(Gallery gallery) {
            super.bindData(gallery);
            syncImage(mImgGallery, gallery.getPath(), R.drawable.ic_avatar_empty);
        }
    }
}
