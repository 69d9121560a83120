package jp.sylazo.matching.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.sylazo.matching.models.Gallery;

/**
 * Finds the photos stored on the device.
 */
public final class FileUtil {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private FileUtil() {
    }

    /**
     * The image files in dir and its sub folders, hidden ones (such as .thumbnails) left out; an
     * empty list when dir is missing.
     */
    public static List<Gallery> getAllPhotos(File dir) {
        List<Gallery> photos = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return photos;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                photos.addAll(getAllPhotos(file));
            } else if (isImage(file.getName())) {
                Gallery gallery = new Gallery();
                gallery.setPath(file.getAbsolutePath());
                photos.add(gallery);
            }
        }
        return photos;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
