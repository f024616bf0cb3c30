package com.fenrevio.basementortools.tools.image;

import java.awt.Dimension;
import java.io.File;

public class ToolImage {
    public static final Dimension SIZE_MEDIUM_THUMB_NAIL = null;  // DRAFT-BODY
    public static final Dimension SIZE_STANDARD = null;  // DRAFT-BODY

    public static byte[] convertImage(byte[] byteValue, Object value) {
        // DRAFT-BODY
        return null;
    }

    public static ToolImage.ImageFormat getImageFormat(byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }

    public static File resizeImageKeepAspectRatio(File file, Dimension dimension) {
        // DRAFT-BODY
        return null;
    }

    public static File resizeImageKeepAspectRatioIfGreater(File file, Dimension dimension) {
        // DRAFT-BODY
        return null;
    }

    public static class ImageFormat {
        public static final String PNG = null;  // DRAFT-BODY
    }
}
