/*
 * Base for interactors that perform one asynchronous request. Subclasses implement request, which
 * takes typed input and reports the result through OneRequestCallback.
 */
package jp.sylazo.matching.presenter.base;

import jp.sylazo.matching.services.map.LoadMore;

public abstract class OneRequestInteractor<T, ObjectData> {
    /**
     * Null when the no-argument constructor is used; subclasses read it through getLoadMore.
     */
    private LoadMore mLoadMore;

    protected LoadMore getLoadMore() {
        return mLoadMore;
    }

    public OneRequestInteractor() {
    }

    public OneRequestInteractor(LoadMore loadMore) {
        this.mLoadMore = loadMore;
    }

    public abstract void request(T requestData, OneRequestCallback<ObjectData> callback);

    public interface OneRequestCallback<ObjectData> {
        void onSuccess(ObjectData data);

        void onError(int errorCode, String message);
    }
}
