// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a saved game's
// bytes: read from its file; what is written is kept until SnapshotsClient.commitAndClose.
package com.google.android.gms.games.snapshot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SnapshotContents {
    private final File file;
    private byte[] written = new byte[0];

    SnapshotContents(File file) {
        this.file = file;
    }

    public byte[] readFully() throws IOException {
        return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    public boolean writeBytes(byte[] content) {
        written = content.clone();
        return true;
    }

    public byte[] getWrittenBytes() {
        return written;
    }
}
