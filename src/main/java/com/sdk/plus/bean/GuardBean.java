package com.sdk.plus.bean;

/**
 * Wake counts of one partner app: attempts, successes and errors.
 */
public class GuardBean {
    private int wakeUpTimes;
    private int successTimes;
    private int wakeUpErrors;

    public int getWakeUpTimes() {
        return wakeUpTimes;
    }

    public void setWakeUpTimes(int wakeUpTimes) {
        this.wakeUpTimes = wakeUpTimes;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public int getWakeUpErrors() {
        return wakeUpErrors;
    }

    public void setWakeUpErrors(int wakeUpErrors) {
        this.wakeUpErrors = wakeUpErrors;
    }
}
