package jp.sylazo.matching.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * <p>
 * Compressor is a utility class for compressing images.
 * </p>
 */

public final class Compressor {
    public static final int MAX_WIDTH = 640;
    public static final int MAX_HEIGHT = 480;
    public static final int QUALITY = 75;

    public Compressor() {
    }

    /**
     * <p>Compress an image if file size is greater than 1000 KB.</p>
     * <ul>
     *     <li>MAX_WIDTH = 640</li>
     *     <li>MAX_HEIGHT = 480</li>
     *     <li>QUALITY = 75</li>
     * </ul>
     * <p>Image file will be saved at
     * Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)</p>
     * @param context
     * @param imageFile
     * @return compressed image file
     */
    public static File compress(Context context, File imageFile) {
        // Not more than 1000 KB, no need to compress it
        long length = imageFile.length() / 1024; // in kb
        if (length > 1000.0f) {
            // Output goes to the shared public Pictures directory as JPEG, scaled to fit within
            // 640x480 at quality 75; it needs external storage write access.
            return new id.zelory.compressor.Compressor.Builder(context)
                    .setMaxWidth(MAX_WIDTH)
                    .setMaxHeight(MAX_HEIGHT)
                    .setQuality(QUALITY)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(imageFile);
        }

        // Files at or under the threshold are returned as the same File object, not a copy.
        return imageFile;
    }
}
