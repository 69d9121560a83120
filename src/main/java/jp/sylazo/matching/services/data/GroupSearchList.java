package jp.sylazo.matching.services.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import lombok.Data;

/**
 * A group search result; Gson fills content from the JSON "data" key.
 */
@Data
public class GroupSearchList {
    /**
     * Renamed so the getter is getContent() while the JSON key stays "data".
     */
    @SerializedName("data")
    private List<GroupInterest> content;
}
