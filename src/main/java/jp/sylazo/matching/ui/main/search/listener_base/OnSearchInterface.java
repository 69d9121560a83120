/*
 * Callbacks for search actions. They cover the event list filters (all, depute, favourite),
 * category, distance and keyword search for both groups and events, and opening the map search.
 */
package jp.sylazo.matching.ui.main.search.listener_base;

public interface OnSearchInterface {

    void onAllEvent();
    void onDeputeEvent();
    void onFavouriteEvent();
    void onCategoryGroup(int type);
    /**
     * The distance is an int, while the coordinates are doubles.
     */
    void onSeekBarGroup(double longitude, double latitude, int distance);
    void onSearchGroup(String key);

    // Search on event
    void onCategoryEvent(int type);
    void onSeekBarEvent(double longitude, double latitude, int distance);
    void onSearchEvent(String key);

    // map search
    void onMapSearch();

}
