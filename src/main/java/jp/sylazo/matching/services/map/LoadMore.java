package jp.sylazo.matching.services.map;

/**
<<<<<<< HEAD
 * Page counter for a list that loads more as it scrolls; pages start at 1.
 */
public class LoadMore {
    private static final int FIRST_PAGE = 1;

    private int mPage = FIRST_PAGE;
=======
 * The page a paged list has reached, from 1.
 */
public class LoadMore {
    private int mPage = 1;
>>>>>>> bases

    public int getPage() {
        return mPage;
    }

<<<<<<< HEAD
    public void resetPage() {
        mPage = FIRST_PAGE;
    }

=======
>>>>>>> bases
    public void increasePage() {
        mPage++;
    }

    public void decreasePage() {
<<<<<<< HEAD
        if (mPage > FIRST_PAGE) {
            mPage--;
        }
=======
        mPage--;
    }

    public void resetPage() {
        mPage = 1;
>>>>>>> bases
    }
}
