/*
 * Measures wall-clock time between start and end calls and adds each interval to a running total,
 * which stop returns and resets.
 */
package com.raltarel.core;

/**
 * 可以累加的耗时统计器
 */
public class BLMeasure {

    private String name;
    private long startTime;
    private long endTime;
    private long totalDuration;
    private long snapDuration;

    public BLMeasure() {
        this.name = "";
    }

    public BLMeasure(String name) {
        this.name = name;
    }

    public long end() {
        this.endTime = System.currentTimeMillis();
        // An end without a fresh start, or one in the same millisecond, counts nothing and returns
        // 0; clearing startTime keeps a second end from counting the same interval again.
        if (this.startTime > 0 && this.endTime > this.startTime) {
            this.snapDuration = this.endTime - this.startTime;
            this.totalDuration += this.snapDuration;
            this.startTime = 0;
            BLLog.i("%s this:%s ms, total:%s ms", name, this.snapDuration, this.totalDuration);
            return this.snapDuration;
        }
        return 0;
    }

    public long getDuration() {
        return this.totalDuration;
    }

    public long getSnapDuration() {
        return this.snapDuration;
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public long stop() {
        end();
        long result = this.totalDuration;
        this.totalDuration = 0;
        return result;
    }
}
