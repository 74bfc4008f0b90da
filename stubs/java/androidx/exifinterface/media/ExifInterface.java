// Stand-in for androidx.exifinterface.media.ExifInterface (androidx.exifinterface is not served): Glide reads a photo's orientation with it.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * The part Glide's ExifInterfaceImageHeaderParser uses, read through the platform's
 * android.media.ExifInterface.
 */
public class ExifInterface {

    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;
    public static final int ORIENTATION_UNDEFINED = android.media.ExifInterface.ORIENTATION_UNDEFINED;
    public static final int ORIENTATION_NORMAL = android.media.ExifInterface.ORIENTATION_NORMAL;

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
