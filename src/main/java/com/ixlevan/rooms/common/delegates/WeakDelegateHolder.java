/*
 * Keeps a target object and an AliveCheckable only through weak references, so holding them here
 * never stops either from being garbage-collected, and reports whether both are still usable.
 */
package com.ixlevan.rooms.common.delegates;

import com.selvedex.uikit.base.AliveCheckable;

import java.lang.ref.WeakReference;

public class WeakDelegateHolder<T> {

    private WeakReference<T> target;
    private WeakReference<AliveCheckable> delegate;

    // Returns an AliveCheckable that always reports the given value.
    public static AliveCheckable fixedDelegate(boolean value) {
        return new FixedFlagDelegate(value);
    }

    public WeakDelegateHolder(T target, AliveCheckable alive) {
        this.target = new WeakReference<>(target);
        this.delegate = new WeakReference<>(alive);
    }

    public T getTarget() {
        return target != null ? target.get() : null;
    }

    public AliveCheckable getDelegate() {
        return delegate != null ? delegate.get() : null;
    }

    public boolean isDelegateActive() {
        // Returns false once the checker has been collected, whatever it would have reported.
        return getDelegate() != null && getDelegate().isAlive();
    }

    public boolean isValid() {
        // The holder is valid only while the target is still reachable and the checker both exists
        // and reports alive.
        return getTarget() != null && isDelegateActive();
    }

    private static class FixedFlagDelegate implements AliveCheckable {

        private boolean value;

        public FixedFlagDelegate(boolean value) {
            this.value = value;
        }

        @Override
        public boolean isAlive() {
            return value;
        }
    }
}
