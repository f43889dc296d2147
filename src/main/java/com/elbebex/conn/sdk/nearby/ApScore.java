package com.elbebex.conn.sdk.nearby;

/**
 * An SSID's server score and how many keys are known for it.
 */
public class ApScore {
    private final String key;
    private final int score;
    private final int keyCount;

    ApScore(String key, int score, int keyCount) {
        this.key = key;
        this.score = score;
        this.keyCount = keyCount;
    }

    public String getKey() {
        return key;
    }

    public int getScore() {
        return score;
    }

    public int getKeyCount() {
        return keyCount;
    }
}
