package cn.dranoro.ebike.module.fsetting.dapter;

/**
 * Confirm callback for a selection dialog. dialogtype lets one listener tell several dialogs
 * apart.
 */
public interface OnDialogClickListener {
  /**
   * 确定按钮点击事件
   * @param content 选择的结果
   * @param dialogtype dialog的类型
   */
  void onDialogEnter(int content,int dialogtype);
}
