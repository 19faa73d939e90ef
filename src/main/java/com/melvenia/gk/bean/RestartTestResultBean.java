/*
 * Holds the outcome code and two time strings with getters and setters, so it can be written to
 * prefs as JSON and read back.
 */
package com.melvenia.gk.bean;

/**
 * The restart test's outcome, kept as JSON in prefs: type 1 stopped, 2 failed, 3 passed.
 */
public class RestartTestResultBean {

    /**
     * A new instance holds 0, which is none of the listed outcomes.
     */
    public int type;
    public String startTime;
    public String passTime;

    public int getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }
}
