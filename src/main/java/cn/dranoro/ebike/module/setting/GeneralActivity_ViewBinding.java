/*
 * Connects GeneralActivity's annotated fields and click handler to views in its layout, and undoes
 * that on unbind. The constructor looks up each view by id and assigns the matching field. It
 * gives the back icon and the unbind row listeners that call onViewClicked with the clicked view,
 * and unbind nulls those fields and removes the listeners.
 */
package cn.dranoro.ebike.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class GeneralActivity_ViewBinding implements Unbinder {
    private GeneralActivity target;

    /**
     * Both are kept so unbind can remove the click listeners set in the constructor.
     */
    private View view2131230818;
    private View view2131230914;

    @UiThread
    public GeneralActivity_ViewBinding(GeneralActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeneralActivity_ViewBinding(final GeneralActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type.
        target.rgSpeedLimit = Utils.findRequiredViewAsType(source, R.id.rgSpeedLimit, "field 'rgSpeedLimit'", RadioGroup.class);
        target.rgLock = Utils.findRequiredViewAsType(source, R.id.rgLock, "field 'rgLock'", RadioGroup.class);
        target.rgScreen = Utils.findRequiredViewAsType(source, R.id.rgScreen, "field 'rgScreen'", RadioGroup.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
        target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
        view2131230818 = view;
        // DebouncingOnClickListener drops further clicks until it re-enables, so a quick double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlUnbindDevice, "method 'onViewClicked'");
        view2131230914 = view;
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
        GeneralActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgSpeedLimit = null;
        target.rgLock = null;
        target.rgScreen = null;
        target.tvTitle = null;
        target.ivLeftIcon = null;

        view2131230818.setOnClickListener(null);
        view2131230818 = null;
        view2131230914.setOnClickListener(null);
        view2131230914 = null;
    }
}
