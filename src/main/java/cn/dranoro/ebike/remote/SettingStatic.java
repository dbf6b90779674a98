package cn.dranoro.ebike.remote;

/**
 * 设置界面的一些变量值改变
 */
public class SettingStatic {

    /**
     * Shared mutable values read by BluetoothService.getValueNoSP. Only bit 0 of each flag, the
     * low 3 bits of edGear and the low byte of radius and pole count reach the frame.
     */
    public static int edGear = 1;// 档位
    public static int userUtil = 0; // 单位
    public static int edWheelRadiu = 6;// 车轮半径
    public static int edPoleNumber = 30;// 电机极数
    public static int edSpeedLimit = 0;// 限速
    public static int edLock = 0; // 锁车模式使能
    public static int edCruise = 0; // 定速巡航使能
    public static int edZeroStart = 0; // 零起步使能
    public static int edLight = 0; // 用来判断是否开灯
    public static int ed_5weidang = 0; // 5t型号   5档位
    public static int ed_qudongType = 0; //  电机驱动类型
    public static int userScreen = 1; // 屏幕类型
}
