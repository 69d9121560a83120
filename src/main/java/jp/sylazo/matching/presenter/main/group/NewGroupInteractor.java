/*
 * Wraps the group-service calls that create a group, update a group and upload an image, turning
 * each asynchronous ApiCallback result into one NewGroupCallback method. Group creation splits
 * NewGroupData into separate text parts plus one file part per non-null image before sending. The
 * user-limit choices are not fetched from the network: they come from ModelFactory and are
 * delivered after a 300 ms delay. No state is kept between calls, so each request stands alone and
 * may run alongside others.
 */
package jp.sylazo.matching.presenter.main.group;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.models.base.ModelFactory;
import jp.sylazo.matching.services.body.NewGroupData;
import jp.sylazo.matching.services.body.UpdateGroupData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewGroupInteractor {
    /**
     * Receiver of every result this interactor produces. Uploads report through
     * onSuccessUpLoadImage or onErrorUpLoadImage. Creation reports through onSuccessNewGroup or
     * onErrorNewGroup. A group update reports through onSuccessUpdateGroup on success and through
     * onErrorUpdateImage on failure.
     */
    public interface NewGroupCallback{
        void onSuccessNewGroup(NewGroupModel newGroupModel);

        void onErrorNewGroup(int code, String message);

        void onSuccessUpdateImage(String message);

        void onErrorUpdateImage(int code, String message);
        void onErrorUpLoadImage(int code, String message);
        void onSuccessUpLoadImage(ImageContainer model);
        void onSuccessUpdateGroup(GroupInterest groupInterest);

        void onSuccessLimitUserApply(List<Filter> datas);
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must be called from a
     * thread that has one, such as the main thread. The callback then runs on that same thread
     * about 300 ms later.
     */
    public void getLimitUserApply(NewGroupCallback callback){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccessLimitUserApply(ModelFactory.getLimitUserApplys());
            }
        }, 300);
    }

    /**
     * The token and file part are passed through unchanged. On success the server's ImageContainer
     * is handed on. On failure only the error's code and message are passed.
     */
    public void uploadImage(RequestBody uploadImageApiToken, MultipartBody.Part body, final NewGroupCallback callback){
        ApiClient.getGroupService().uploadImage(uploadImageApiToken, body).enqueue(new ApiCallback<ImageContainer>() {
            @Override
            public void onSuccess(ImageContainer model) {
                callback.onSuccessUpLoadImage(model);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorUpLoadImage(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * 新規グループ作成
     *
     * @param newGroupData
     * @param callback
     */
    public void postCreateGroup(NewGroupData newGroupData, final NewGroupCallback callback) {
        // Null entries are skipped, so if every image is null the request goes out with an empty
        // image list rather than failing.
        List<RequestBody> images = new ArrayList<>();
        for(File path: newGroupData.getImages()){
            if(path != null){
                // Each image is sent with the multipart/form-data media type. The new File is
                // built from the same path string as the original.
                RequestBody imgRequest = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path.getPath()));
                images.add(imgRequest);
            }
        }

        // Every scalar field becomes its own text/plain part. Numbers are turned into text with
        // String.valueOf, so a latitude of 35.5 is sent as "35.5".
        RequestBody name = toRequestBody(newGroupData.getName());
        RequestBody description = toRequestBody(newGroupData.getDescription());
        RequestBody address = toRequestBody(newGroupData.getAddress());
        // boolToInt sends 1 when isLeaderSetting() is true and 0 when it is false, as the edit screen does.
        RequestBody is_place = toRequestBody(String.valueOf(boolToInt(newGroupData.isLeaderSetting())));
        RequestBody cat_id = toRequestBody(String.valueOf(newGroupData.getCatId()));
        RequestBody lat = toRequestBody(String.valueOf(newGroupData.getLat()));
        RequestBody longitude = toRequestBody(String.valueOf(newGroupData.getLongLocation()));
        RequestBody userMax = toRequestBody(String.valueOf(newGroupData.getUser_max()));
        RequestBody leaderMax = toRequestBody(String.valueOf(newGroupData.getLeader_max()));
        // The parts are matched by position, so their order must follow the service method's
        // parameters exactly. Note that images sits between lat and longitude, and is_place comes
        // after longitude.
        ApiClient.getGroupService().postCreateGroup(name, description, address, cat_id, lat, images, longitude, is_place, userMax, leaderMax)
                .enqueue(new ApiCallback<NewGroupModel>() {
                    @Override
                    public void onSuccess(NewGroupModel model) {
                        callback.onSuccessNewGroup(model);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorNewGroup(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * グループ編集
     *
     * @param updateGroupData
     * @param callback
     */
    public void postUpdateGroup(int groupId, UpdateGroupData updateGroupData, final NewGroupCallback callback) {
        // updateGroupData is sent as a whole object rather than as multipart parts. A failure is
        // reported through onErrorUpdateImage, because the callback has no separate error method
        // for group updates.
        ApiClient.getGroupService().postUpdateGroup(groupId, updateGroupData)
                .enqueue(new ApiCallback<GroupInterest>() {
                    @Override
                    public void onSuccess(GroupInterest model) {
                        callback.onSuccessUpdateGroup(model);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorUpdateImage(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * Wraps a plain string as a text/plain request body. It is used for every non-file field of
     * the create request.
     */
    private static RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Maps true to 1 and false to 0.
     */
    private int boolToInt(boolean input){
        return input?1:0;
    }
}
