/*
 * Lets the user pick an image from the gallery and type a name, then passes both to an
 * OnAddPRPointListener and closes. Tapping the image checks permission through MediaUtil and, if
 * granted, starts a pick. The chosen Uri becomes a file path, which is stored in mImagePath and
 * previewed in the image view. OK passes the data on only when both a path and a non-blank name
 * exist; otherwise a toast asks for full information. Back presses and outside touches cannot
 * cancel the dialog, so the back button view or a successful OK closes it.
 */
package jp.sylazo.matching.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import jp.sylazo.matching.R;
import jp.sylazo.matching.utils.MediaUtil;
import jp.sylazo.matching.utils.UrlUtil;

@SuppressLint("ValidFragment")
public class AddPRPointDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Request code that ties the pick started in openGallery to its result in onActivityResult.
     */
    public static final int RESULT_GALLERY = 100;

    public interface OnAddPRPointListener {
        void addPrPoint(String imagePath, String name);
    }

    private ImageView mImgPrPoint;
    private EditText mEdtNamePRPoint;
    private RelativeLayout mMain;
    /**
     * Path of the picked image. It stays null until a pick resolves, and a null path blocks OK.
     */
    private String mImagePath = null;
    private OnAddPRPointListener mListener;

    public AddPRPointDialog() {
        // used by the system when it recreates the dialog; the listener is then null
    }

    public AddPRPointDialog(OnAddPRPointListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_prpoint, container, false);
        // requestFeature must run before the dialog's content is set, so it is called here in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        ImageView mBtnBack = (ImageView) view.findViewById(R.id.mBtnBack);
        RelativeLayout mRlOk = (RelativeLayout) view.findViewById(R.id.mRlOk);
        mEdtNamePRPoint = (EditText) view.findViewById(R.id.mEdtNamePRPoint);
        mImgPrPoint = (ImageView) view.findViewById(R.id.mImgPrPoint);
        mMain = (RelativeLayout) view.findViewById(R.id.mMain);
        mBtnBack.setOnClickListener(this);
        mRlOk.setOnClickListener(this);
        mImgPrPoint.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                dismiss();
                break;
            case R.id.mRlOk:
                checkInfo();
                break;
            case R.id.mImgPrPoint:
                boolean result = MediaUtil.Create().checkPermission(getActivity());
                // If permission is not yet granted, nothing opens now; the user must tap the image
                // again after granting it.
                if (result)
                    openGallery();
                break;
        }
    }

    private void openGallery() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://media/internal/images/media"));
        imageIntent.setType("image/*");
        startActivityForResult(imageIntent, RESULT_GALLERY);
    }

    private void checkInfo() {
        // With no listener, OK does nothing and the dialog stays open.
        if (mListener != null) {
            if (mImagePath == null || TextUtils.isEmpty(mEdtNamePRPoint.getText().toString().trim()))
                Toast.makeText(getActivity(), getString(R.string.text_notify_user_fill_full_information), Toast.LENGTH_SHORT).show();
            else {
                // The name is trimmed, so "  Cafe " is passed as "Cafe", and a name of only spaces
                // counts as empty.
                mListener.addPrPoint(mImagePath, mEdtNamePRPoint.getText().toString().trim());
                dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_GALLERY) {
            if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
                // Errors from resolving the path or loading the preview are printed and dropped.
                // If getPathFromUri throws, mImagePath keeps its earlier value.
                try {
                    Uri selectImage = data.getData();
                    mImagePath = UrlUtil.getPathFromUri(getActivity(), selectImage);
                    MediaUtil.Create().syncImage(getActivity(), mImgPrPoint, mImagePath, R.drawable.ic_avatar_empty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 102 is handled, and it just reports the outcome in a toast; it
            // does not open the gallery.
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Permission not granted!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
