// Stand-in for androidx.lifecycle.Lifecycle (lifecycle-common, not served): the lifecycle event and
// state names that utilcode's activity lifecycle tracker (Utils.init) hands to its listeners.
package androidx.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}
