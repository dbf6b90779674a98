/*
 * Callback with no arguments whose implementation returns a boolean result.
 */
package cn.dranoro.ebike.tool.listener;

public interface OnSetChangeListener {

    boolean onSetChangeSuccessful();

}
