package jp.sylazo.matching.ui.dialog;

import jp.sylazo.matching.ui.base.BaseDialog;

import org.androidannotations.annotations.EFragment;

/**
 * The message dialogs' base, which is BaseDialog.
 */
@EFragment
public abstract class DialogMessage extends BaseDialog {
}
