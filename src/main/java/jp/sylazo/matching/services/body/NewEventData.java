/*
 * Holds the details of a new event for a request body, with accessors generated by Lombok.
 * Annotated fields take the JSON key named in their annotation, and the others keep their field
 * names.
 */
package jp.sylazo.matching.services.body;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.List;

import lombok.Data;

@Data
public class NewEventData {
	// hosted group id
	private int groupId;
	// name of event
	private String name;
	private int leader_max;
	private int user_max;
	private String description;
	private double lat;
	@SerializedName("long")
	private double longLocation;
	private String address;
	@SerializedName("cat_id")
	private int catId;
	private List<String> prPointContent;
	private List<File> prPointImage;
	private List<File> imageList;
	/**
	 * Start and end dates are kept as preformatted strings and are not parsed here.
	 */
	@SerializedName("date_start")
	private String dateStart;
	@SerializedName("date_end")
	private String dateEnd;
	@SerializedName("leader_setting")
	private boolean leaderSetting;
}
