package jp.sylazo.matching.presenter.main.block;

import jp.sylazo.matching.models.BlockEvent;
import jp.sylazo.matching.models.BlockGroup;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends block requests for event members or group members.
 */
public class BlockMemberInteractor {
   public interface BlockMemberCallback {
    void onSuccessBlockMember();
    void onErrorBlockMember(int code,String message);
  }
  /**
   * Success is reported only for a successful status whose envelope says 0 or 1001, as ApiCallback
   * reads it; any other reply goes to onErrorBlockMember.
   */
  public void blockMember(BlockEvent body, final BlockMemberCallback callback){

    Call<BaseResponse> data = ApiClient.getEventService().blockMember(body);
    data.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse reply = response.body();
        if (response.isSuccessful() && reply != null && (reply.getError() == 0 || reply.getError() == 1001)) {
          callback.onSuccessBlockMember();
        } else {
          // A refusal in the envelope gives its code and message; an error status gives its own.
          callback.onErrorBlockMember(reply != null ? reply.getError() : response.code(),
              reply != null ? reply.getMessage() : response.message());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        // The code passed is the throwable's hash code, not an HTTP status.
        callback.onErrorBlockMember(t.hashCode(),t.getMessage());

      }
    });

  }

   /**
    * Same flow as blockMember, but through the group service.
    */
   public void blockMemberGroup(BlockGroup body, final BlockMemberCallback callback){

    Call<BaseResponse> data = ApiClient.getGroupService().blockMemberGroup(body);
    data.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse reply = response.body();
        if (response.isSuccessful() && reply != null && (reply.getError() == 0 || reply.getError() == 1001)) {
          callback.onSuccessBlockMember();
        } else {
          // A refusal in the envelope gives its code and message; an error status gives its own.
          callback.onErrorBlockMember(reply != null ? reply.getError() : response.code(),
              reply != null ? reply.getMessage() : response.message());
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        callback.onErrorBlockMember(t.hashCode(),t.getMessage());

      }
    });

  }
}
