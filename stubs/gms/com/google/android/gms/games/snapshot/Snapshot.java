// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {
    private final SnapshotMetadata metadata;
    private final File file;
    private final SnapshotContents contents;

    public Snapshot(SnapshotMetadata metadata, File file) {
        this.metadata = metadata;
        this.file = file;
        this.contents = new SnapshotContents(file);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public File getFile() {
        return file;
    }
}
