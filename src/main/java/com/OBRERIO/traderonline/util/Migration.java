/*
 * Upgrades the app's local Realm database schema one version at a time whenever Realm opens a file
 * whose stored schema version is older than the configured one. The single migrate method is a
 * chain of separate if blocks keyed on oldVersion. Each block edits the schema for one step and
 * then increments oldVersion so that the next block matches. A file at version 0 therefore passes
 * through every step in order, while a file at version 3 starts at the fourth block. Nearly every
 * change is guarded by contains and hasField checks, so classes or fields that already exist are
 * left as they are.
 */
package com.OBRERIO.traderonline.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Holds no state, so one instance can serve any RealmConfiguration that names it as its migration.
 */
public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Every edit below goes through this one schema object, so a change made by an earlier
        // step is visible to the checks of later steps in the same call.
        final RealmSchema schema = realm.getSchema();
        // Step from version 0 to 1: reshapes saved listings and recently viewed vehicles, then
        // creates the saved search and deleted search classes when they are absent.
        if(oldVersion == 0) {
            // Skipped entirely if the file never had this class, so a database without saved
            // listings passes through this part without error.
            if(schema.contains("LocalSavedListingModel")) {
                // Rebuilding distance as a boxed Double makes the column nullable, but removing
                // the column drops its stored values, so every existing saved listing reads
                // distance as null after this step.
                schema.get("LocalSavedListingModel")
                        .removeField("distance")
                        .addField("distance", Double.class);
                // Each field below follows the same guard and is added only when hasField is
                // false, so a file that already carries some of these fields keeps them and their
                // values, and only the missing ones are created.
                if(!schema.get("LocalSavedListingModel").hasField("adType")) {
                    schema.get("LocalSavedListingModel")
                            .addField("adType", String.class);
                }
                // Primitive classes such as double.class create required, non-null columns, and
                // rows that already exist get the type's default, so an old listing reads
                // leasePrice as 0.0 rather than null.
                if(!schema.get("LocalSavedListingModel").hasField("leasePrice")) {
                    schema.get("LocalSavedListingModel")
                            .addField("leasePrice", double.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("leaseDownPayment")) {
                    schema.get("LocalSavedListingModel")
                            .addField("leaseDownPayment", double.class);
                }
                // leaseLength is a required int column, so existing listings start at 0.
                if(!schema.get("LocalSavedListingModel").hasField("leaseLength")) {
                    schema.get("LocalSavedListingModel")
                            .addField("leaseLength", int.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("rentalFlag")) {
                    schema.get("LocalSavedListingModel")
                            .addField("rentalFlag", String.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("rentalPricePerDay")) {
                    schema.get("LocalSavedListingModel")
                            .addField("rentalPricePerDay", double.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("rentalPricePerWeek")) {
                    schema.get("LocalSavedListingModel")
                            .addField("rentalPricePerWeek", double.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("rentalPricePerMonth")) {
                    schema.get("LocalSavedListingModel")
                            .addField("rentalPricePerMonth", double.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("msrp")) {
                    schema.get("LocalSavedListingModel")
                            .addField("msrp", String.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("percentReduction")) {
                    schema.get("LocalSavedListingModel")
                            .addField("percentReduction", double.class);
                }
                // hours uses the boxed Integer, so unlike the double price fields it is nullable
                // and old rows hold null.
                if(!schema.get("LocalSavedListingModel").hasField("hours")) {
                    schema.get("LocalSavedListingModel")
                            .addField("hours", Integer.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("cabType")) {
                    schema.get("LocalSavedListingModel")
                            .addField("cabType", String.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("tagLine")) {
                    schema.get("LocalSavedListingModel")
                            .addField("tagLine", String.class);
                }
                if(!schema.get("LocalSavedListingModel").hasField("tagIcon")) {
                    schema.get("LocalSavedListingModel")
                            .addField("tagIcon", String.class);
                }
            }
            // When the class is absent it is created with only these two fields, and the block
            // right after fills in the rest, so a new class and an existing one take the same path
            // for the remaining fields.
            if(!schema.contains("LocalSavedSearchModel")) {
                schema.create("LocalSavedSearchModel");
                schema.get("LocalSavedSearchModel").addField("myTraderId", String.class);
                schema.get("LocalSavedSearchModel").addField("title", String.class);
                // Making title the primary key requires unique titles; the class was just created
                // with no objects, so the constraint cannot clash with existing data here.
                schema.get("LocalSavedSearchModel").addPrimaryKey("title");
            }
            // Always true at this point, either because the class already existed or because the
            // block above created it; the hasField guards let a fresh class and an older, partial
            // one end with the same field set.
            if(schema.contains("LocalSavedSearchModel")) {
                // createDate is a required long, and syncedWithMyt and shouldEmail are required
                // booleans, so existing saved searches read 0 and false for them.
                if(!schema.get("LocalSavedSearchModel").hasField("createDate")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("createDate", long.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("syncedWithMyt")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("syncedWithMyt", boolean.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("shouldEmail")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("shouldEmail", boolean.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("classId")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("classId", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("typeName")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("typeName", String.class);
                }
                // Search bounds such as minYear and maxPrice are stored as nullable strings rather
                // than numbers, so old searches read them as null and any value is kept as text.
                if(!schema.get("LocalSavedSearchModel").hasField("minYear")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minYear", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxYear")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxYear", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minPrice")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minPrice", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxPrice")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxPrice", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minPercentReduction")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minPercentReduction", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxPercentReduction")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxPercentReduction", String.class);
                }
                // latitude and longitude are nullable strings here, while LocalSavedDealerModel
                // gets coordinates as required doubles in the step from version 2.
                if(!schema.get("LocalSavedSearchModel").hasField("latitude")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("latitude", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("longitude")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("longitude", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("zip")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("zip", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("radius")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("radius", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("keywords")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("keywords", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("city")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("city", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("state")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("state", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("stateName")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("stateName", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("sellerType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("sellerType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("fuelType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("fuelType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("engineType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("engineType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("driveTrain")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("driveTrain", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("transmissionType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("transmissionType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("transmissionSpeed")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("transmissionSpeed", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("movementType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("movementType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("size")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("size", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("tagLine")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("tagLine", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("upfitMake")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("upfitMake", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("upfitCategory")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("upfitCategory", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("cabType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("cabType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("rentalType")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("rentalType", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("condition")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("condition", String.class);
                }
                // Each id or name collection, such as categoryIds or makeNames, is a single String
                // column rather than a Realm list, so several values have to share one string.
                if(!schema.get("LocalSavedSearchModel").hasField("categoryIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("categoryIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("categoryNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("categoryNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("classIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("classIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("classNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("classNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("masterClassIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("masterClassIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("masterClassNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("masterClassNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("makeIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("makeIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("makeNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("makeNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("modelIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("modelIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("modelNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("modelNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("trimIds")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("trimIds", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("trimNames")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("trimNames", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minMileage")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minMileage", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxMileage")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxMileage", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minHours")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minHours", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxHours")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxHours", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minEngineSize")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minEngineSize", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxEngineSize")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxEngineSize", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minLength")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minLength", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxLength")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxLength", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minGrossVehicleWeight")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minGrossVehicleWeight", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxGrossVehicleWeight")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxGrossVehicleWeight", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minSleepingCapacity")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minSleepingCapacity", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxSleepingCapacity")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxSleepingCapacity", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("minSlideouts")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("minSlideouts", String.class);
                }
                if(!schema.get("LocalSavedSearchModel").hasField("maxSlideouts")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("maxSlideouts", String.class);
                }
                // isSaved is a boxed Boolean and therefore nullable, so existing saved searches
                // read null rather than false.
                if(!schema.get("LocalSavedSearchModel").hasField("isSaved")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("isSaved", Boolean.class);
                }
            }
            // Recently viewed vehicles get the same fields, with the same types, as saved listings
            // above, so the two classes line up field for field.
            if(schema.contains("RecentVehicleModel")) {
                // As with saved listings, existing recent vehicles lose their stored distance and
                // read it as null.
                schema.get("RecentVehicleModel")
                        .removeField("distance")
                        .addField("distance", Double.class);
                if(!schema.get("RecentVehicleModel").hasField("adType")) {
                    schema.get("RecentVehicleModel")
                            .addField("adType", String.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("rentalFlag")) {
                    schema.get("RecentVehicleModel")
                            .addField("rentalFlag", String.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("rentalPricePerDay")) {
                    schema.get("RecentVehicleModel")
                            .addField("rentalPricePerDay", double.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("rentalPricePerWeek")) {
                    schema.get("RecentVehicleModel")
                            .addField("rentalPricePerWeek", double.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("rentalPricePerMonth")) {
                    schema.get("RecentVehicleModel")
                            .addField("rentalPricePerMonth", double.class);
                }
                // hours is nullable here too, matching the saved listing column.
                if(!schema.get("RecentVehicleModel").hasField("hours")) {
                    schema.get("RecentVehicleModel")
                            .addField("hours", Integer.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("leasePrice")) {
                    schema.get("RecentVehicleModel")
                            .addField("leasePrice", double.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("leaseDownPayment")) {
                    schema.get("RecentVehicleModel")
                            .addField("leaseDownPayment", double.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("leaseLength")) {
                    schema.get("RecentVehicleModel")
                            .addField("leaseLength", int.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("msrp")) {
                    schema.get("RecentVehicleModel")
                            .addField("msrp", String.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("percentReduction")) {
                    schema.get("RecentVehicleModel")
                            .addField("percentReduction", double.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("cabType")) {
                    schema.get("RecentVehicleModel")
                            .addField("cabType", String.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("tagLine")) {
                    schema.get("RecentVehicleModel")
                            .addField("tagLine", String.class);
                }
                if(!schema.get("RecentVehicleModel").hasField("tagIcon")) {
                    schema.get("RecentVehicleModel")
                            .addField("tagIcon", String.class);
                }
            }
            // DeletedSearchModel holds only myTraderId, which becomes its primary key, so each id
            // can be stored at most once.
            if(!schema.contains("DeletedSearchModel")) {
                schema.create("DeletedSearchModel");
                schema.get("DeletedSearchModel").addField("myTraderId", String.class);
                schema.get("DeletedSearchModel").addPrimaryKey("myTraderId");
            }

            // Advancing oldVersion is what lets the version 1 block below run in this same call;
            // without it a version 0 file would stop after this step.
            oldVersion++;
        }
        // Step from version 1 to 2: adds isBunkhouse to saved searches as a nullable string. For
        // example, a file opened at version 1 skips the block above and runs this block and every
        // one after it.
        if(oldVersion == 1) {
            if(schema.contains("LocalSavedSearchModel")) {
                if(!schema.get("LocalSavedSearchModel").hasField("isBunkhouse")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("isBunkhouse", String.class);
                }
            }
            oldVersion++;
        }
        // Step from version 2 to 3: gives saved dealers coordinates and two flags, all required
        // primitives.
        if(oldVersion == 2) {
            if(schema.contains("LocalSavedDealerModel")) {
                if(!schema.get("LocalSavedDealerModel").hasField("latitude")) {
                    schema.get("LocalSavedDealerModel")
                            .addField("latitude", double.class);
                }
                if(!schema.get("LocalSavedDealerModel").hasField("longitude")) {
                    schema.get("LocalSavedDealerModel")
                            .addField("longitude", double.class);
                }
                // isHibernate and hasHideDealerReviews start as false for every dealer already
                // stored, and the coordinates start at 0.0.
                if(!schema.get("LocalSavedDealerModel").hasField("isHibernate")) {
                    schema.get("LocalSavedDealerModel")
                            .addField("isHibernate", boolean.class);
                }
                if(!schema.get("LocalSavedDealerModel").hasField("hasHideDealerReviews")) {
                    schema.get("LocalSavedDealerModel")
                            .addField("hasHideDealerReviews", boolean.class);
                }
            }
            // Advanced even when the file has no LocalSavedDealerModel, so a missing class never
            // blocks the later steps.
            oldVersion++;
        }
        // Step from version 3 to 4: adds a required double rebate to both listing classes, so old
        // rows read 0.0.
        if(oldVersion == 3) {
            if(schema.contains("LocalSavedListingModel")) {
                if(!schema.get("LocalSavedListingModel").hasField("rebate")) {
                    schema.get("LocalSavedListingModel")
                            .addField("rebate", double.class);
                }
            }
            // Checked separately from saved listings, so either class may be absent without
            // affecting the other.
            if(schema.contains("RecentVehicleModel")) {
                if(!schema.get("RecentVehicleModel").hasField("rebate")) {
                    schema.get("RecentVehicleModel")
                            .addField("rebate", double.class);
                }
            }
            oldVersion++;
        }
        // Step from version 4 to 5: replaces isRequestTrade with isRequestTradeIn and adds
        // hasTradertraxxCombinedExperience to both listing classes.
        if(oldVersion == 4) {
            // The old column is removed and a new one is added, so stored values are not carried
            // across, and every existing saved listing reads isRequestTradeIn as false.
            schema.get("LocalSavedListingModel")
                    .removeField("isRequestTrade")
                    .addField("isRequestTradeIn", boolean.class);
            // The new flag is a required boolean, so rows that existed before this step read
            // false.
            if(schema.contains("LocalSavedListingModel")) {
                if(!schema.get("LocalSavedListingModel").hasField("hasTradertraxxCombinedExperience")) {
                    schema.get("LocalSavedListingModel")
                            .addField("hasTradertraxxCombinedExperience", boolean.class);
                }
            }
            // Recent vehicles get the same required flag, also starting at false, independently of
            // whether saved listings exist.
            if(schema.contains("RecentVehicleModel")) {
                if(!schema.get("RecentVehicleModel").hasField("hasTradertraxxCombinedExperience")) {
                    schema.get("RecentVehicleModel")
                            .addField("hasTradertraxxCombinedExperience", boolean.class);
                }
            }
            oldVersion++;
        }
        // Step from version 5 to 6: adds hasFloorplan to saved searches as a nullable string, like
        // the other search filters.
        if(oldVersion == 5) {
            if(schema.contains("LocalSavedSearchModel")) {
                if(!schema.get("LocalSavedSearchModel").hasField("hasFloorplan")) {
                    schema.get("LocalSavedSearchModel")
                            .addField("hasFloorplan", String.class);
                }
            }
            oldVersion++;
        }
        // Step from version 6 to 7: adds a required int activeAdCount to saved dealers, so
        // existing dealers read 0; oldVersion is not advanced here because no later block reads
        // it.
        if(oldVersion == 6) {
            if(schema.contains("LocalSavedDealerModel")) {
                if (!schema.get("LocalSavedDealerModel").hasField("activeAdCount")) {
                    schema.get("LocalSavedDealerModel")
                            .addField("activeAdCount", int.class);
                }
            }
        }
    }
}
