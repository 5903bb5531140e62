/*
 * Adds to ValueSetting a scheduled time in milliseconds, plus read-only active and repeating
 * flags; clearSchedule puts back -1.
 */
package com.selvedex.uikit.base.setting;

public class ReminderSetting extends ValueSetting {

    // A value of -1 means no schedule is set.
    private long scheduledAtMillis = -1L;

    private boolean active;

    private boolean repeating;

    /**
     * The value is stored as given, so passing -1 has the same effect as clearSchedule.
     */
    public void setScheduledAtMillis(long scheduledAtMillis) {
        this.scheduledAtMillis = scheduledAtMillis;
    }

    public long getScheduledAtMillis() {
        return this.scheduledAtMillis;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isRepeating() {
        return this.repeating;
    }

    public void clearSchedule() {
        this.scheduledAtMillis = -1L;
    }
}
