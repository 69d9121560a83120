/*
 * Lombok data holder that pairs a group id with a list of user ids.
 */
package jp.sylazo.matching.models;

import java.util.List;

import lombok.Data;

@Data
public class BlockGroup {
    private int group_id;
    private List<Integer> list_users;
}
