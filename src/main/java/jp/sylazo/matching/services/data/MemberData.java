package jp.sylazo.matching.services.data;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import lombok.Data;

/**
 * A page of MemberEvent items; only "data" is read.
 */
@Data
public class MemberData {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private List<MemberEvent> data;
}
