/*
 * Frameless dialog that shows a point's text in an expandable text view along with its thumbnail
 * image, both read from the mPoint fragment argument once the view exists.
 */
package jp.sylazo.matching.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Point;
import jp.sylazo.matching.widget.ExpandableTextView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class PRPointDialog extends DialogFragment{

    @FragmentArg
    Point mPoint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window gets no title bar and a transparent background, and a tap outside does not
        // close the dialog.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        return inflater.inflate(R.layout.dialog_pr_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ExpandableTextView expandTextView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
        ImageView imgAvatar = (ImageView) view.findViewById(R.id.mImgPrPoint);

        // mPoint must be set as a fragment argument, since its content and images are read here
        // without null checks.
        expandTextView.setText(mPoint.getContent());

        // If the thumbnail fails to load, the empty-avatar drawable is shown instead.
        Glide.with(getContext())
                .load(mPoint.getImages().getThumb())
                .error(R.drawable.ic_avatar_empty)
                .into(imgAvatar);
    }
}
