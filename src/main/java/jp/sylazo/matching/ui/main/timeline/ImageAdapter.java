/*
 * Renders timeline albums, choosing one of six layouts by how many images each album holds.
 * getItemViewType maps an album's image count to a type code, onCreateViewHolder inflates the
 * matching layout and holder subclass, and onBindViewHolder gives the holder the shared
 * OnImageClickListener before binding the album. All holders read from the same album list and
 * share the same listener.
 */
package jp.sylazo.matching.ui.main.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Album;
import jp.sylazo.matching.ui.base.BaseAdapter;

public class ImageAdapter extends BaseAdapter<ViewHolderImageBase> {
    /**
     * View-type codes: counts 1 to 5 each get their own layout, and every other count falls to
     * TYPE_IMAGE_OVER.
     */
    private static final int TYPE_IMAGE_1 = 101;
    private static final int TYPE_IMAGE_2 = 102;
    private static final int TYPE_IMAGE_3 = 103;
    private static final int TYPE_IMAGE_4 = 104;
    private static final int TYPE_IMAGE_5 = 105;
    private static final int TYPE_IMAGE_OVER = 106;

    private List<Album> mAlbumList;
    private OnImageClickListener mOnItemClickListener;

    public ImageAdapter(Context context, List<Album> albumList, OnImageClickListener onItemClickListener) {

        super(context);
        mOnItemClickListener = onItemClickListener;
        mAlbumList = albumList;
    }

    @Override
    public ViewHolderImageBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Every code that getItemViewType can return has a case here, so holder is set for each
        // type that method produces.
        ViewHolderImageBase holder = null;
        switch (viewType){
            case TYPE_IMAGE_1:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_one,parent, false);
                holder = new ViewHolderImageOne(itemView);
                break;
            case TYPE_IMAGE_2:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_two,parent, false);
                holder = new ViewHolderImageTwo(itemView);
                break;
            case TYPE_IMAGE_3:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_three, parent,false);
                holder = new ViewHolderImageThree(itemView);
                break;
            case TYPE_IMAGE_4:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_four, parent, false);
                holder = new ViewHolderImageFour(itemView);
                break;
            case TYPE_IMAGE_5:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_five, parent, false);
                holder = new ViewHolderImageFive(itemView);
                break;
            case TYPE_IMAGE_OVER:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.include_timeline_image_over, parent, false);
                holder = new ViewHolderImageOver(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderImageBase holder, int position) {
        // Set on every bind, before bindData wires the image clicks, so recycled holders always
        // carry the current listener.
        holder.setOnItemTimelineClickListener(mOnItemClickListener);
        Album album = mAlbumList.get(position);
        // A null entry skips binding entirely.
        if (album != null)
            holder.bindData(getContext(),mAlbumList.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The adapter position doubles as the id, so ids shift when albums are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // mAlbumList must be non-null here.
        return mAlbumList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example: an album with 3 images maps to TYPE_IMAGE_3, while 0 images or 7 images both
        // map to TYPE_IMAGE_OVER. The album and its image list must be non-null.
        switch (mAlbumList.get(position).getMImageList().size()) {
            case 1:
                viewType = TYPE_IMAGE_1;
                break;
            case 2:
                viewType = TYPE_IMAGE_2;
                break;
            case 3:
                viewType = TYPE_IMAGE_3;
                break;
            case 4:
                viewType = TYPE_IMAGE_4;
                break;
            case 5:
                viewType = TYPE_IMAGE_5;
                break;
            default:
                viewType = TYPE_IMAGE_OVER;
                break;
        }
        return viewType;
    }
}
