package jp.sylazo.matching.models;

import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

/**
 * One entry of the notification list, JSON {"name", "description", "images", "created"}.
 */
@Data
public class Notification {
    private String name;
    private String description;
    private ImageContainer images;
    /**
     * created stays the string as received; nothing here parses it as a date.
     */
    private String created;
}
