// Stand-in for Realm's generated io.realm.com_OBRERIO_traderonline_data_savedlistings_local_DeletedListingModelRealmProxyInterface: the realmGet$/realmSet$ accessors that DeletedListingModel implements.
package io.realm;

public interface com_OBRERIO_traderonline_data_savedlistings_local_DeletedListingModelRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
}
