/*
 * Request body naming one group and a list of user ids, serialized as group_id and list_users.
 */
package jp.sylazo.matching.services.body;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class EditMemberData {
	@SerializedName("list_users")
	private List<Integer> listId;
	@SerializedName("group_id")
	private int groupId;

}
