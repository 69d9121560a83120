/*
 * Uploads a set of image files to the event service as an album for one id, sending each file as a
 * multipart/form-data part and the id as a text/plain part. The outcome goes to an
 * UploadAlbumCallback. The returned image list is not passed on; only the fact of success is.
 */
package jp.sylazo.matching.presenter.main.event;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.AlbumData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadAlbumInteractor {

    public void uploadAlbum(AlbumData albumData, final UploadAlbumCallback callback) {

        List<RequestBody> images = new ArrayList<>();
        // Null files are skipped, so an album made only of nulls still sends the request, with no
        // image parts.
        for (File file : albumData.getImages()) {
            if (file != null) {
                RequestBody aImage = RequestBody.create(MediaType.parse("multipart/form-data"), new File(file.getPath()));
                images.add(aImage);
            }
        }

        RequestBody id = toRequestBody(albumData.getId());

        ApiClient.getEventService()
                .uploadAlbum(id, images)
                .enqueue(new ApiCallback<List<Image>>() {
                    @Override
                    public void onSuccess(List<Image> album) {
                        callback.onSuccessUploadAlbum();
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        // Code comes before message here, the reverse of NewEventInteractor's
                        // create callback.
                        callback.onErrorUploadAlbum(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    public interface UploadAlbumCallback {
        void onSuccessUploadAlbum();

        void onErrorUploadAlbum(int code, String message);
    }

    /**
     * Converts the int id to its decimal text, so 42 is sent as "42".
     */
    private static RequestBody toRequestBody(int value) {
        String id = String.valueOf(value);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), id);
        return body;
    }
}
