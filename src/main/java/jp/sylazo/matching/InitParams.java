package jp.sylazo.matching;

/**
 * Endpoint roots used when building the API services at startup.
 */
public final class InitParams {

    //Urls
    public static final String URL_BASE = "https://matching-app.example/api/v1/";
    /**
     * Retrofit-style base URLs keep their trailing slash so relative paths resolve beneath them.
     */
    public static final String URL_BASE_PLATFORM = "https://platform.example/";

    public static final String URL_TEMP_COUNTRY = "http://sns-platform.example/api/";

    public static final String URL_CHAT = System.getProperty("matching.url.chat", "https://chat.example/");


}
