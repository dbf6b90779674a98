/*
 * Turns raw frame values from the bike, read from int arrays by index, into speed, distance and
 * battery percentage, and builds the ten-byte settings frame sent to it. getInitSettingData
 * reloads the saved settings into SettingStatic. getSpeed and getCurrentDistance scale by
 * SettingStatic.edWheelRadiu, so their results follow whatever was last loaded. getMoveDistance
 * builds on getCurrentDistance and keeps the previous reading in a static field between calls.
 */
package cn.dranoro.ebike.module.main.mvp.model;

import android.database.Observable;

import cn.dranoro.ebike.module.main.mvp.contract.MainActivityContract;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.utils.SPreferenceUtils;

public class MainActivityModelImpl implements MainActivityContract.Model {

    /**
     * The previous reading used by getMoveDistance. Being static, it is shared by all instances
     * and starts at -1 (none yet), so the first call after the app starts only takes the reading.
     */
    private static float firstDistance = -1;

    @Override
    public <T> Observable<T> getData() {
        return null;
    }


    @Override
    public float getSpeed(int[] b) {
        // b[5]*256 | b[6] is a big-endian 16-bit count that divides the scaled wheel value.
        // Example: edWheelRadiu 8 gives 2304, and b[5]=0, b[6]=200 give 11.52. That is truncated
        // to 11 because results of 10 and up lose their fraction, while results below 0.5 become
        // 0.
        float wheelCircumference = SettingStatic.edWheelRadiu * 288;
        float speed = wheelCircumference / (b[5] * 256 | b[6]);
        if (speed < 0.5) {
            speed = 0;
        }
        if (speed >=10){
            speed = (int)speed;
        }
        return speed;
    }

    @Override
    public float getCurrentDistance(int b[]) {
        // Distance is the big-endian count in b[7] and b[8] times edWheelRadiu and the constant.
        // Example: a count of 1000 with edWheelRadiu 8 gives 1000 × 8 × 0.079796 ≈ 638.37.
        float totalMetricMileage = b[7] * 256 | b[8];
        return (float) (totalMetricMileage * SettingStatic.edWheelRadiu * 0.079796);
    }

    @Override
    public byte[] getInitSettingData() {
        //初始化数据
        SettingStatic.edLock = SPreferenceUtils.getInt("edLock", 0);
        SettingStatic.edCruise = SPreferenceUtils.getInt("edCruise", 0);
        SettingStatic.edSpeedLimit = SPreferenceUtils.getInt("edSpeedLimit", 0);
        SettingStatic.edZeroStart = SPreferenceUtils.getInt("edZeroStart", 0);
        SettingStatic.edLight = SPreferenceUtils.getInt("edLight", 0);
        SettingStatic.edGear = SPreferenceUtils.getInt("edGear", 1);
        SettingStatic.edWheelRadiu = SPreferenceUtils.getInt("edWheelRadiu", 8);
        SettingStatic.edPoleNumber = SPreferenceUtils.getInt("edPoleNumber", 30);
        SettingStatic.userScreen = SPreferenceUtils.getInt("userScreen", 0);
        SettingStatic.userUtil = SPreferenceUtils.getInt("userUtil", 0);
        //发送初始化数据
        byte stateList[] = new byte[10];
        // Byte 0 is the 0xBB header. Byte 1 packs lock, cruise, speed limit, zero start and light
        // into bits 7 to 3, and the gear into bits 0 to 2. Byte 5 holds edWheelRadiu and byte 6
        // holds edPoleNumber. Only the low bit of each flag and the low three bits of the gear are
        // kept. With all defaults, byte 1 is 0x01, bytes 5 and 6 are 0x08 and 0x1E, and the
        // checksum is 0xAC.
        stateList[0] = (byte) 0xBB;
        stateList[1] = (byte) 0;
        stateList[1] |= (SettingStatic.edLock & 0x01) << 7; // lock
        stateList[1] |= (SettingStatic.edCruise & 0x01) << 6; // cruise
        stateList[1] |= (SettingStatic.edSpeedLimit & 0x01) << 5; // speed limit
        stateList[1] |= (SettingStatic.edZeroStart & 0x01) << 4; // zero start
        stateList[1] |= (SettingStatic.edLight & 0x01) << 3; // light
        stateList[1] |= (SettingStatic.edGear & 0x07);
        stateList[2] = 0x00;
        stateList[3] = 0x00;
        stateList[4] = 0x00;
        stateList[5] = (byte) (SettingStatic.edWheelRadiu & 0XFF);
        stateList[6] = (byte) (SettingStatic.edPoleNumber & 0XFF);
        stateList[7] = 0x00;
        stateList[8] = 0x00;
        // XOR checksum of the first nine bytes
        stateList[9] = (byte) (stateList[0] ^ stateList[1] ^ stateList[2] ^ stateList[3] ^ stateList[4] ^ stateList[5] ^ stateList[6] ^ stateList[7] ^ stateList[8]);

        return stateList;
    }

    @Override
    public float getMoveDistance(int[] b) {
        float currentDistance = getCurrentDistance(b);
        // Example: readings of 100 then 130 return 30, and a following reading of 10 returns 10.
        // The very first call returns 0 and only stores its reading.
        float moveDistance = currentDistance - firstDistance;
        if (firstDistance < 0) {
            // The bike's count may already hold distance stored before the app restarted.
            moveDistance = 0;
        } else if (moveDistance < 0) {
            // The bike's count began again from 0.
            moveDistance = currentDistance;
        }
        firstDistance = currentDistance;
        return moveDistance;
    }

    @Override
    public int geBattery(int[] b) {
        double ideal=0.85;
        // With r = (b[3]*256 | b[4]) / (0.85 × b[2]²), the percentage is (5.3r − 4.3) × 100,
        // clamped to 0..100 and truncated. Example: b[2]=10 and a count of 80 give r ≈ 0.941 and
        // 68. Any r of 1 or more gives 100, and r below about 0.811 gives 0.
        double bat=(b[3]*256|b[4])/(ideal*b[2])/b[2]*5.3-4.3;
        double batPercentage=bat*100;
        if(batPercentage>100){
            batPercentage =100;
        }
        if(batPercentage<0){
            batPercentage=0;
        }
        return (int)batPercentage;
    }
}
