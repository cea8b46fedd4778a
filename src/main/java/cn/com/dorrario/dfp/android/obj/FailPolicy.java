package cn.com.dorrario.dfp.android.obj;

/**
 * How often a failed fingerprint request is retried (failCount), and how long no new request is
 * made after the retries are spent (waitSeconds).
 */
public class FailPolicy {

    private int failCount;
    private long waitSeconds;

    public FailPolicy(int failCount, long waitSeconds) {
        this.failCount = failCount;
        this.waitSeconds = waitSeconds;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public long getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(long waitSeconds) {
        this.waitSeconds = waitSeconds;
    }
}
