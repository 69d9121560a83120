/*
 * Gson fills this from one page of a paged image listing. Snake-case keys map onto camel-case
 * fields through the annotations, while the two page-URL fields are already named like their keys.
 */
package jp.sylazo.matching.services.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.sylazo.matching.models.Image;
import lombok.Data;

@Data
public class AlbumEventData {

    private int total;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("last_page")
    private int lastPage;


    private String next_page_url;

    private String prev_page_url;

    private int from;

    private int to;

    /**
     * Each entry of the "data" array becomes an Image.
     */
    @SerializedName("data")
    private ArrayList<Image> data;

}
