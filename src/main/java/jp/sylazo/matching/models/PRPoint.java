package jp.sylazo.matching.models;

import lombok.Data;

/**
 * A PR point being written for a new event: its text and the path of its picture on the device.
 */
@Data
public class PRPoint {
    /**
     * Both fields start null until their setters fill them.
     */
    private String description;
    private String imagePath;
}
