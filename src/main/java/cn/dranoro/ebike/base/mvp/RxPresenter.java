package cn.dranoro.ebike.base.mvp;

/**
 * Base presenter: holds the attached view and the model that the subclass creates.
 *
 * @param <V> the view
 * @param <M> the model
 */
public class RxPresenter<V extends BaseView, M extends BaseModel> implements BasePresenter<V> {
    protected V mView;
    protected M mModel;

    @Override
    public void attachView(V mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
