/*
 * Callback for a tapped timeline image, given a position and the URL the holder loaded.
 */
package jp.sylazo.matching.ui.main.timeline;

public interface OnImageClickListener {
    void onItemClickImage(int position, String url);
}
