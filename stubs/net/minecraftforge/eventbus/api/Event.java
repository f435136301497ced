// Stand-in for the host: Forge's event base class (cancel state).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Cancelable events override this with true. */
    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        canceled = cancel;
    }
}
