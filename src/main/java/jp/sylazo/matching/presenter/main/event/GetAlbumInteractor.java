/*
 * Loads the images of one event's album from the event service and gives the callback either the
 * image list or the error's code and message.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.ArrayList;

import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.AlbumEventData;

public class GetAlbumInteractor {
  public interface GetAlbumCallback {
    void onSuccessGetAlbum(ArrayList<Image> albumList);

    void onErrorGetAlbum(int code, String message);
  }

  /**
   * The id is sent as given, with no check here.
   */
  public void getAlbum(int eventId, final GetAlbumCallback requestCallback) {

    ApiClient.getEventService().getAlbums(eventId).enqueue(new ApiCallback<AlbumEventData>() {
      @Override
      public void onSuccess(AlbumEventData albumEventData) {
        // Only the list inside AlbumEventData is passed on; the wrapper itself stays here.
        requestCallback.onSuccessGetAlbum(albumEventData.getData());
      }

      @Override
      public void onError(ApiError apiError) {
        requestCallback.onErrorGetAlbum(apiError.getCode(), apiError.getMessage());
      }
    });
  }
}
