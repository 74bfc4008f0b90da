// Stand-in for Firebase's com.google.firebase.database.DatabaseReference (firebase-database is not served).
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A path in the database. Values written are logged (tag "FirebaseDatabase") and kept nowhere.
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        Log.d("FirebaseDatabase", "setValue " + path + " = " + value);
        return Tasks.forResult(null);
    }
}
