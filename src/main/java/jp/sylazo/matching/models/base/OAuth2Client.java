/*
 * Holds token response fields; Lombok's @Data generates their getters, setters, equals, hashCode
 * and toString.
 */
package jp.sylazo.matching.models.base;

import lombok.Data;

@Data
public class OAuth2Client {
    private String token_type;
    private Long expires_in;
    private String access_token;
    private String refresh_token;
    private String token;
}
