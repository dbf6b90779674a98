/*
 * Adds to BaseFragment the host activity as a Context and a callback through which the fragment
 * can pass a string tag to its owner.
 */
package cn.dranoro.ebike.base.mvp;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseItemFragment<T extends BasePresenter> extends BaseFragment<T> {
    private static final String TAG = "BaseItemFragment";

    public Context mContext;
    public CallBack callback;

    public interface CallBack {
        void toCallBack(String tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity returns null before the fragment is attached; in that case mContext keeps
        // its previous value.
        if (getActivity() != null)
            mContext = getActivity();
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }
}
