/*
 * Holds a user's name, e-mail, numeric id and device type.
 */
package jp.sylazo.matching.services.body;

import lombok.Data;

@Data
public class LoginData {
	private String username;
	private String email;
	private int uid;
	private String device_type;
}
