package jp.sylazo.matching.services.core;

/**
 * Listener class for application error
 */

public interface OnAppErrorListener {

  /**
   * Error callback
   * @param error error
   */
  void onAppError(ApiError error);

  /**
   * Connect exception
   */
  void onNetworkError();

  /**
   * Called when the server rejects the authentication
   */
  void onAuthenticationError();

  /**
   * Call action when request time out
   */
  void onRequestTimeOut();

}
