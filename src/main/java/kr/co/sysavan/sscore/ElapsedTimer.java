package kr.co.sysavan.sscore;

/**
 * 시간 측정
 */
public final class ElapsedTimer {
    public long startMillis;
    
    public        ElapsedTimer() {this(false);}
    /**
     * Without start, startMillis stays 0 and isExpired is true until restart().
     */
    public        ElapsedTimer(boolean start) {
        if (start)
            restart();
    }
    
    /**
     * 경과시간을 비교해서 시간이 지났는지 확인
     *
     * @param sec 비교 시간
     * @return sec 에 비해 시간이 지났으면 true
     */
    public final boolean isExpired(float sec) {
        long now = System.currentTimeMillis();
        long diff = now - startMillis;
        // Strictly greater: isExpired(1.5f) needs more than 1500 ms. Wall-clock based.
        return diff > sec * 1000;
    }
    
    public final float elapsedSeconds() {
        return (System.currentTimeMillis() - startMillis) / 1000f;
    }

    /**
     * 시간 다시 측정
     */
    public final void restart() {
        startMillis = System.currentTimeMillis();
    }
}
