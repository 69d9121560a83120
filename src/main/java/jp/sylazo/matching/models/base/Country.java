package jp.sylazo.matching.models.base;

import lombok.Data;

/**
 * A country and its phone code (for example "+81"), JSON {"name", "code"}.
 */
@Data
public class Country {
    private String name;
    /**
     * A String, so the leading plus sign of the code is kept.
     */
    private String code;
}
