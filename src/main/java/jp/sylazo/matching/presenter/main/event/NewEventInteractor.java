/*
 * Turns the fields of a NewEventData into multipart request parts and sends them through the event
 * service's create call, then passes the reply or error to a NewEventCallback. It also hands the
 * ModelFactory limit list to the same callback after a short delay. Each image file becomes a
 * multipart/form-data part, and each text or number becomes a text/plain part built by
 * toRequestBody. Booleans pass through boolToInt first. The interactor keeps no state between
 * calls, so every result reaches the caller only through the callback it was given.
 */
package jp.sylazo.matching.presenter.main.event;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.models.NewEventModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ModelFactory;
import jp.sylazo.matching.services.body.NewEventData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewEventInteractor {

    /**
     * Posts a Runnable to a Handler bound to the calling thread's Looper, so it must be called
     * from a thread that has one. The ModelFactory list is read and delivered on that thread when
     * the Runnable runs, 300 ms later.
     */
    public void getLimitUserApply(final NewEventCallback callback) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccessLimitUserApply(ModelFactory.getLimitUserApplys());
            }
        }, 300);
    }

    public void postCreateEvent(NewEventData newEventData, final NewEventCallback callback) {

        List<RequestBody> images = new ArrayList<>();

        // Null entries are skipped rather than sent, so an image list of [a, null, b] yields two
        // parts in that order. An empty list sends an empty part list.
        for (File file : newEventData.getImageList()) {
            if (file != null) {
                RequestBody aImage = RequestBody.create(MediaType.parse("multipart/form-data"), new File(file.getPath()));
                images.add(aImage);
            }
        }

        List<RequestBody> prPointImage = new ArrayList<>();

        for (File file : newEventData.getPrPointImage()) {
            if (file != null) {
                RequestBody aImage = RequestBody.create(MediaType.parse("multipart/form-data"), new File(file.getPath()));
                prPointImage.add(aImage);
            }
        }

        // Each point's text becomes its own text/plain part in list order. Unlike the two image
        // loops, entries here are not checked for null.
        List<RequestBody> prPointContent = new ArrayList<>();

        for (String content : newEventData.getPrPointContent()) {
            prPointContent.add(toRequestBody(content));
        }

        RequestBody eventName = toRequestBody(newEventData.getName());
        RequestBody eventDescription = toRequestBody(newEventData.getDescription());
        RequestBody eventAddress = toRequestBody(newEventData.getAddress());
        RequestBody catId = toRequestBody(String.valueOf(newEventData.getCatId()));
        RequestBody lat = toRequestBody(String.valueOf(newEventData.getLat()));
        RequestBody longitude = toRequestBody(String.valueOf(newEventData.getLongLocation()));
        RequestBody userMax = toRequestBody(String.valueOf(newEventData.getUser_max()));
        // A true leader setting is sent as the text "1", and false as "0".
        RequestBody leaderSetting = toRequestBody(String.valueOf(boolToInt(newEventData.isLeaderSetting())));
        RequestBody dateStart = toRequestBody(newEventData.getDateStart());
        RequestBody dateEnd = toRequestBody(newEventData.getDateEnd());
        RequestBody groupId = toRequestBody(String.valueOf(newEventData.getGroupId()));

        // Argument order must match the service method's parameter list, which places longitude
        // after the image and PR parts rather than next to lat.
        ApiClient.getEventService()
                .postCreateEvent(
                        eventName,
                        eventDescription,
                        eventAddress,
                        catId,
                        lat,
                        images,
                        prPointImage,
                        prPointContent,
                        longitude,
                        userMax,
                        dateStart,
                        dateEnd,
                        leaderSetting,
                        groupId
                )
                .enqueue(new ApiCallback<NewEventModel>() {
                    @Override
                    public void onSuccess(NewEventModel newEventModel) {
                        callback.onSuccessCreateEvent(newEventModel);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        // Message comes before code here, the reverse of the upload-album
                        // callback.
                        callback.onErrorCreateEvent(apiError.getMessage(), apiError.getCode());
                    }
                });

    }

    /**
     * Wraps any string as a text/plain part. Numbers are passed through String.valueOf first, so a
     * group id of 12 is sent as "12".
     */
    private static RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    private int boolToInt(boolean input) {
        return input ? 1 : 0;
    }

    public interface NewEventCallback {
        void onSuccessLimitUserApply(List<Filter> workList);

        void onError(int code, String message);

        void onSuccessCreateEvent(NewEventModel newEventModel);

        void onErrorCreateEvent(String message, int code);
    }
}
