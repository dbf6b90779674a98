/*
 * Attaches LanguageActivity's list, title and back icon fields to its layout and sends the back
 * icon's clicks to onViewClicked with the tapped view; unbind clears them. The constructor throws
 * if any id is missing or has the wrong view type.
 */
package cn.dranoro.ebike.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    /**
     * Back icon view, kept only so unbind can remove its listener.
     */
    private View view2131230818;

    @UiThread
    public LanguageActivity_ViewBinding(LanguageActivity target) {
        // Searches the window's decor view, which holds the inflated layout once the content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'rvLanguage'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
        target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
        view2131230818 = view;
        // Debounced, so rapid repeat taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLanguage = null;
        target.tvTitle = null;
        target.ivLeftIcon = null;

        view2131230818.setOnClickListener(null);
        view2131230818 = null;
    }
}
