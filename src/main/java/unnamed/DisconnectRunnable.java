/*
 * When run, disconnects the client of the owner's connection, passing a reason built from the
 * client's class name followed by a signed-out notice.
 */
package unnamed;

public final class DisconnectRunnable implements Runnable {
    public final SignOutListener owner;

    public DisconnectRunnable(SignOutListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        ApiConnection connection = owner.connection;
        ApiConnection.getClient(connection).disconnect(ApiConnection.getClient(connection).getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
