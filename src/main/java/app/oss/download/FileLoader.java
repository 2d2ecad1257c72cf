/*
 * Adapts a Uri-keyed loader to File models by turning each file into a file-scheme Uri and passing
 * the same width and height on.
 */
package app.oss.download;

import android.net.Uri;

import java.io.File;

public class FileLoader<T> implements ModelLoader<File, T> {
    private final ModelLoader<Uri, T> uriLoader;

    public FileLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> getResourceFetcher(File model, int width, int height) {
        Uri fileUri = Uri.fromFile(model);
        return uriLoader.getResourceFetcher(fileUri, width, height);
    }
}
