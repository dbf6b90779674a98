package cn.dranoro.ebike.base.mvp;

import android.database.Observable;

/**
 * mvp: M base
 */
public interface BaseModel {
    <T> Observable<T> getData();
}
