/*
 * Connects an UploadAlbumView to a fresh UploadAlbumInteractor and acts as its callback. It
 * forwards success to the view and shows the error message on failure.
 */
package jp.sylazo.matching.presenter.main.event;

import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.AlbumData;

public class UploadAlbumPresenter extends BasePresenter<UploadAlbumView, UploadAlbumInteractor>
        implements UploadAlbumInteractor.UploadAlbumCallback {

    public UploadAlbumPresenter(UploadAlbumView view) {
        super(view, new UploadAlbumInteractor());
    }

    public void uploadAlbum(AlbumData albumData) {
        getInteractor().uploadAlbum(albumData, this);
    }

    @Override
    public void onSuccessUploadAlbum() {
        getView().onSuccessUploadAlbum();
    }

    @Override
    public void onErrorUploadAlbum(int code, String message) {
        // The error code is dropped; the view only sees the message.
        getView().showMessage(message);
    }
}
