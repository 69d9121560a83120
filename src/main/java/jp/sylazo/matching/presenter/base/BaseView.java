/*
 * Common contract each screen view implements, so presenters can show a message and switch a
 * progress bar on or off.
 */
package jp.sylazo.matching.presenter.base;

import android.widget.ProgressBar;

public interface BaseView {
    void showMessage(String message);

    void showMessage(int resId);

    ProgressBar setProgressBar(boolean showProgress, ProgressBar progressBar);
}
