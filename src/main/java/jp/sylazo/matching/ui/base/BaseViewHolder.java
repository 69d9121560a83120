/*
 * Subclasses call bindData, through super when they override it, to record the item, and click
 * handlers then read it back through getItem.
 */
package jp.sylazo.matching.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Holder that keeps the item it was last bound to.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected final String TAG = getClass().getSimpleName();
    private T mItem;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(T item) {
        // An override that skips super leaves getItem returning null or the item from an earlier
        // bind.
        mItem = item;
    }

    public T getItem() {
        return mItem;
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void syncImage(ImageView imageView, String url, int errorImage) {
        // Uses the item view's context for Glide, and shows errorImage if the URL cannot be
        // loaded.
        Glide.with(getContext()).load(url).error(errorImage).into(imageView);
    }
}
