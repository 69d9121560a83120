/*
 * Shows and edits the user's profile: avatar, username, about text and registered email. onRefresh
 * loads the profile through DetailProfilePresenter into showInfoUsername, which also stores the
 * user id needed to open RegisterEmailActivity. Tapping the avatar opens a camera or gallery
 * chooser, and onActivityResult keeps the chosen image's path. Saving runs
 * UpdateProfilePresenter.checkValidate. Its validateSuccess callback builds a multipart map from
 * the compressed avatar (if any), the username and the about text. On success the fragment pops
 * itself from its container.
 */
package jp.sylazo.matching.ui.main.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.main.setting.profile.DetailProfilePresenter;
import jp.sylazo.matching.presenter.main.setting.profile.DetailProfileView;
import jp.sylazo.matching.presenter.main.setting.profile.UpdateProfilePresenter;
import jp.sylazo.matching.presenter.main.setting.profile.UpdateProfileView;
import jp.sylazo.matching.ui.base.BaseFragment;
import jp.sylazo.matching.ui.main.BaseContainerFragment;
import jp.sylazo.matching.utils.Compressor;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.SavingFileUtil;
import jp.sylazo.matching.utils.UrlUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting_profile)
public class ProfileFragment extends BaseFragment implements DetailProfileView, UpdateProfileView, View.OnTouchListener {

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public static final int IMAGE_RESULT = 100;
    private static final int CAMERA_RESULT = 101;
    /**
     * Request code checked in onRequestPermissionsResult to resume the picker the user chose once
     * permission is granted.
     */
    private static final int ALL_PERMISSIONS_RESULT = 102;
    /**
     * Request code for the email flow. RegisterEmailActivity also uses it both to start its
     * verification screen and to receive that screen's result, which is why it is public.
     */
    public static final int KEY_EMAIL = 103;
    /**
     * File path of a newly picked avatar. While it is empty or null, no new image is compressed
     * for upload.
     */
    private String mPathImgAvatar;
    private DetailProfilePresenter mPresenter;
    private UpdateProfilePresenter updatePresenter;
    /**
     * Label of the last chooser option. It is compared by exact string in
     * onRequestPermissionsResult, so these literals must match the ones set in openDialog.
     */
    private String userChoosenTask;
    /**
     * Compressed avatar file. It is never cleared, so once set it is sent with every later save.
     */
    private File mFile;
    /**
     * User id from the last loaded profile. It stays 0 until showInfoUsername runs and is passed
     * to RegisterEmailActivity.
     */
    private int mId;
    private String email;

