package jp.sylazo.matching.services.data;

import java.util.List;

import jp.sylazo.matching.models.GroupMyPage;
import lombok.Data;

/**
 * A page of GroupMyPage items; only "data" is read.
 */
@Data
public class GroupMyPageList {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private List<GroupMyPage> data;
}
