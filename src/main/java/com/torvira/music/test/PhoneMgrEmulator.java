/*
 * Returns fixed debug strings for the phone number, IMEI and IMSI, with no device lookup.
 */
package com.torvira.music.test;

public class PhoneMgrEmulator {
    /*** 手机号 */
    public static String getPhoneNum() {
        return "PhoneNum4debug";
    }
    /*** 手机唯一码 */
    public static String getIMEI() {
        return "IMEI4debug";
    }
    /*** IMSI(国际移动用户识别码)作用是用于识别用户的身份。(SIM卡) */
    public static String getIMSI() {
        return "IMSI4debug";
    }
}
