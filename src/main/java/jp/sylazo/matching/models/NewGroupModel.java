/*
 * Holds a group record decoded from JSON by Gson, with Lombok generating a no-argument constructor
 * and accessors.
 */
package jp.sylazo.matching.models;

import com.google.gson.annotations.SerializedName;

import jp.sylazo.matching.models.base.ImageContainer;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class NewGroupModel {

    private int id;
    private int cat_id;
    private String name;
    private ImageContainer images;
    /**
     * Binds the snake_case JSON timestamp keys to camelCase fields.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private String address;
}
