package jp.sylazo.matching.services.data;

import lombok.Data;

/**
 * A timeline picture given by its drawable resource id.
 */
@Data
public class TimelineImageData {
    /**
     * This is an R.drawable id, not a URL, and it is 0 when unset.
     */
    private int image;
}
