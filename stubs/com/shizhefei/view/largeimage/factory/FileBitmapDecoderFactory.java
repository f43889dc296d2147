// Stand-in for LargeImageView's file source (com.shizhefei:LargeImageView, JCenter only, not served here).
package com.shizhefei.view.largeimage.factory;

import java.io.File;

public class FileBitmapDecoderFactory {
    public final String path;

    public FileBitmapDecoderFactory(String path) {
        this.path = path;
    }

    public FileBitmapDecoderFactory(File file) {
        this(file.getAbsolutePath());
    }
}
