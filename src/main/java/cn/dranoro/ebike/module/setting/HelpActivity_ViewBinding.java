/*
 * Binds HelpActivity's title, back icon and banner fields to its layout and wires the back icon's
 * click to onViewClicked; unbind reverses both. A missing id or a wrong view type makes the
 * constructor throw.
 */
package cn.dranoro.ebike.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

import com.youth.banner.Banner;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    /**
     * Held only so unbind can detach the back icon's listener.
     */
    private View view2131230818;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        // The decor view is searched, so this needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
        target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
        view2131230818 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // HelpActivity.onViewClicked takes no parameter, so the clicked view is dropped
                // here.
                target.onViewClicked();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivLeftIcon = null;
        target.banner = null;

        view2131230818.setOnClickListener(null);
        view2131230818 = null;
    }
}
