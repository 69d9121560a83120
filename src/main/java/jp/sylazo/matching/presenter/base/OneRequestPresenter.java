/*
 * Presenter base for single-request screens. The presenter is itself the interactor's callback, so
 * subclasses pass this when forwarding request.
 */
package jp.sylazo.matching.presenter.base;

public abstract class OneRequestPresenter<View extends BaseView, Interactor extends OneRequestInteractor, T, ObjectData>
        extends BasePresenter<View, Interactor>
        implements OneRequestInteractor.OneRequestCallback<ObjectData> {

    public OneRequestPresenter(View view, Interactor interactor) {
        super(view, interactor);
    }

    public abstract void request(T requestData);
}
