/*
 * Notified by UploadAlbumPresenter once an album upload succeeds; failures come through BaseView's
 * showMessage.
 */
package jp.sylazo.matching.presenter.main.event;

import jp.sylazo.matching.presenter.base.BaseView;

public interface UploadAlbumView extends BaseView {
    void onSuccessUploadAlbum();
}
