package jp.sylazo.matching.models.base;

/**
 * The tokens a login returns: the same as OAuth2Client.
 */
public class Authentication extends OAuth2Client {
}
