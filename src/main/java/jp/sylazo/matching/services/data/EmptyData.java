/*
 * Holds only a message string, with Lombok generating its accessors.
 */
package jp.sylazo.matching.services.data;

import lombok.Data;

@Data
public class EmptyData {
    private String message;
}
