/*
 * Holds a MaterialDialog together with the BleDevice it concerns.
 */
package cn.dranoro.ebike.module.main.bean;

import com.afollestad.materialdialogs.MaterialDialog;
import com.clj.fastble.data.BleDevice;

public class DialogBean {
    public MaterialDialog materialDialog;
    public BleDevice bleDevice;

}
