/*
 * Connects SelectNumberDialog's view fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, stores it in the matching dialog field, and gives tvEnter
 * and tvCancel debouncing click listeners that both forward to onViewClicked. The unbind method
 * undoes this and may be called only once.
 */
package cn.dranoro.ebike.module.fsetting.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class SelectNumberDialog_ViewBinding implements Unbinder {
  private SelectNumberDialog target;

  private View view2131230968;

  private View view2131230963;

  @UiThread
  public SelectNumberDialog_ViewBinding(SelectNumberDialog target) {
    // With no explicit source, views are searched in the dialog window's decor view, so the
    // dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectNumberDialog_ViewBinding(final SelectNumberDialog target, View source) {
    this.target = target;

    View view;
    target.rvNumberList = Utils.findRequiredViewAsType(source, R.id.rvNumberList, "field 'rvNumberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvEnter, "field 'tvEnter' and method 'onViewClicked'");
    target.tvEnter = Utils.castView(view, R.id.tvEnter, "field 'tvEnter'", TextView.class);
    // Kept here as well so that unbind can still remove this listener after the dialog's own field
    // has been nulled.
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNumberDialog target = this.target;
    // A second call finds target already null and throws, instead of touching views that were
    // released by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNumberList = null;
    target.tvEnter = null;
    target.tvTitle = null;
    target.tvCancel = null;

    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
  }
}
