package jp.sylazo.matching.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * A picture on the device shown in the gallery grid, and whether it is the one picked.
 */
@Data
@Builder
@AllArgsConstructor
public class Photo {
    private String path;
    /**
     * True for the picked picture; the builder leaves it false unless it is set.
     */
    private boolean check;
}
