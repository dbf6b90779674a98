package cn.dranoro.ebike.base.mvp;

/**
 * mvp: P base
 *
 * @param <T>
 */
public interface BasePresenter<T extends BaseView> {
    /**
     * Called with the view after creation. After detachView the presenter must not touch the view.
     */
    void attachView(T mvpView);

    void detachView();
}
