/*
 * Registration payload with the phone, device and location details, every one stored as a string,
 * coordinates included.
 */
package jp.sylazo.matching.services.body;

import lombok.Data;

@Data
public class RegisterData {
	private String access_token;
	private String phone_code;
	private String telephone;
	private String device_platform;
	private String device_token;
	private String device_type;
	private String latitude;
	private String longitude;

}
