package jp.sylazo.matching.services.body;

import lombok.Data;

/**
 * Field names match the OAuth2 token request parameters exactly, so they must keep their
 * snake_case spelling.
 */
@Data
public class OAuth2ClientData {
	// id of app
	private String client_id;
	// key of app
	private String client_secret;
	// grant type
	private String grant_type;
	// phone code of user
	private String username;
	// phone of user
	private String password;
	// scope
	private String scope;

}
