/*
 * Wraps a Glide RequestManager to load images into ImageViews, mostly by adding resize, quality
 * and optional blur query parameters to image URLs before handing them to Glide. Callers get an
 * instance from with(context) and then call one of the load variants. Each variant starts its own
 * request. Some variants attach a RequestListener that hides a progress bar, shows a play icon or
 * restyles the view when loading ends. In every listener the callbacks return false, so Glide
 * still puts the result or error drawable into the view itself.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.OBRERIO.traderonline.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * The Glide request manager that every load call starts from; it is tied to the context passed
     * to with().
     */
    private final RequestManager glide;
    private RequestBuilder requestBuilder;

    private ImageLoader(RequestManager load) {
        glide = load;
    }

    /*
     * Creates a new Image Loader bound to the context's Glide request manager.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /**
     * The small and medium presets are kept as strings because they are only used as URL query
     * parameter values; small is 512x384 at quality 60.
     */
    private static final String SMALL_WIDTH = "512";
    private static final String SMALL_HEIGHT = "384";
    private static final String SMALL_QUALITY = "60";

    /**
     * Medium preset of 1024x768 at quality 70, used by buildUri when size is "medium" and always
     * by loadFloorplan.
     */
    private static final String MEDIUM_WIDTH = "1024";
    private static final String MEDIUM_HEIGHT = "768";
    private static final String MEDIUM_QUALITY = "70";

    /**
     * Sent as the blurValue parameter, only when buildUri takes its blur branch.
     */
    private static final String BLUR_VALUE = "100";

    /**
     * A null uri returns without starting a request, so the view keeps whatever it showed before.
     */
    public void load(ImageView imageView, String uri) {
        if (uri == null) {
            return;
        }

        // Only width, quality and upsize are added here, with no height or bestfit; a uri with no
        // query string ends up with "?width=512&quality=60&upsize=true".
        Uri uriResponse = Uri.parse(uri).buildUpon()
                .appendQueryParameter("width", SMALL_WIDTH)
                .appendQueryParameter("quality", SMALL_QUALITY)
                .appendQueryParameter("upsize", "true")
                .build();

        glide.load(uriResponse).into(imageView);
    }

    /**
     *
     * @param imageView - ImageView to use for display
     * @param uri - Uri of the image
     * @param size - "medium", otherwise small is used
     */
    public void load(ImageView imageView, String uri, String size) {
        if (uri == null) {
            return;
        }

        // Unlike the two-argument overload, this goes through buildUri, so it also adds height,
        // bestfit and, when the bool resource is set, the blur parameters.
        Uri uriResponse = buildUri(uri, size);

        glide.load(uriResponse).into(imageView);
    }

    /**
     * Loads a drawable resource id straight through Glide, with no URL parameters.
     */
    public void load(ImageView imageView, int drawableId) {
        glide.load(drawableId).into(imageView);
    }

    /**
     * The uri goes to Glide as a plain string, unchanged, so the full-size source image is
     * requested.
     */
    public void loadFull(ImageView imageView, String uri) {
        glide.load(uri).into(imageView);
    }

    /**
     * Like loadFull, but playImage is made visible only after the image is ready; if loading fails
     * the play icon stays as it was.
     */
    public void loadFull(ImageView imageView, String uri, ImageView playImage) {
        glide.load(uri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e,
                                        Object o,
                                        Target<Drawable> target,
                                        boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource,
                                           Object o,
                                           Target<Drawable> imageViewTarget,
                                           DataSource dataSource,
                                           boolean b) {
                // Returning false leaves displaying the drawable to Glide's normal target
                // handling, so the listener only adds the side effect.
                playImage.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * There is no early return for a null uri: the request still runs with a null model, so the
     * placeholder and error drawables stay in charge of what the view shows.
     */
    public void loadImageWithLoader(ImageView imageView, String uri, String size, ProgressBar progress) {
        Uri thumbUriResponse = uri == null ? null : buildUri(uri, size);

        glide.load(thumbUriResponse)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.imagecomingsoon)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object o,
                                                Target<Drawable> target,
                                                boolean b) {
                        // The progress bar is hidden on both failure and success, so it never
                        // stays visible after the request ends either way.
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object o,
                                                   Target<Drawable> imageViewTarget,
                                                   DataSource dataSource,
                                                   boolean b) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * The uri is passed unchanged, and a failed load shows video_placeholder; the progress bar is
     * hidden on either outcome.
     */
    public void loadVideoWithLoader(ImageView imageView, String uri, ProgressBar progress) {
        glide.load(uri)
        .error(R.drawable.video_placeholder)
        .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e,
                                        Object o,
                                        Target<Drawable> target,
                                        boolean b) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource,
                                           Object o,
                                           Target<Drawable> imageViewTarget,
                                           DataSource dataSource,
                                           boolean b) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Only on success does the view get scale 1, CENTER_CROP, a position tag and a disabled state;
     * a failed load shows video_placeholder and leaves those properties unchanged.
     */
    public void loadFullWithSetTag(ImageView imageView, String uri, int position) {
        glide.load(uri)
                .error(R.drawable.video_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object o,
                                                Target<Drawable> target,
                                                boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object o,
                                                   Target<Drawable> imageViewTarget,
                                                   DataSource dataSource,
                                                   boolean b) {
                        imageView.setScaleX(1f);
                        imageView.setScaleY(1f);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The tag joins the prefix and the position, so position 3 gives
                        // "Filled-3"; code that reads the tag can tell that this slot has been
                        // loaded.
                        imageView.setTag("Filled-" + position);
                        // Disabling the view stops it from taking clicks once it holds an image.
                        imageView.setEnabled(false);
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * A null uri returns before the request starts, so the loader is not hidden in that case; the
     * caller must handle it.
     */
    public void loadFloorplan(ImageView floorplanImage, String uri, ProgressBar loader) {
        if (uri == null) {
            return;
        }

        // Floorplans always use the medium preset with width and height, and never bestfit or
        // blur, whatever the blur resource says.
        Uri floorplanUriResponse = Uri.parse(uri).buildUpon()
                .appendQueryParameter("width", MEDIUM_WIDTH)
                .appendQueryParameter("height", MEDIUM_HEIGHT)
                .appendQueryParameter("quality", MEDIUM_QUALITY)
                .appendQueryParameter("upsize", "true")
                .build();

        glide.load(floorplanUriResponse).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e,
                                        Object o,
                                        Target<Drawable> target,
                                        boolean b) {
                loader.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource,
                                           Object o,
                                           Target<Drawable> imageViewTarget,
                                           DataSource dataSource,
                                           boolean b) {
                loader.setVisibility(View.GONE);
                return false;
            }
        }).into(floorplanImage);
    }

    /**
     * A size of exactly "medium" selects the medium preset; the comparison is case-sensitive, so
     * "Medium" or any other value gets the small preset.
     */
    private Uri buildUri(String uri, String size) {
        String width;
        String height;
        String quality;
        if (size.equals("medium")) {
            width = MEDIUM_WIDTH;
            height = MEDIUM_HEIGHT;
            quality = MEDIUM_QUALITY;
        } else {
            width = SMALL_WIDTH;
            height = SMALL_HEIGHT;
            quality = SMALL_QUALITY;
        }

        // blur is true when the lookup returns a nonzero resource id, so only the presence of the
        // resource is tested, not its value.
        Uri glideUri;
        // Blur the background when the "use_image_blur_option" bool resource is present
        boolean blur = ResUtil.getInstance()
                .getIdentifier("use_image_blur_option", "bool", ResUtil.getInstance().getPackageName())
                .intValue() != 0;

        // Both branches add the same width, height, quality, upsize and bestfit parameters; the
        // blur branch also adds blurBackground and blurValue.
        if (blur) {
            glideUri = Uri.parse(uri).buildUpon()
                    .appendQueryParameter("width", width)
                    .appendQueryParameter("height", height)
                    .appendQueryParameter("quality", quality)
                    .appendQueryParameter("upsize", "true" )
                    .appendQueryParameter("bestfit", "true")
                    .appendQueryParameter("blurBackground", "true")
                    .appendQueryParameter("blurValue", BLUR_VALUE)
                    .build();
        } else {
            glideUri = Uri.parse(uri).buildUpon()
                    .appendQueryParameter("width", width)
                    .appendQueryParameter("height", height)
                    .appendQueryParameter("quality", quality)
                    .appendQueryParameter("upsize", "true" )
                    .appendQueryParameter("bestfit", "true")
                    .build();
        }

        return glideUri;
    }
}
