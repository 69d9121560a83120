/*
 * Holds one page of EventInterest items plus paging counters and neighbour-page URLs. Fields are
 * spelled in snake case, so no annotations are needed under Gson's default naming.
 */
package jp.sylazo.matching.services.data;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import lombok.Data;

@Data
public class EventInterestData {

    private int total;

    private int per_page;

    private int current_page;

    private int last_page;

    private String next_page_url;

    private String prev_page_url;

    private int from;

    private int to;

    private List<EventInterest> data;
}
