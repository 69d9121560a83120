/*
 * Each page is a plain ImageView, created when the pager asks for a position and removed when the
 * pager discards it. Glide loads the original size of each image.
 */
package jp.sylazo.matching.ui.main.event.detail;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.ui.base.BaseActivity;

/**
 * Full-screen album viewer: pages through the event's album, starting at the tapped image.
 */
@EActivity(R.layout.activity_view_pager)
public class ViewPagerActivity extends BaseActivity {

    /**
     * Index of the image to open first. The extra names are used as they stand.
     */
    @Extra
    int mPostion;

    @Extra
    ArrayList<Image> mListAlbum;

    @ViewById
    ViewPager mViewPager;

    @Override
    protected void afterViews() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing album extra gives zero pages instead of a NullPointerException.
                return mListAlbum == null ? 0 : mListAlbum.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Image image = mListAlbum.get(position);
                // An image without a size container leaves its page blank.
                if (image.getImages() != null) {
                    Glide.with(ViewPagerActivity.this).load(image.getImages().getOrigin()).into(imageView);
                }
                // The pager expects the page's view to be in the container before instantiateItem
                // returns.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view keeps pages the pager has dropped from piling up in the
                // container.
                container.removeView((View) object);
            }
        });
        // Set after setAdapter because there are no pages before that. ViewPager clamps an
        // out-of-range index, so 7 with five images opens the last one.
        mViewPager.setCurrentItem(mPostion);
    }
}
