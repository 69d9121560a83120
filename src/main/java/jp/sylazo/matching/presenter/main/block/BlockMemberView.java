/*
 * Told when a block succeeded, or when its id list was rejected before sending.
 */
package jp.sylazo.matching.presenter.main.block;

import jp.sylazo.matching.presenter.base.BaseView;

public interface BlockMemberView extends BaseView{
  void onSuccessBlockMember();
  void onErrorBlockUser();
}
