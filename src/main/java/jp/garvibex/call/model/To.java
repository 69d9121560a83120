package jp.garvibex.call.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The other side of a call, JSON {"_id", "userId", "userName", "avatar"}; one peer is kept per
 * user, so equality is the userId alone.
 */
@Data
@EqualsAndHashCode(of = "userId")
public class To {
    private String _id;
    private int userId;
    /**
     * Changing userName or avatar leaves equals and hashCode as they were, so a To can be updated
     * while it is kept in a HashSet.
     */
    private String userName;
    private String avatar;
}
