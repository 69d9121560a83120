package jp.garvibex.message.model;

import com.google.gson.annotations.Expose;

import lombok.Data;

/**
 * The chat server's ack of an emit, JSON {"error", "message"}; error 1 is a refusal.
 */
@Data
public class Result {
    @Expose
    private int error;
    @Expose
    private String message;
}
