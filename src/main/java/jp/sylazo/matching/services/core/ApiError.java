package jp.sylazo.matching.services.core;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An error code with its message: from a reply's envelope, an HTTP status or an error body.
 */
@Data
@AllArgsConstructor
public class ApiError {
    /**
     * AllArgsConstructor follows field order, so it takes the code first and then the message.
     */
    private int code;
    private String message;
}
