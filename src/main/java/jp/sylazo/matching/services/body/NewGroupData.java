/*
 * Holds the fields for creating a group. It mirrors the event body but has no host group id, dates
 * or PR points, and Lombok supplies its accessors.
 */
package jp.sylazo.matching.services.body;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.List;

import lombok.Data;

@Data
public class NewGroupData {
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
	private List<File> images;
	@SerializedName("leader_setting")
	private boolean leaderSetting;

}
