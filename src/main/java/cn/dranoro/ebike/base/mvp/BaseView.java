package cn.dranoro.ebike.base.mvp;

/**
 * mvp: V base
 */
public interface BaseView {
}
