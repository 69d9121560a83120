package jp.garvibex.message.model;

import jp.garvibex.call.model.To;

/**
 * The user on the other side of a call: the same {"_id", "userId", "userName", "avatar"} as To.
 */
public class Caller extends To {
}
