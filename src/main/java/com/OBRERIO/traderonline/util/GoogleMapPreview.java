/*
 * Renders a lite-mode Google map centred on a given coordinate with a marker, then turns it into a
 * still bitmap shown in the frame's mapPreview ImageView. The constructor does all the work: it
 * reads the zoom and pixel size from resources named after the caller's class and builds an
 * off-screen MapView. When the map is ready it adds the marker and sizes the view by hand. When
 * the map has loaded it copies the view's drawing cache into the ImageView. Failures in that
 * capture are sent to Crashlytics, and the MapView reference is dropped.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.OBRERIO.traderonline.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class GoogleMapPreview {
    private MapView mMapView;

    public GoogleMapPreview(Context context, FrameLayout mapPreviewFrame, LatLng latLng) {
        ImageView mapPreview = mapPreviewFrame.findViewById(R.id.mapPreview);
        mapPreviewFrame.setVisibility(View.VISIBLE);

        // Each hosting class supplies its own values: a context of class MainActivity gives
        // "mainactivity", so the integer resource "map_preview_zoom_factor_mainactivity" is looked
        // up, along with its width and height partners. All three must exist for every class that
        // uses the preview, because getInteger throws Resources.NotFoundException for the 0 id
        // that getIdentifier returns when a name is missing.
        String formattedID = context.getClass().getSimpleName().toLowerCase();
        String zoomFactor = "map_preview_zoom_factor_" + formattedID;
        String dimensionWidth = "map_preview_dimension_width_" + formattedID;
        String dimensionHeight = "map_preview_dimension_height_" + formattedID;
        int zoomFactorId = context.getResources().getIdentifier(zoomFactor, "integer", context.getPackageName());
        int widthId = context.getResources().getIdentifier(dimensionWidth, "integer", context.getPackageName());
        int heightId = context.getResources().getIdentifier(dimensionHeight, "integer", context.getPackageName());
        int zoomInt = context.getResources().getInteger(zoomFactorId);
        int mapWidth = context.getResources().getInteger(widthId);
        int mapHeight = context.getResources().getInteger(heightId);

        // Lite mode draws a static, non-interactive map, and the camera starts at latLng with the
        // resource zoom, so no camera moves are needed later.
        GoogleMapOptions options = new GoogleMapOptions()
                .compassEnabled(false)
                .mapToolbarEnabled(false)
                .camera(CameraPosition.fromLatLngZoom(latLng, zoomInt))
                .liteMode(true);
        mMapView = new MapView(context, options);
        // The MapView's lifecycle must start with onCreate before getMapAsync is used; null means
        // there is no saved state to restore.
        mMapView.onCreate(null);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MarkerOptions marker = new MarkerOptions().position(latLng);
                googleMap.addMarker(marker);
                // The view is never attached to a window, so nothing lays it out; measuring and
                // laying it out here at exactly mapWidth by mapHeight pixels gives it a size to
                // render into.
                mMapView.measure(View.MeasureSpec.makeMeasureSpec(mapWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(mapHeight, View.MeasureSpec.EXACTLY));
                mMapView.layout(0, 0, mapWidth, mapHeight);
                // The capture waits for onMapLoaded, which fires once the map has finished
                // rendering, so the snapshot holds drawn tiles rather than an empty view.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        try {
                            mMapView.setDrawingCacheEnabled(true);
                            mMapView.measure(View.MeasureSpec.makeMeasureSpec(mapWidth, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(mapHeight, View.MeasureSpec.EXACTLY));
                            mMapView.layout(0, 0, mapWidth, mapHeight);
                            // The view is measured and laid out again at the same size just before
                            // the cache is built, so the snapshot has exactly mapWidth by
                            // mapHeight pixels.
                            mMapView.buildDrawingCache(true);
                            try {
                                // The bitmap is taken from the drawing cache before caching is
                                // switched off, and only then is it given to the ImageView.
                                Bitmap mImageBitmap = Bitmap.createBitmap(mMapView.getDrawingCache());
                                mMapView.setDrawingCacheEnabled(false);
                                mapPreview.setImageBitmap(mImageBitmap);
                            } catch (OutOfMemoryError e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                mMapView = null;
                                System.gc();
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            mMapView = null;
                            System.gc();
                        }
                    }
                });
            }
        });
    }
}
