package jp.sylazo.matching.presenter.base;

/**
 * Presenter holding its view and the interactor that does its requests.
 */
public abstract class BasePresenter<V extends BaseView, I> {
    private final V mView;
    private final I mInteractor;

    /**
     * Both are set once here and never replaced; null is passed through unchecked.
     */
    public BasePresenter(V view, I interactor) {
        mView = view;
        mInteractor = interactor;
    }

    protected V getView() {
        return mView;
    }

    protected I getInteractor() {
        return mInteractor;
    }
}
