/*
 * Previews one picked image and uploads it to an album. The image path and album id arrive as
 * intent extras. afterViews shows the image, makes the OK button visible and adds the path to
 * mFiles. Tapping OK checks connectivity, builds an AlbumData from the id and files, shows a
 * progress dialog and hands the data to UploadAlbumPresenter. The presenter's success callback
 * closes the dialog and the screen.
 */
package jp.sylazo.matching.ui.main.event.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.presenter.main.event.UploadAlbumPresenter;
import jp.sylazo.matching.presenter.main.event.UploadAlbumView;
import jp.sylazo.matching.services.data.AlbumData;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.utils.ConnectionUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.upload_album_activity)
public class UploadActivity extends BaseActivity implements UploadAlbumView {
    @ViewById
    ImageView mImage;

    @ViewById
    RelativeLayout mRlOk;

    @ViewById
    TextView mTvScreenTitle;

    @ViewById
    TextView mTvOk;

    @Extra
    String mPath;

    @Extra
    int mId;

    private UploadAlbumPresenter mUploadAlbumPresenter;
    /**
     * Gets one entry each time afterViews runs, and the whole list is sent as the album's images.
     */
    private List<File> mFiles = new ArrayList<>();

    @Override
    protected void afterViews() {
        mUploadAlbumPresenter = new UploadAlbumPresenter(this);
        mRlOk.setVisibility(View.VISIBLE);
        mTvScreenTitle.setText(getResources().getString(R.string.text_gallery));
        Glide.with(this).load(mPath).into(mImage);

        mFiles.add(new File(mPath));
        mTvOk.setTextColor(Color.BLACK);
    }

    @Click(R.id.mRlBack)
    void onBack() {
        onBackPressed();
    }

    @Click(R.id.mRlOk)
    void uploadImage() {
        // When offline nothing is sent, and a message dialog with an empty title shows the network
        // error text.
        if (ConnectionUtil.isConnected(this)) {
            AlbumData album = new AlbumData();
            album.setId(mId);
            album.setImages(mFiles);

            // The dialog opens before the upload call, so onSuccessUploadAlbum has a dialog to
            // dismiss.
            showProgressDialog();
            mUploadAlbumPresenter.uploadAlbum(album);
        } else {
            String message = getResources().getString(R.string.error_network_content);
            showDialogMessage("", message);
        }
    }

    @Override
    public void onSuccessUploadAlbum() {
        dismissProgressDialog();
        // Closes the screen once the presenter reports that the upload succeeded.
        finish();


    }
}
