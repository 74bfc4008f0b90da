// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the managed-proxy marker the models test for.
package io.realm.internal;

/**
 * Only Realm's generated proxy subclasses implement this. The stand-in hands out plain model
 * objects, so no instance ever does and the models' realm$injectObjectContext branch never runs.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
