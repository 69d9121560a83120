/*
 * Binds Photo items to grid cells, loading each thumbnail with Glide, and keeps at most one item
 * selected. The selection is held twice: in selectPosition, and in the check flag on Photo
 * objects, which bind reads to show or hide the overlay. A tap goes through handleSelect, which
 * updates both, refreshes the affected rows and reports to the listener. getPath reads the
 * selected item's path back for the caller.
 */
package jp.sylazo.matching.ui.main.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Photo;
import jp.sylazo.matching.ui.base.BaseAdapter;

public class GalleryAdapter extends BaseAdapter {

    private OnClickGalleryItem mListener;
    private List<Photo> mPhotoList = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it is the index of the one Photo that handleSelect
     * has marked as checked.
     */
    private int selectPosition = -1;

    public interface OnClickGalleryItem {
        void onClickItem(boolean isSelect, int position);
    }

    protected GalleryAdapter(Context context, List<Photo> allItemPhoto, OnClickGalleryItem listener) {
        super(context);
        // The caller's list reference is kept, not copied, so changes the caller makes appear here
        // after a notify.
        mPhotoList = allItemPhoto;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_gallery, parent, false);
        return new ViewHolderGalleryItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindGalleryItem((ViewHolderGalleryItem) holder, position);
    }

    private void onBindGalleryItem(ViewHolderGalleryItem holder, int position) {
        Photo photo = mPhotoList.get(position);
        Glide.with(getContext())
                .load(photo.getPath())
                .error(R.color.gray)
                .into(holder.mImgGallery);
        // The overlay is visible only on the checked photo.
        holder.mImgBackground.setVisibility(photo.isCheck() ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    private class ViewHolderGalleryItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImgGallery;
        ImageView mImgBackground;
        RelativeLayout mRlContainer;

        public ViewHolderGalleryItem(View itemView) {
            super(itemView);
            mImgGallery = (ImageView) itemView.findViewById(R.id.mImgGallery);
            mImgBackground = (ImageView) itemView.findViewById(R.id.mImgBackground);
            mRlContainer = (RelativeLayout) itemView.findViewById(R.id.mRlContainer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored and the selection never changes.
            if (mListener != null) {
                handleSelect(getLayoutPosition());
            }
        }
    }

    // Single selection: select, move the selection, or deselect when the same item is tapped again
    private void handleSelect(int position) {
        // Trace: tapping 4 from -1 selects 4 and reports (true,4); tapping 7 then unchecks 4,
        // checks 7 and reports (true,7); tapping 7 again unchecks it, resets to -1 and reports
        // (false,7).
        if (selectPosition == -1) {
            Photo photo = mPhotoList.get(position);
            selectPosition = position;
            photo.setCheck(true);
            // The Photo is passed as a change payload, but only the two-argument onBindViewHolder
            // is overridden, so the row is fully rebound.
            notifyItemChanged(selectPosition, photo);
            mListener.onClickItem(true, position);
        } else {
            if (position != selectPosition) {
                Photo previousPhoto = mPhotoList.get(selectPosition);
                Photo photo = mPhotoList.get(position);
                previousPhoto.setCheck(false);
                // Both the old and the new row are refreshed so the overlay moves from one to the
                // other.
                notifyItemChanged(selectPosition, previousPhoto);
                photo.setCheck(true);
                notifyItemChanged(position, photo);
                selectPosition = position;
                mListener.onClickItem(true, position);
            } else {
                Photo photo = mPhotoList.get(selectPosition);
                photo.setCheck(false);
                notifyItemChanged(position, photo);
                selectPosition = -1;
                mListener.onClickItem(false, position);
            }
        }
    }

    public String getPath() {
        // Returns null when nothing is selected, which the OK handler checks before returning a
        // result.
        if (selectPosition == -1) {
            return null;
        } else {
            return mPhotoList.get(selectPosition).getPath();
        }
    }


}
