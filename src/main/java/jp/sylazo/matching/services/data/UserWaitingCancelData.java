package jp.sylazo.matching.services.data;

import jp.sylazo.matching.services.body.EditMemberData;

/**
 * Waiting members of a group, JSON {"list_users", "group_id"}: the same body as EditMemberData.
 */
public class UserWaitingCancelData extends EditMemberData {
}
