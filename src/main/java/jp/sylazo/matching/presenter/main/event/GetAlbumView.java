/*
 * Receives an event's album images; failures arrive through showMessage.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.ArrayList;

import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.presenter.base.BaseView;

public interface GetAlbumView extends BaseView {
  void onSuccessGetAlbum(ArrayList<Image> albumList);
}
