package jp.sylazo.matching.services.map;

/**
 * The page a paged list has reached, from 1.
 */
public class LoadMore {
    private int mPage = 1;

    public int getPage() {
        return mPage;
    }

    public void increasePage() {
        mPage++;
    }

    public void decreasePage() {
        mPage--;
    }

    public void resetPage() {
        mPage = 1;
    }
}
