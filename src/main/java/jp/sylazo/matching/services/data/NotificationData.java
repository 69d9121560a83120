package jp.sylazo.matching.services.data;

import java.util.List;

import jp.sylazo.matching.models.Notification;
import lombok.Data;

/**
 * A page of Notification items; only "data" is read.
 */
@Data
public class NotificationData {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private List<Notification> data;
}
