package jp.sylazo.matching.services.core;

import lombok.Data;

/**
 * Envelope of every API reply: {"error": int, "message": String, "data": T}.
 */
@Data
public class BaseResponse<T> {
    private int error;
    private String message;
    /**
     * Null when the reply carries no "data" key; T is the payload type.
     */
    private T data;
}
