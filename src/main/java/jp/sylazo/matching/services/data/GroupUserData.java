package jp.sylazo.matching.services.data;

import java.util.List;

import lombok.Data;

/**
 * A page of UserData items; only "data" is read.
 */
@Data
public class GroupUserData {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private List<UserData> data;
}
