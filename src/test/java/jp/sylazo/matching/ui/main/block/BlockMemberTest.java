/*
 * Tests of the leader's screens for blocking members of an event or a group and for deleting group
 * members. Outcomes are checked on the server through total and Tests.call, and in the local chat
 * rooms through RoomDao, where the event room uses type 3 and the group room type 2. Each test
 * signs up a leader, creates a group and an event with Groups.unit, has other accounts join, then
 * switches the session back to the leader with Groups.use before opening any screen. The refused
 * helper covers a member leaving between the block list loading and the block being sent.
 */
package jp.sylazo.matching.ui.main.block;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.group.Groups;
import jp.sylazo.matching.ui.main.group.WaitingListTest;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.ui.main.group.detail.EditMemberActivity_;

import static jp.sylazo.matching.ui.main.group.Groups.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BlockMemberTest {

    /**
     * Returns data.total of a GET on any api/v1 path with the client's token; here it counts the
     * members in an event's or a group's user map.
     */
    static int total(OAuth2Client client, String path) {
        return Tests.call("GET", "api/v1/" + path, null, client.getToken()).getAsJsonObject("data").get("total").getAsInt();
    }

    @Test
    public void leaderBlocksOneMemberOfAnEventAndOfAGroup() {
        OAuth2Client leader = Groups.user("9500000091", "Sho");
        int group = Groups.unit(leader, 2, Groups.groupForm("Hiking club", 0));
        int event = Groups.unit(leader, 3, Groups.eventForm("Hike", 0, group));
        OAuth2Client taro = Tests.account("9500000092", "Taro");
        OAuth2Client uta = Tests.account("9500000093", "Uta");
        // The first member joins both the event and the group, the second only the group, so the
        // event list has two rows and the group list three, the leader included.
        Groups.join(taro, 3, event);
        Groups.join(taro, 2, group);
        Groups.join(uta, 2, group);
        // Switches the session back to the leader, so the screens opened below act as the leader.
        Groups.use(leader);

        EventActivity_ screen = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(event).get()).setup().get();
        Tests.waitUntil(() -> "Hike".equals(Groups.text(screen, R.id.mTvScreenTitle)));
        // The block entry of the leader dialog opens the block screen; Groups.next returns the
        // activity that entry started.
        WaitingListTest.leaderDialog(screen, R.id.mLlBlock);
        BlockMemberEventActivity_ block = Groups.next(screen, BlockMemberEventActivity_.class);
        RecyclerView list = block.findViewById(R.id.mRcMember);
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Only row index 1 is ticked; after the block, the event's user map drops to one and the
        // blocked member's own view of the event reports block = 1.
        Groups.tick(list, 1);
        click(block.findViewById(R.id.mTvBlock));
        Tests.waitUntil(block::isFinishing);
        assertEquals(1, total(leader, "events/user/map/" + event));
        assertEquals(1, Tests.call("GET", "api/v1/events/" + event, null, taro.getToken()).getAsJsonObject("data").get("block").getAsInt());
        // The local event chat room is polled because it settles after the screen finishes, ending
        // with one user.
        Tests.waitUntil(() -> new RoomDao().getRoom(event, 3).getUsers().size() == 1);

        DetailGroupActivity_ detail = Groups.detail(group);
        WaitingListTest.leaderDialog(detail, R.id.mLlBlock);
        BlockMemberGroupActivity_ blockInGroup = Groups.next(detail, BlockMemberGroupActivity_.class);
        RecyclerView members = blockInGroup.findViewById(R.id.mRcMember);
        Tests.waitUntil(() -> members.getAdapter().getItemCount() == 3);
        // Ticking two members triggers the limit dialog: nothing is blocked, and the group still
        // counts 3.
        Groups.tick(members, 1, 2);
        click(blockInGroup.findViewById(R.id.mTvBlock));
        assertEquals(blockInGroup.getString(R.string.text_dialog_limit_block_member), Groups.message(blockInGroup));
        assertEquals(3, total(leader, "groups/usermap/" + group));
        ((CompoundButton) Groups.row(members, 2).findViewById(R.id.mCheckboxSelect)).setChecked(false);
        click(blockInGroup.findViewById(R.id.mTvBlock));
        Tests.waitUntil(blockInGroup::isFinishing);
        assertEquals(2, total(leader, "groups/usermap/" + group));
        // The blocked member's own view of the group reports status 2.
        assertEquals(2, Groups.group(taro, group).get("status").getAsInt());
        Tests.waitUntil(() -> new RoomDao().getRoom(group, 2).getUsers().size() == 2);
    }

    @Test
    public void blockingAMemberWhoHasJustLeftShowsTheRefusalAndStays() {
        OAuth2Client leader = Groups.user("9500000191", "Mio");
        int group = Groups.unit(leader, 2, Groups.groupForm("Tennis club", 0));
        int event = Groups.unit(leader, 3, Groups.eventForm("Match", 0, group));
        OAuth2Client ren = Tests.account("9500000192", "Ren");
        Groups.join(ren, 3, event);
        Groups.join(ren, 2, group);
        Groups.use(leader);

        EventActivity_ screen = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).mEventId(event).get()).setup().get();
        Tests.waitUntil(() -> "Match".equals(Groups.text(screen, R.id.mTvScreenTitle)));
        WaitingListTest.leaderDialog(screen, R.id.mLlBlock);
        // refused is run once per kind of membership: DELETE on the event join, then PUT on
        // leavegroup for the group.
        refused(Groups.next(screen, BlockMemberEventActivity_.class), "DELETE", "events/" + event + "/join", ren);
        DetailGroupActivity_ detail = Groups.detail(group);
        WaitingListTest.leaderDialog(detail, R.id.mLlBlock);
        refused(Groups.next(detail, BlockMemberGroupActivity_.class), "PUT", "groups/leavegroup/" + group, ren);
    }

    /** The member leaves (method, path) while the leader's block list shows them; the leader's block is refused. */
    private static void refused(FragmentActivity block, String method, String path, OAuth2Client member) {
        // Waits for both rows, the leader's and the member's, before the member leaves, so the
        // list still shows a member the server no longer has.
        RecyclerView list = block.findViewById(R.id.mRcMember);
        Tests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Tests.call(method, "api/v1/" + path, null, member.getToken());
        Groups.tick(list, 1);
        // Clearing toasts first means the wait below can only match a toast raised by this click.
        ShadowToast.reset();
        click(block.findViewById(R.id.mTvBlock));
        Tests.waitUntil(() -> "The member is not on the list.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the block screen must stay open.
        assertFalse(block.isFinishing());
    }

    @Test
    public void leaderDeletesOneMemberOfAGroup() {
        OAuth2Client leader = Groups.user("9500000101", "Yui");
        int group = Groups.unit(leader, 2, Groups.groupForm("Run club", 0));
        Groups.join(Tests.account("9500000102", "Zen"), 2, group);
        Groups.join(Tests.account("9500000103", "Ayu"), 2, group);
        Groups.use(leader);

        DetailGroupActivity_ detail = Groups.detail(group);
        click(detail.findViewById(R.id.mImgSetting));
        EditMemberActivity_ edit = Groups.next(detail, EditMemberActivity_.class);
        RecyclerView members = edit.findViewById(R.id.mRecyclerView);
        Tests.waitUntil(() -> members.getAdapter().getItemCount() == 3);
        // Ticking two of the three rows shows the delete dialog and keeps the screen open;
        // unticking row 1 then leaves only the third row to delete.
        Groups.tick(members, 1, 2);
        click(edit.findViewById(R.id.mTvDelete));
        assertEquals(edit.getString(R.string.text_dialog_delete_member), Groups.message(edit));
        assertFalse(edit.isFinishing());
        ((CompoundButton) Groups.row(members, 1).findViewById(R.id.mCheckboxSelect)).setChecked(false);
        click(edit.findViewById(R.id.mTvDelete));
        Tests.waitUntil(edit::isFinishing);
        // The server count and the chat room are both polled, as they settle after the edit screen
        // finishes.
        Tests.waitUntil(() -> total(leader, "groups/usermap/" + group) == 2);
        Tests.waitUntil(() -> new RoomDao().getRoom(group, 2).getUsers().size() == 2);
        // Counts leader-map entries whose user.username matches the third account; zero means that
        // member is gone from the group.
        assertEquals(0, Groups.group(leader, group).getAsJsonArray("group_leader_map").asList().stream()
                .filter(m -> m.getAsJsonObject().getAsJsonObject("user").get("username").getAsString().equals("Ayu")).count());
    }
}
