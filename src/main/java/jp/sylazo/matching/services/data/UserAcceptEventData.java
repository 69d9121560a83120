package jp.sylazo.matching.services.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * Waiting members of an event, JSON {"event_id", "list_users"}.
 */
@Data
public class UserAcceptEventData {
    @SerializedName("event_id")
    private int eventId;
    /**
     * A list of user ids; it is null, not empty, when the key is missing.
     */
    @SerializedName("list_users")
    private List<Integer> listId;
}
