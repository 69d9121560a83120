/*
 * Holds one shared Gson set up with lenient boolean, integer and double adapters, and the Retrofit
 * service proxies the app calls through static getters. Each init method builds its own
 * OkHttpClient with 30-second connect and read timeouts, wraps it in a Retrofit instance for the
 * given base URL, and replaces only the service fields it creates. The two token-taking init
 * methods also add an interceptor that puts a Bearer header on every request. A getter returns
 * null until the init method that fills its field has run, so callers must call getInstance and
 * the right init method first; reset drops the authenticated services and rebuilds only the user
 * service, with no token.
 */
package jp.sylazo.matching.services.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.CategoryApiService;
import jp.sylazo.matching.services.CountryApiService;
import jp.sylazo.matching.services.EventApiService;
import jp.sylazo.matching.services.GroupApiService;
import jp.sylazo.matching.services.MessageApiService;
import jp.sylazo.matching.services.MyPageEventApiService;
import jp.sylazo.matching.services.MyPageGroupApiService;
import jp.sylazo.matching.services.NotificationApiService;
import jp.sylazo.matching.services.PlatformService;
import jp.sylazo.matching.services.UserApiService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api client singleton class
 *
 */
@SuppressWarnings("unused")
public class ApiClient {
  private final static String AUTHORIZATION = "Authorization";

  /**
   * The trailing space separates scheme from token: "Bearer " + "abc" gives "Bearer abc".
   */
  private final static String AUTHORIZATION_TYPE = "Bearer ";

  /**
   * 30 * 1000 = 30000, read as milliseconds by both timeout calls, so each limit is 30 seconds.
   */
  private static final long TIME_OUT = 30 * 1000; // 30 seconds

  /**
   * Created on first use by getInstance and kept for the life of the process.
   */
  private static ApiClient sInstance;
  private UserApiService mUserApiService;
  private EventApiService mEventApiService;
  private GroupApiService mGroupApiService;
  private CategoryApiService mCategoryApiService;
  private PlatformService mPlatformService;
  private MyPageEventApiService mMyPageEventApiService;
  private CountryApiService mCountryApiService;
  private MyPageGroupApiService mMyPageGroupApiService;
  private MessageApiService mMessageApiService;
  private NotificationApiService mNotificationApiService;
  /**
   * Passed to every converter built here, so every service shares the same adapters.
   */
  private Gson mGson;

  /**
   * Each static getter locks on the class and returns whatever the last init or reset left in the
   * field, which may be null.
   */
  public static synchronized UserApiService getUserService() {
    return ApiClient.getInstance().mUserApiService;
  }

  public static synchronized CountryApiService getCountryApiService() {
    return ApiClient.getInstance().mCountryApiService;
  }

  public static synchronized NotificationApiService getNotificationService() {
    return ApiClient.getInstance().mNotificationApiService;
  }

  public static synchronized EventApiService getEventService() {
    return ApiClient.getInstance().mEventApiService;
  }

  public static synchronized GroupApiService getGroupService() {
    return ApiClient.getInstance().mGroupApiService;
  }

  public static synchronized CategoryApiService getCategoryService() {
    return ApiClient.getInstance().mCategoryApiService;
  }

  public static synchronized PlatformService getPlatformService() {
    return ApiClient.getInstance().mPlatformService;
  }

  public static synchronized MyPageEventApiService getEventMyPageService() {
    return ApiClient.getInstance().mMyPageEventApiService;
  }

  public static synchronized MyPageGroupApiService getGroupMyPageService() {
    return ApiClient.getInstance().mMyPageGroupApiService;
  }

  public static synchronized MessageApiService getMessageApiService() {
    return ApiClient.getInstance().mMessageApiService;
  }

  /**
   * Synchronized so two threads calling at once cannot create two instances.
   */
  public static synchronized ApiClient getInstance() {
    if (sInstance == null) {
      sInstance = new ApiClient();
    }
    return sInstance;
  }

  /**
   * Constructor create gson object
   */
  private ApiClient() {
    // One adapter instance serves both the boxed and the primitive type.
    BooleanAdapter booleanAdapter = new BooleanAdapter();
    IntegerAdapter integerAdapter = new IntegerAdapter();
    DoubleAdapter doubleAdapter = new DoubleAdapter();
    mGson = new GsonBuilder()
    .registerTypeAdapter(Boolean.class, booleanAdapter)
    .registerTypeAdapter(boolean.class, booleanAdapter)
    .registerTypeAdapter(Integer.class, integerAdapter)
    .registerTypeAdapter(int.class, integerAdapter)
    .registerTypeAdapter(Double.class, doubleAdapter)
    .registerTypeAdapter(double.class, doubleAdapter)
    .disableHtmlEscaping()
    .create();
  }

