package jp.sylazo.matching.models;

import lombok.Data;

/**
 * A person who intends to join, shown by name.
 */
@Data
public class PeopleIntended {
    /**
     * This is the only field, so Gson ignores every other key of the person.
     */
    private String username;
}
