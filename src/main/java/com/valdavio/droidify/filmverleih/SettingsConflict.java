/*
 * Checked exception that carries the server's SyncSettings along with a fixed message about newer
 * server state.
 */
package com.valdavio.droidify.filmverleih;

public final class SettingsConflict extends Exception {
    public final SyncSettings server;

    public SettingsConflict(SyncSettings server) {
        super("Server-Stand ist neuer");
        this.server = server;
    }
}
