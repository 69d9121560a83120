// Stand-in for the image compressor library's 1.0 Builder API (only its 2.x, without the Builder, is served):
// scales an image down to fit the maximum size and writes it in the given format and quality.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private final int maxWidth;
    private final int maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final String destination;

    private Compressor(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        format = builder.format;
        destination = builder.destination;
    }

    public File compressToFile(File imageFile) {
        // The library also turns the image by its EXIF orientation while decoding; this stub keeps
        // the pixels as stored.
        Bitmap source = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (source == null) return imageFile;
        float scale = Math.min(1f, Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        File dir = new File(destination);
        dir.mkdirs();
        File out = new File(dir, imageFile.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(format, quality, stream);
            return out;
        } catch (IOException e) {
            return imageFile;
        }
    }

    public static class Builder {
        private int maxWidth = 612;
        private int maxHeight = 816;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String destination;

        public Builder(Context context) {
            destination = context.getCacheDir().getPath();
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destination) {
            this.destination = destination;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
