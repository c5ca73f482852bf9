// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): saved games,
// kept per player in the app's files (snapshots/<player id>/<name>). Without a signed-in account
// every call fails.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 26570;
    private static final int SNAPSHOT_COMMIT_FAILED = 26572;

    private final File filesDir;
    private final GoogleSignInAccount account;

    SnapshotsClient(File filesDir, GoogleSignInAccount account) {
        this.filesDir = filesDir;
        this.account = account;
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * The conflict policy is ignored and the result never holds a conflict in this stub, unlike
     * Play Games, whose DataOrConflict can carry one to resolve.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "sign in required"));
        }
        File file = new File(new File(new File(filesDir, "snapshots"), account.getId()), name);
        if (!file.exists() && !createIfNotFound) {
            return Task.forException(new ApiException(SNAPSHOT_NOT_FOUND, "snapshot not found"));
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(new Player(account.getId())), file);
        return Task.forResult(new DataOrConflict<>(snapshot));
    }

    /**
     * The change is ignored here, and the bytes go only to a local file.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        File file = snapshot.getFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(snapshot.getSnapshotContents().getWrittenBytes());
        } catch (IOException e) {
            return Task.forException(new ApiException(SNAPSHOT_COMMIT_FAILED, e.getMessage()));
        }
        return Task.forResult(snapshot.getMetadata());
    }
}
