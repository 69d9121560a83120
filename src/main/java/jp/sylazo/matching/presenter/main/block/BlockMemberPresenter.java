/*
 * Blocks a member of an event or of a group: it checks that exactly one user id was given, builds
 * the request body and passes it to BlockMemberInteractor, whose reply goes back to
 * BlockMemberView.
 */
package jp.sylazo.matching.presenter.main.block;

import java.util.List;

import jp.sylazo.matching.models.BlockEvent;
import jp.sylazo.matching.models.BlockGroup;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class BlockMemberPresenter extends BasePresenter<BlockMemberView, BlockMemberInteractor>
    implements BlockMemberInteractor.BlockMemberCallback {
  public BlockMemberPresenter(
      BlockMemberView view) {
    super(view, new BlockMemberInteractor());

  }

  /**
   * listId must not be null and must hold exactly one id, so [42] is sent while [] or [3, 7] only
   * trigger onErrorBlockUser and no request is made.
   */
  public void blockMember(int event_id, List<Integer> listId) {
    if (listId.size() == 0 || listId.size() > 1) {
      getView().onErrorBlockUser();
      return;
    }
    BlockEvent body = new BlockEvent();
    body.setEvent_id(event_id);
    body.setList_users(listId);
    getInteractor().blockMember(body,this);
  }

  public void blockMemberGroup(int group_id, List<Integer> listId) {
    if (listId.size() == 0 || listId.size() > 1) {
      getView().onErrorBlockUser();
      return;
    }
    BlockGroup body = new BlockGroup();
    body.setGroup_id(group_id);
    body.setList_users(listId);
    getInteractor().blockMemberGroup(body,this);
  }

  @Override
  public void onSuccessBlockMember() {
    getView().onSuccessBlockMember();
  }

  /**
   * Only the message reaches the view; the code is dropped.
   */
  @Override
  public void onErrorBlockMember(int code, String message) {
    getView().showMessage(message);
  }
}
