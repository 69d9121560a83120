/*
 * Collects a user name and an optional avatar photo, registers them, then signs the user in.
 * Tapping the avatar opens a camera-or-gallery dialog, and its result sets mPathImgAvatar and the
 * preview. Tapping register sends the name to the presenter for validation; on success, a
 * multipart body with the name and any compressed avatar is registered under mId. A successful
 * registration is stored and starts a token request with the returned email and password hash; the
 * token reply is stored in SessionManager and the main screen opens on a fresh task. Back leads to
 * the confirmation or the code verification screen, depending on mIsExist.
 */
package jp.sylazo.matching.ui.login;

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
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.login.OAuthPlatformPresenter;
import jp.sylazo.matching.presenter.login.OAuthPlatformView;
import jp.sylazo.matching.presenter.login.UserNameAvatarPresenter;
import jp.sylazo.matching.presenter.login.UserNameAvatarView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.Compressor;
import jp.sylazo.matching.utils.KeyboardUtil;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.SavingFileUtil;
import jp.sylazo.matching.utils.UrlUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_username_avatar)
public class UserNameAvatarActivity extends BaseActivity implements UserNameAvatarView, OAuthPlatformView {

    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    RelativeLayout mMain;
    /**
     * Empty until a camera or gallery result sets it; checkValidateSuccess adds an avatar part
     * only when it is non-empty.
     */
    private String mPathImgAvatar;
    /**
     * Starts null and is replaced only by the value setProgressBar returns in
     * handleSuccessRequestAccessToken.
     */
    private ProgressBar mProgressBar;
    @ViewById
    EditText mEdtUserName;
    @ViewById
    ImageView mImgAvatar;
    @ViewById
    TextView mTvRegister;
    @Extra
    String mId;
    @Extra
    String mPhoneCode;
    private UserNameAvatarPresenter mPresenter;
    private OAuthPlatformPresenter oAuthPlatformPresenter;
    @Extra
    String mPhone;
    public static final int IMAGE_RESULT = 100;
    private static final int CAMERA_RESULT = 101;
    /**
     * Remembers the dialog choice so that a later permission grant can resume the same action.
     */
    private String userChoosenTask;
    /**
     * True when reached through SelectLoginActivity's Yes button; it decides where back leads.
     */
    @Extra
    boolean mIsExist;
    /**
     * Only a permission reply with this request code resumes the chosen camera or gallery action.
     */
    private static final int ALL_PERMISSIONS_RESULT = 102;

    @Override
    protected void afterViews() {
        mPresenter = new UserNameAvatarPresenter(this);
        oAuthPlatformPresenter = new OAuthPlatformPresenter(this);
        mTvScreenTitle.setText(getString(R.string.register));

    }

    @Click({R.id.mImgAvatar, R.id.mTvRegister, R.id.mBtnBack})
    void onClick(View view) {
        // All three targets are ignored while ClickUtil reports a lock.
        if (!ClickUtil.isLocked()) {
            switch (view.getId()) {

                case R.id.mTvRegister:
                    // Validation answers through checkValidateSuccess or checkValidateError.
                    mPresenter.checkValidate(mEdtUserName.getText().toString());
                    break;
                case R.id.mBtnBack:
                    onBackPressed();
                    break;
                case R.id.mImgAvatar:
                    openDialog();
                    // Hides the soft keyboard once the picker dialog is shown.
                    KeyboardUtil.hideKeyboard(view);
                    break;

            }
        }
    }

