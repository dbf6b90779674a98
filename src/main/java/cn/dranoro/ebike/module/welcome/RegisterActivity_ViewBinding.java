/*
 * Butter Knife binding for RegisterActivity. It looks up views by id under a root view and assigns
 * them to the activity's fields, and it routes clicks on the register button and the left icon to
 * onViewClicked. unbind clears those fields and listeners and may be called once.
 */
package cn.dranoro.ebike.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Holds the register button so unbind can remove its listener.
   */
  private View view2131230966;

  private View view2131230818;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no root given, lookups start at the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here rather than leaving the field null.
    target.rvManufacturer = Utils.findRequiredViewAsType(source, R.id.rvManufacturer, "field 'rvManufacturer'", RecyclerView.class);
    target.etRegPhone = Utils.findRequiredViewAsType(source, R.id.etRegPhone, "field 'etRegPhone'", EditText.class);
    target.etRegPsw = Utils.findRequiredViewAsType(source, R.id.etRegPsw, "field 'etRegPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDoRegister, "method 'onViewClicked'");
    view2131230966 = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "method 'onViewClicked'");
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvManufacturer = null;
    target.etRegPhone = null;
    target.etRegPsw = null;

    // Removing the listeners drops their reference to the activity.
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
  }
}
