package jp.sylazo.matching.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The platform account made from a phone number, JSON {"id", "verify_code", "is_exist", "email",
 * "password_hash"}; is_exist tells that the number already had an account.
 */
@Data
public class Register {
    private String id;
    @SerializedName("verify_code")
    private int verifyCode;
    /**
     * Gson maps the JSON is_exist onto exist, and Lombok names the getter isExist().
     */
    @SerializedName("is_exist")
    private boolean exist;
    private String email;
    /**
     * The field keeps its JSON name, so no SerializedName is needed.
     */
    private String password_hash;
}
