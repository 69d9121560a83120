/*
 * Lombok data holder that pairs an event id with a list of user ids.
 */
package jp.sylazo.matching.models;

import java.util.List;

import lombok.Data;

@Data
public class BlockEvent {

    private int event_id;
    private List<Integer> list_users;
}
