/*
 * One static flag backs isVip and isAdRemoved; isTrial always returns false.
 */
package com.smart.browser;

/**
 * Stand-in for the billing service's VIP (paid subscription) state. It answers not VIP, not on
 * trial and ads not removed; only a test's own call to setVip may change that.
 */
public class VipStatus {
    private static boolean sVip;

    public static boolean isVip() {
        return sVip;
    }

    public static boolean isTrial() {
        return false;
    }

    public static void clear() {
        sVip = false;
    }

    public static boolean isAdRemoved() {
        return sVip;
    }

    public static void refreshAdState() {
    }

    /** For tests only. */
    public static void setVip(boolean vip) {
        sVip = vip;
    }
}
