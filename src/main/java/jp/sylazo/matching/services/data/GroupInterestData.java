package jp.sylazo.matching.services.data;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import lombok.Data;

/**
 * A page of GroupInterest items; only "data" is read.
 */
@Data
public class GroupInterestData {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private List<GroupInterest> data;
}
