// Stand-in for Realm's io.realm.RealmObject: base class of the stored models.
package io.realm;

/**
 * Marks a class whose non-static, non-transient fields the stand-in Realm stores. Objects given out
 * by queries are detached copies, so no instance here is ever live.
 */
public abstract class RealmObject {
}
