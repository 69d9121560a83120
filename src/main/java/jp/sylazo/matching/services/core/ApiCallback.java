package jp.sylazo.matching.services.core;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base callback for API responses
 *
 */

public abstract class ApiCallback<Data> implements Callback<BaseResponse<Data>> {
  private static final String TAG = ApiCallback.class.getSimpleName();
  private static final int RETRY_NUMBER_MAX = 3;
  private static OnAppErrorListener sOnAppErrorListener;
  private int mRetryCount;
  private boolean mIsRetry;

  public static void setOnAppErrorListener(OnAppErrorListener onAppErrorListener) {
    ApiCallback.sOnAppErrorListener = onAppErrorListener;
  }

  public ApiCallback() {
    // empty constructor
  }

  public ApiCallback(boolean isRetry) {
    this.mIsRetry = isRetry;
  }

  public abstract void onError(ApiError error);

  public abstract void onSuccess(Data data);

  @Override
  public void onResponse(Call<BaseResponse<Data>> call, Response<BaseResponse<Data>> response) {
    Log.d(TAG, "onResponse: " + response.code());
    if (response.isSuccessful()) {
      if (response.body() != null) {
        // error codes 0 and 1001 are treated as success
        if (response.body().getError() != 0 && response.body().getError() != 1001) {
          onError(new ApiError(response.body().getError(), response.body().getMessage()));
        } else {
          onSuccess(response.body().getData());
        }
      } else {
        // A successful response with no body has no envelope (and no error body) to read, so it
        // is reported as an error with its status.
        onError(new ApiError(response.code(), response.message()));
      }
    } else if(response.code() == 401) {
      if (sOnAppErrorListener != null) {
        sOnAppErrorListener.onAuthenticationError();
      }
    } else {
      handleError(call, new ApiError(response.code(), response.message()));
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<Data>> call, Throwable t) {
    if (t instanceof ConnectException) {
      // Connection failures are reported when retrying is off or the count has reached the
      // limit; otherwise the call is sent again.
      if (!mIsRetry || mRetryCount == RETRY_NUMBER_MAX) {
        mRetryCount = 0;
        if (sOnAppErrorListener != null) {
          sOnAppErrorListener.onNetworkError();
        }
      } else {
        onRetry(call, null);
      }
    } else if (t instanceof TimeoutException
        || (t instanceof SocketTimeoutException && (!mIsRetry || mRetryCount == RETRY_NUMBER_MAX))) {
      mRetryCount = 0;
      if (sOnAppErrorListener != null) {
        sOnAppErrorListener.onRequestTimeOut();
      }
    } else if (t instanceof SocketTimeoutException) {
      // With retrying on, a socket timeout under the limit sends the call again.
      onRetry(call, null);
    } else {
      // Any other failure (an unknown host, another I/O error, a reply that can't be read) has no
      // status: it reaches the caller with code 0 and the failure's message.
      onError(new ApiError(0, t.getMessage()));
    }
  }

  /**
   * Handle error after receiving error response
   *
   * @param call call
   * @param error error
   */
  private void handleError(Call<BaseResponse<Data>> call, ApiError error) {
    // With retry on, errors go through onRetry and the listener hears only after the limit is used
    // up.
    if (mIsRetry) {
      onRetry(call, error);
    } else {
      if (sOnAppErrorListener != null) {
        sOnAppErrorListener.onAppError(error);
      }
    }
  }

  public void onRetry(Call<BaseResponse<Data>> call, ApiError error) {
    // do retry if not exceed RETRY_NUMBER_MAX
    // else notify error to user
    Log.d(TAG, "onRetry: ");
    if (mRetryCount < RETRY_NUMBER_MAX) {
      mRetryCount++;
      // A Retrofit call cannot be enqueued twice, so the clone is sent; passing this keeps
      // mRetryCount across attempts.
      call.clone().enqueue(this);
    } else {
      // Resetting lets this same callback object start a fresh count if reused.
      mRetryCount = 0;
      if (sOnAppErrorListener != null) {
        sOnAppErrorListener.onAppError(error);
      }
    }
  }
}
