// Stand-in for the Logitech SDK's collaboration state manager (not served): the room is "in a call"
// while at least one call-started lock is held.
package logitech.app;

import java.util.HashSet;
import java.util.Set;

public class CollaborationStateManager {
    public static final String ACTION_CALL_STARTED = "logitech.app.action.COLLAB_STATE_CALL_STARTED";

    private final Set<CollaborationLock> held = new HashSet<>();

    public synchronized boolean isInCall() {
        for (CollaborationLock lock : held) {
            if (ACTION_CALL_STARTED.equals(lock.action)) return true;
        }
        return false;
    }

    public CollaborationLock newStateLock(String action, int priority) {
        return new CollaborationLock(action, priority);
    }

    public class CollaborationLock {
        private final String action;
        private final int priority;

        CollaborationLock(String action, int priority) {
            this.action = action;
            this.priority = priority;
        }

        public void acquire() {
            synchronized (CollaborationStateManager.this) {
                held.add(this);
            }
        }

        public void release() {
            synchronized (CollaborationStateManager.this) {
                held.remove(this);
            }
        }
    }
}
