package jp.sylazo.matching.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The credentials a Facebook sign-in returns, JSON {"email", "password_hash"}.
 */
@Data
public class Login {
    private String email;
    /**
     * Gson maps the JSON key password_hash onto passwordHash.
     */
    @SerializedName("password_hash")
    private String passwordHash;
}
