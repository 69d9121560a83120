/*
 * Carries the fields of a group update for Gson to map to and from JSON; @SerializedName gives the
 * JSON keys where they differ from field names, and Lombok @Data generates the accessors.
 */
package jp.sylazo.matching.services.body;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;

@Data
public class UpdateGroupData {
    private String name;
    private int leader_max;
    private int user_max;
    private String description;
    private double lat;
    /**
     * The JSON key is "long", which is a Java keyword, so the field needs a different name.
     */
    @SerializedName("long")
    private double longLocation;
    private String address;
    @SerializedName("cat_id")
    private int catId;
    private List<ImageContainer> images;
    @SerializedName("leader_setting")
    private boolean leaderSetting;
}
