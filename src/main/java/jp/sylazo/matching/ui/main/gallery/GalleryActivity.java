/*
 * Shows the phone's image files in a three-column grid, lets the user pick one, and returns its
 * path together with the cover position the screen was opened with. afterViews sets the title,
 * builds the adapter over mPhotoList, and then starts a background MediaStore query. That query's
 * results replace the list contents on the main thread. The adapter keeps the same list object, so
 * filling it in place and calling notifyDataSetChanged is how loaded images reach the grid. The OK
 * text colour follows the selection, and tapping OK with a selection sets the result and closes
 * the screen.
 */
package jp.sylazo.matching.ui.main.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.ImageOnPhone;
import jp.sylazo.matching.models.Photo;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_gallery)
public class GalleryActivity extends BaseActivity {

    /**
     * Received as an extra and sent back unchanged under "positionCover", next to the chosen path.
     */
    @Extra
    int mPositionCover;

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    RelativeLayout mRlOk;
    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    TextView mTvOk;

    private GalleryAdapter mAdapter;

    /**
     * The adapter is given this same instance, so it must be changed in place, not reassigned, or
     * the grid stops seeing updates.
     */
    private List<Photo> mPhotoList = new ArrayList<>();

    @Override
    protected void afterViews() {
        setTittle();
        // The adapter has to exist before the load starts, because onPostExecute calls
        // mAdapter.notifyDataSetChanged.
        setUpAdapter();
        setDataImage();
        mRlOk.setVisibility(View.VISIBLE);

    }

    private void setTittle() {
        this.mTvScreenTitle.setText(getResources().getString(R.string.text_gallery));
    }

    private void setUpAdapter() {
        RecyclerViewUtils.Create().setUpGrid(GalleryActivity.this, mRecyclerView, 3);
        mAdapter = new GalleryAdapter(GalleryActivity.this, mPhotoList, new GalleryAdapter.OnClickGalleryItem() {
            @Override
            public void onClickItem(boolean isSelect, int position) {
                // Black while an item is selected, gray once the selection is cleared; the
                // position is not used here.
                mTvOk.setTextColor(isSelect ? Color.BLACK : Color.GRAY);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Click({R.id.mBtnBack, R.id.mRlOk})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                finish();
                break;
            case R.id.mRlOk:
                // getPath is null when nothing is selected, so OK then does nothing and the screen
                // stays open.
                if(mAdapter.getPath()!=null){
                    setBack(mAdapter.getPath());
                }
                break;
        }
    }

    private void setBack(String path) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("photoPath",path);
        bundle.putInt("positionCover",mPositionCover);
        i.putExtras(bundle);
        // The result code is the literal 100, not RESULT_OK, so a caller comparing against
        // RESULT_OK would not match.
        setResult(100,i);
        finish();
    }

    private void setDataImage() {
        new LoadingImageFromGalleryOnPhone().execute();
    }

    @Override
    public ProgressBar setProgressBar(boolean isShown, ProgressBar progressBar) {
        return null;
    }

    /**
     * Reads image rows off the main thread; onPostExecute turns them into Photo items on the main
     * thread.
     */
    private class LoadingImageFromGalleryOnPhone extends AsyncTask<Void, Void, ArrayList<ImageOnPhone>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ImageOnPhone> doInBackground(Void... params) {
            ArrayList<ImageOnPhone> files = new ArrayList<>();

            ImageOnPhone cameraImage;
            String data = MediaStore.Images.ImageColumns.DATA;
            String imageId = MediaStore.Images.ImageColumns._ID;
            // Rows come sorted by ascending _ID, so the backward loop below yields the highest IDs
            // first.
            String orderBy = MediaStore.Images.Media._ID;

            String[] projection = new String[]{data, imageId};
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
            if (cursor == null) {
                // With no cursor, the result is null and onPostExecute only empties the list.
                return null;
            }
            int count = cursor.getCount();
            // Column indexes are looked up once, before the loop, instead of once per row.
            int cImageId = cursor.getColumnIndex(imageId);
            int cData = cursor.getColumnIndex(data);
            // Walk backwards so the newest images come first
            for (int i = count - 1; i >= 0 && !isCancelled(); i--) {
                // i runs from count-1 down to 0; if the task is cancelled the loop stops early and
                // returns what it has so far.
                cursor.moveToPosition(i);
                int ID = cursor.getInt(cImageId);

                String path = cursor.getString(cData);
                // Only paths with these exact lowercase suffixes are kept; "photo.JPG" files are
                // skipped. Paths are assumed non-null here.
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    // Example: rows 0..2 with paths a.png, b.gif, c.jpg give files = [c.jpg,
                    // a.png].
                    cameraImage = new ImageOnPhone();
                    cameraImage.setId(ID);
                    cameraImage.setPath(path);
                    files.add(cameraImage);
                }
            }
            cursor.close();
            return files;

        }

        @Override
        protected void onPostExecute(ArrayList<ImageOnPhone> result) {
            super.onPostExecute(result);
            // A cancelled task is handled like a failed query, so the grid ends up empty.
            if (isCancelled()) {
                result = null;
            }
            // The list is always cleared first, so a null or empty result leaves an empty grid;
            // each kept path becomes a Photo that has only its path set.
            mPhotoList.clear();
            if (result != null && !result.isEmpty()) {
                for (int i = 0; i < result.size(); i++) {
                    mPhotoList.add(Photo.builder().path(result.get(i).getPath()).build());
                }
            }
            // A full refresh, because the whole list content was replaced.
            mAdapter.notifyDataSetChanged();
        }
    }

}
