/*
 * Callback run after the user taps a row in RecyclerViewSelectAdapter's list.
 */
package cn.dranoro.ebike.module.setting.adapter;

public interface OnLanguageSelectListener {
    public void onLanguageSelect();
}