    private void openGallery() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://media/internal/images/media"));
        imageIntent.setType("image/*");
        // The pick comes back in onActivityResult under IMAGE_RESULT.
        startActivityForResult(imageIntent, IMAGE_RESULT);
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing starts and no result comes back.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_RESULT);
        }
    }

    public void openDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Select");
        CharSequence[] opsChars = {"Take camera", "Take gallery"};
        dialog.setItems(opsChars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The choice is recorded even when the permission check fails, so
                // onRequestPermissionsResult can open it after a grant; with permission already
                // held, it opens at once.
                boolean result = MediaUtil.Create().checkPermission(UserNameAvatarActivity.this);
                if (position == 0) {
                    userChoosenTask = "Take camera";
                    if (result)
                        openCamera();
                } else if (position == 1) {
                    userChoosenTask = "Take gallery";
                    if (result)
                        openGallery();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result needs a data URI and RESULT_OK, otherwise nothing changes. Any
        // exception is only printed, so mPathImgAvatar keeps whatever was last assigned before the
        // throw.
        if (requestCode == IMAGE_RESULT && data != null && data.getData() != null) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectImage = data.getData();
                    mPathImgAvatar = UrlUtil.getPathFromUri(this, selectImage);
                    MediaUtil.Create().syncImage(this, mImgAvatar, mPathImgAvatar, R.drawable.ic_avatar_empty);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_RESULT && resultCode == RESULT_OK) {
            try {
                // A camera that answers with a URI is read through it; as the capture intent passes
                // no output location, the photo otherwise comes from the thumbnail bitmap in the
                // "data" extra, which is saved to get a path.
                if (data.getData() != null) {
                    Uri mImageCaptureUri = data.getData();
                    mPathImgAvatar = SavingFileUtil.getRealPathFromURI(this, mImageCaptureUri);
                    MediaUtil.Create().syncImage(this, mImgAvatar, mPathImgAvatar, R.drawable.ic_avatar_empty);
                } else {
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    // The thumbnail is saved through MediaUtil to get a URI, and that URI's file
                    // path becomes the upload path; the preview uses the bitmap itself.
                    Uri uriPath = MediaUtil.Create().getImageUri(this, imageBitmap);
                    mPathImgAvatar = SavingFileUtil.getRealPathFromURI(this, uriPath);
                    MediaUtil.Create().syncImageBitmap(this, mImgAvatar, imageBitmap, R.drawable.ic_avatar_empty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once the token request has stored the session; the main screen opens on a cleared task
     * two seconds later.
     */
    @Background(delay = 2000)
    void doInBackgroundAfterTwoSeconds() {
        // NEW_TASK with CLEAR_TASK clears the current task, so the main screen becomes its root
        // and back cannot return to these login screens.
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    @Override
    public void checkValidateSuccess(String username) {
        HashMap<String, RequestBody> mapBody = new HashMap<>();
        // With no avatar chosen, the body carries only the username part.
        if (!TextUtils.isEmpty(mPathImgAvatar)) {
            // The picked file is compressed first, and the compressed file is what gets uploaded.
            File mAvatarFile = Compressor.compress(getApplicationContext(), new File(mPathImgAvatar));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mAvatarFile);
            // The key carries the file name into the multipart part header
            mapBody.put("avatar\"; filename=\"avatar.jpg\" ", requestBody);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), username);
        mapBody.put("username", requestBody);
        // The reply comes back through handleSuccessUserNameAvatar or handleURegisterFailure.
        mPresenter.register(mId, mapBody);
        setProgressBar(true, mProgressBar);

    }

    /**
     * Called when validation rejects the name; it shows a snackbar and shakes the register button.
     */
    @Override
    public void checkValidateError() {
        showSnackbar(mMain, "占いのイメージは空であってはならない,", Snackbar.LENGTH_SHORT);
        mTvRegister.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
    }

    @Override
    public void handleURegisterFailure(int code, String message) {
        // Turns the progress indicator off and shows the message passed back with the failure.
        setProgressBar(false, mProgressBar);
        showMessage(message);
    }

    @Override
    public void handleSuccessUserNameAvatar(Register register) {
        SessionManager.getInstance().setKeySaveJsonObjectDataUserPlatform(register);
        // The token request starts here; the main screen opens only once its reply has stored the
        // session (handleSuccessRequestAccessToken).
        oAuthPlatformPresenter.requestAccessToken(register.getEmail(), register.getPassword_hash());

    }

    @Override
    public void handleSuccessRequestAccessToken(OAuth2Client oAuth2Client) {
        // A null client means sign-in failed: progress is cleared, an incorrect-credentials
        // snackbar is shown, and nothing is stored.
        if (oAuth2Client == null) {
            setProgressBar(false, mProgressBar);
            showSnackbar(mMain, getString(R.string.credential_were_incorrect), Snackbar.LENGTH_SHORT);
            return;
        }
        mProgressBar = setProgressBar(true, mProgressBar);
        SessionManager.getInstance().setKeySaveJsonObjectInformationUser(oAuth2Client);
        // expires_in is multiplied by 1000 in long arithmetic and added to the current time: 86400
        // gives now + 86,400,000 ms.
        SessionManager.getInstance().setKeySaveExpiresInDeviceToken(oAuth2Client.getExpires_in() * 1000L + System.currentTimeMillis());
        SessionManager.getInstance().setKeySaveToken(oAuth2Client.getToken());
        // Returns at once; the launch follows on a background thread after the delay.
        doInBackgroundAfterTwoSeconds();
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the previous screen is started explicitly and this one is
        // finished.
        super.onBackPressed();
        if (mIsExist) {
            SelectLoginActivity_.intent(this).mPhone(mPhone).start();
        } else {
            // Otherwise the code verification screen gets back the id, phone, phone code and the
            // false flag.
            CodeVerifyActivity_.intent(this).mId(mId).mPhoneNumber(mPhone).isExist(mIsExist).codePhone(mPhoneCode).start();
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:

                // Only the first grant result is checked; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (userChoosenTask.equals("Take camera"))
                        openCamera();
                    else if (userChoosenTask.equals("Take gallery"))
                        openGallery();
                }
                break;
        }
    }
}
