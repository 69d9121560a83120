package jp.sylazo.matching.models;

import lombok.Data;

/**
 * Which kinds of push notification are on, JSON {"groups", "chats", "events"} (true/false or 1/0).
 */
@Data
public class NotificationConfig {
    /**
     * A key missing from the JSON leaves its flag false.
     */
    private boolean groups;
    private boolean chats;
    private boolean events;
}
