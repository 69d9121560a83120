package jp.sylazo.matching.services.map;

/**
 * Page counter for a list that loads more as it scrolls; pages start at 1.
 */
public class LoadMore {
    private static final int FIRST_PAGE = 1;

    private int mPage = FIRST_PAGE;

    public int getPage() {
        return mPage;
    }

    public void resetPage() {
        mPage = FIRST_PAGE;
    }

    public void increasePage() {
        mPage++;
    }

    /**
     * Stops at page 1: decreasing from 3 gives 2, and decreasing from 1 leaves 1.
     */
    public void decreasePage() {
        if (mPage > FIRST_PAGE) {
            mPage--;
        }
    }
}
