/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these four fields.
 */
package jp.garvibex.message.model;

import lombok.Data;

@Data
public class CallMessageModel {
    private int status;
    private int mineStatus;
    private int duration;
    private Caller caller;
}