  /**
   * Init base Api services
   *
   * @param baseUrl base url
   * @param showLog showLog
   */
  public void initBaseApiServices(String baseUrl, boolean showLog) {
    // create adapterhttp client
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    // Only connect and read timeouts are set here; the write timeout keeps the OkHttp default.
    okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    // create retrofit client
    Retrofit retrofit = new Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpBuilder.build())
    .addConverterFactory(GsonConverterFactory.create(mGson))
    .build();
    // create services
    mUserApiService = retrofit.create(UserApiService.class);
  }

  /**
   * Uses a client with no auth header and fills only mCountryApiService, which reset does not
   * clear.
   */
  public void initTemCountryApiServices(String baseUrl, boolean loggable) {
    // create adapterhttp client
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    // create retrofit client
    Retrofit retrofit = new Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpBuilder.build())
    .addConverterFactory(GsonConverterFactory.create(mGson))
    .build();
    // create services
    mCountryApiService = retrofit.create(CountryApiService.class);
  }

  /**
   * Init adapter for platform
   */
  public void iniPlatformApiServices(String baseUrl, boolean loggable) {
    // create adapterhttp client
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    // create retrofit client
    Retrofit retrofit = new Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpBuilder.build())
    .addConverterFactory(GsonConverterFactory.create(mGson))
    .build();
    // create services
    mPlatformService = retrofit.create(PlatformService.class);
  }


  /**
   * Replaces mPlatformService with a proxy whose client sends a Bearer header built from
   * getAccess_token.
   */
  public void initTempApi(String baseUrl, OAuth2Client authentication, boolean showLog) {
    // create adapterhttp client
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

    // The header string is fixed here; a new token takes effect only after this method runs again.
    // A null authentication throws here.
    final String auth = AUTHORIZATION_TYPE + authentication.getAccess_token();
    okHttpBuilder.addInterceptor(
    new Interceptor() {
      @Override
      public okhttp3.Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value already on the request rather than adding a
        // second one.
        Request request = chain.request().newBuilder().header(AUTHORIZATION, auth).build();
        return chain.proceed(request);
      }
    });

    // create retrofit client
    Retrofit retrofit = new Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(okHttpBuilder.build())
      .addConverterFactory(GsonConverterFactory.create(mGson))
      .build();
    // create services
    mPlatformService = retrofit.create(PlatformService.class);
  }


  /**
   * Creates eight services from one Retrofit, so all share the same client, header and timeouts.
   * It also replaces the unauthenticated user service from initBaseApiServices.
   */
  public void initAuthenticatedApiServices(String baseUrl, OAuth2Client authentication,
                                           boolean showLog) {
    // create adapterhttp client
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
    okHttpBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

    // This header uses getToken, whereas initTempApi uses getAccess_token.
    final String auth = AUTHORIZATION_TYPE + authentication.getToken();
    okHttpBuilder.addInterceptor(
    new Interceptor() {
      @Override
      public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header(AUTHORIZATION, auth).build();
        return chain.proceed(request);
      }
    });
    // create retrofit client
    Retrofit retrofit = new Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpBuilder.build())
    .addConverterFactory(GsonConverterFactory.create(mGson))
    .build();
    // create services
    mUserApiService = retrofit.create(UserApiService.class);
    mNotificationApiService = retrofit.create(NotificationApiService.class);
    mEventApiService = retrofit.create(EventApiService.class);
    mGroupApiService = retrofit.create(GroupApiService.class);
    mCategoryApiService = retrofit.create(CategoryApiService.class);
    mMyPageEventApiService = retrofit.create(MyPageEventApiService.class);
    mMyPageGroupApiService = retrofit.create(MyPageGroupApiService.class);
    mMessageApiService = retrofit.create(MessageApiService.class);
  }

  /**
   * Clear authenticated services and re-init the base services
   *
   * @param baseUrl base url
   * @param showLog showLog
   */
  public void reset(String baseUrl, boolean showLog) {
    // mPlatformService and mCountryApiService are not cleared here, so they keep working after
    // reset.
    mNotificationApiService = null;
    mUserApiService = null;
    mEventApiService = null;
    mGroupApiService = null;
    mCategoryApiService = null;
    mMyPageEventApiService = null;
    mMyPageGroupApiService = null;
    mMessageApiService = null;
    // Afterwards getUserService returns an unauthenticated proxy, while the other cleared getters
    // return null until initAuthenticatedApiServices runs again.
    initBaseApiServices(baseUrl, showLog);
  }

}
