/*
 * Binds MapActivity's title text and back icon from a source view and calls the activity's
 * no-argument onViewClicked when the icon is tapped. unbind clears both fields and the icon's
 * listener, and it may be called only once.
 */
package cn.dranoro.ebike.module.fsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View view7f080062;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // With no explicit source, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view7f080062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because MapActivity's handler has no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeftIcon = null;

    view7f080062.setOnClickListener(null);
    view7f080062 = null;
  }
}
