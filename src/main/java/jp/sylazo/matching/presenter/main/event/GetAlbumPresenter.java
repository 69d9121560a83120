/*
 * Asks GetAlbumInteractor for an event's album with itself as the callback, then gives the image
 * list to GetAlbumView or shows the error message with its code dropped.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.ArrayList;

import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class GetAlbumPresenter extends BasePresenter<GetAlbumView, GetAlbumInteractor>
    implements GetAlbumInteractor.GetAlbumCallback {

  public GetAlbumPresenter(GetAlbumView view) {
    super(view, new GetAlbumInteractor());
  }

  public void getAlbum(int id) {
    getInteractor().getAlbum(id, this);
  }

  @Override
  public void onSuccessGetAlbum(ArrayList<Image> albumList) {
    getView().onSuccessGetAlbum(albumList);
  }

  @Override
  public void onErrorGetAlbum(int code, String message) {
    getView().showMessage(message);
  }
}
