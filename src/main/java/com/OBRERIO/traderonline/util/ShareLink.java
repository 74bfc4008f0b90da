/*
 * Builds shareable short Firebase Dynamic Links for either a single vehicle listing or a vehicle
 * search, each wrapped in an RxJava Single. Both overloads fill the social preview tags and point
 * the link at a web URL. They attach Android and iOS app parameters and a link domain read from
 * string resources, then request a short link and relay the task's outcome to the Single. Nothing
 * runs until subscription, and each subscription issues a new link request.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.net.Uri;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.search.SharedVehicleSearch;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import io.reactivex.Single;

public class ShareLink {

  /**
   * The private constructor stops instances being made; the class offers only static methods.
   */
  private ShareLink(){}

  /**
   * The link targets the vehicle's ad URL; the preview title is the year/make/model text and the
   * description is the vehicle description.
   */
  public static Single<Uri> generate(final Context context, final VehicleModel vehicle){
    return Single.create(emitter -> {
      DynamicLink.SocialMetaTagParameters.Builder metaBuilder = new DynamicLink.SocialMetaTagParameters.Builder();
      metaBuilder.setTitle(vehicle.getYearMakeModel())
          .setDescription(vehicle.getDescription());
      // For the preview image, the explicit photo URL wins, then the first entry of the photo
      // list; with neither, no image is set.
      if (vehicle.getPhotoUrl() != null) metaBuilder.setImageUrl(Uri.parse(vehicle.getPhotoUrl()));
      else if (vehicle.getPhotos() != null && vehicle.getPhotos().size() > 0) metaBuilder.setImageUrl(Uri.parse(vehicle.getPhotos().get(0).getUrl()));

      //set up shortLink
      FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(vehicle.getAdUrl()))
                                          .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                          .setIosParameters(new DynamicLink.IosParameters.Builder(context.getString(R.string.iosBundleId))
                                                                                        .setAppStoreId(context.getString(R.string.iosAppStoreId))
                                                                                        .setMinimumVersion(context.getString(R.string.iosMinVersion)).build())
                                          .setDynamicLinkDomain(context.getString(R.string.dynamicLinkDomain))
                                          .setSocialMetaTagParameters(metaBuilder.build())
                                          .buildShortDynamicLink(DynamicLink.ShortDynamicLink.Suffix.SHORT)
                                          .addOnCompleteListener(result -> {
                                                // Completes the Single once from the Firebase task:
                                                // with the short link on success, or with the task's
                                                // exception on failure.
                                                if (result.isSuccessful()) emitter.onSuccess(result.getResult().getShortLink());
                                                else emitter.onError(result.getException());
                                      });
    });
  }

  /**
   * The link targets the share URL that SharedVehicleSearch builds from the query, while the title
   * and description come from fixed resource strings, not from the query's contents.
   */
  public static Single<Uri> generate(final Context context, final VehicleSearchQuery vehicleSearchQuery) {
    return Single.create(emitter -> {
      DynamicLink.SocialMetaTagParameters.Builder metaBuilder = new DynamicLink.SocialMetaTagParameters.Builder();
      String title = ResUtil.getInstance().getString(R.string.formal_vehicle_plural);
      String description = ResUtil.getInstance().getString(R.string.share_search_description);
      // The plural vehicle name resource gets " for Sale" appended, so a resource value of
      // "Trucks" gives "Trucks for Sale".
      metaBuilder.setTitle(title + " for Sale").setDescription(description);

      //set up shortLink
      FirebaseDynamicLinks.getInstance().createDynamicLink()
              .setLink(Uri.parse(SharedVehicleSearch.createShareSearchUrl(vehicleSearchQuery)))
              .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
              .setIosParameters(new DynamicLink.IosParameters.Builder(context.getString(R.string.iosBundleId))
                      .setAppStoreId(context.getString(R.string.iosAppStoreId))
                      .setMinimumVersion(context.getString(R.string.iosMinVersion)).build())
              .setDynamicLinkDomain(context.getString(R.string.dynamicLinkDomain))
              .setSocialMetaTagParameters(metaBuilder.build())
              .buildShortDynamicLink(DynamicLink.ShortDynamicLink.Suffix.SHORT)
              .addOnCompleteListener(result -> {
                // Completion is handled the same way as in the listing overload.
                if (result.isSuccessful())
                  emitter.onSuccess(result.getResult().getShortLink());
                else
                  emitter.onError(result.getException());
              });
    });
  }
}
