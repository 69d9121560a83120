/*
 * Holds an album's id and its image files, with Lombok generating the accessors.
 */
package jp.sylazo.matching.services.data;

import java.io.File;
import java.util.List;

import lombok.Data;

@Data
public class AlbumData {
    private int id;

    private List<File> images;
}