    @ViewById
    ImageView mImgProfile;
    @ViewById
    TextView mTvEmail;
    @ViewById
    EditText mEdtUserName, mEdtContent;
    @ViewById
    RelativeLayout mRlRegisterEmail, mMain;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.text_profile);
    }

    @Override
    protected void afterViews() {

        mPresenter = new DetailProfilePresenter(this);
        updatePresenter = new UpdateProfilePresenter(this);
        email = SessionManager.getInstance().getKeySaveEmail();

        // An empty saved email shows a placeholder string instead of blank text.
        if (email.isEmpty()) {
            mTvEmail.setText(getResources().getString(R.string.empty_string));
        }
        else {
            mTvEmail.setText(email);
        }

        mEdtContent.setOnTouchListener(this);
        // The register-email row only responds to taps when no email is saved yet.
        if (TextUtils.isEmpty(email)) {
            mRlRegisterEmail.setClickable(true);
        }
        else {
            mRlRegisterEmail.setClickable(false);
        }
    }

    private void openGallery() {

        // Picks from the internal images collection. The result arrives in onActivityResult under
        // IMAGE_RESULT.
        Intent imageIntent = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://media/internal/images/media"));
        imageIntent.setType("image/*");
        startActivityForResult(imageIntent, IMAGE_RESULT);
    }

    private void openCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the camera only if some app can handle the capture intent; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_RESULT);
        }
    }

    public void openDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("Select");
        CharSequence[] opsChars = {"Take camera", "Take gallery"};
        dialog.setItems(opsChars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is recorded even when the permission check fails, so
                // onRequestPermissionsResult can still open the same picker after a grant.
                boolean result = MediaUtil.Create().checkPermission(getContext());
                if (which == 0) {
                    userChoosenTask = "Take camera";
                    if (result) {
                        openCamera();
                    }
                } else if (which == 1) {
                    userChoosenTask = "Take gallery";
                    if (result) {
                        openGallery();
                    }
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (ConnectionUtil.isConnected(getContext())) {
            // The profile arrives asynchronously in showInfoUsername.
            mPresenter.showDetailProfile();
        } else {
            String message = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", message);
        }
    }

    @Click({R.id.mImgProfile, R.id.mRlRegisterEmail, R.id.mLnUpdateProfile})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImgProfile:
                openDialog();
                break;
            case R.id.mLnUpdateProfile:
                if (ConnectionUtil.isConnected(getContext())) {
                    // The trimmed fields go to the presenter, which answers through
                    // validateSuccess or validateError.
                    updatePresenter.checkValidate(mEdtUserName.getText().toString().trim(), mEdtContent.getText().toString().trim());
                } else {
                    String message = getResources().getString(R.string.error_network_content);
                    getBaseActivity().showDialogMessage("", message);
                }
                break;
            case R.id.mRlRegisterEmail:
                // mId comes from the last loaded profile. The registered email comes back through
                // onResult under KEY_EMAIL.
                RegisterEmailActivity_.intent(ProfileFragment.this).mId(mId).startForResult(KEY_EMAIL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result needs a data URI. The URI is resolved to a file path, used for both the
        // preview and the later upload.
        if (requestCode == IMAGE_RESULT && data != null && data.getData() != null) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri selectImage = data.getData();
                    mPathImgAvatar = UrlUtil.getPathFromUri(getContext(), selectImage);
                    MediaUtil.Create().syncImage(getContext(), mImgProfile, mPathImgAvatar, R.drawable.ic_avatar_empty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
                try {
                    // The capture intent passes no output location, so the camera returns a
                    // thumbnail bitmap in the "data" extra, which is saved to get a file path; only
                    // a camera that answers with a URI takes the URI branch.
                    if (data.getData() == null) {
                        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                        Uri uriPath = MediaUtil.Create().getImageUri(getContext(), imageBitmap);
                        mPathImgAvatar = SavingFileUtil.getRealPathFromURI(getContext(), uriPath);
                        MediaUtil.Create().syncImageBitmap(getContext(), mImgProfile, imageBitmap, R.drawable.ic_avatar_empty);
                    } else {
                        Uri mImageCaptureUri = data.getData();
                        mPathImgAvatar = SavingFileUtil.getRealPathFromURI(getContext(), mImageCaptureUri);
                        MediaUtil.Create().syncImage(getContext(), mImgProfile, mPathImgAvatar, R.drawable.ic_avatar_empty);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnActivityResult(KEY_EMAIL)
    void onResult(Intent data) {
        // Only the shown text changes. The saved session email and the row's clickable state are
        // left as they were.
        if (data != null) {
            String email = data.getStringExtra("email");
            mTvEmail.setText(email);
        }
    }

    @Override
    public void showInfoUsername(UserProfile userProfile) {

        if (userProfile != null) {
            // Shows the server's original avatar without setting mPathImgAvatar, so saving without
            // picking an image compresses nothing new.
            MediaUtil.Create().syncImage(getBaseActivity().getApplicationContext(), mImgProfile,
                    userProfile.getAvatar().getOrigin(), R.drawable.ic_avatar_empty);
            mEdtUserName.setText(userProfile.getUserName());
            mEdtContent.setText(userProfile.getAbout());
            mId = userProfile.getId();
        }
    }

    @Override
    public void validateSuccess(String username, String content) {

        HashMap<String, RequestBody> mapBody = new HashMap<>();

        // The picked image is compressed before upload. The compressed file replaces any earlier
        // mFile.
        if (!TextUtils.isEmpty(mPathImgAvatar)) {
            mFile = Compressor.compress(getContext(), new File(mPathImgAvatar));
        }

        if (mFile != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            // The key carries its own closing quote and a filename. When it is written inside a
            // form-data name="…" header, it yields name="avatar"; filename="avatar.jpg", which
            // marks the part as a file.
            mapBody.put("avatar\"; filename=\"avatar.jpg\" ", requestBody);
        }

        // The username and about text are always sent as parts, even when they are unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), username);
        mapBody.put("username", requestBody);

        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        mapBody.put("about", requestBody);

        updatePresenter.updateUserName(mapBody);
    }

    @Override
    public void validateError() {
        showSnackbar(mMain, getString(R.string.not_input_information), Snackbar.LENGTH_SHORT);
    }

    @Override
    public void updateUserNameSuccess(UserProfile userProfile) {

        // After the message, the fragment removes itself from its parent. The cast requires the
        // parent to be a BaseContainerFragment.
        showSnackbar(mMain, "Update " + userProfile.getUserName() + " Successfully", Snackbar.LENGTH_SHORT);
        ((BaseContainerFragment)getParentFragment()).popFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Only the first grant result is checked. On a grant, the picker named in
                // userChoosenTask is opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take camera"))
                        openCamera();
                    else if (userChoosenTask.equals("Take gallery"))
                        openGallery();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is on the about field, the parent is told not to intercept touches, so
        // the multi-line field can scroll itself. On ACTION_UP, scrolling is handed back to the
        // parent.
        if (v.getId() == R.id.mEdtContent) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false leaves the event to the EditText for its normal handling.
        return false;
    }
}
