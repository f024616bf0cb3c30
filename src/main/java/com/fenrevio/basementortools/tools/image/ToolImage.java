package com.fenrevio.basementortools.tools.image;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;

import javax.imageio.ImageIO;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Image helpers: format detection, conversion and resizing.
 */
public class ToolImage {

    /**
     * Box of the thumbnails kept with the records (persons, products, employees).
     */
    public static final Dimension SIZE_MEDIUM_THUMB_NAIL = new Dimension(300, 300);

    /**
     * Box of the standard images kept by the system.
     */
    public static final Dimension SIZE_STANDARD = new Dimension(1024, 1024);

    /**
     * The image converted to the format given.
     *
     * @throws ExceptionIO when the bytes are not an image Java can read
     */
    public static byte[] convertImage(byte[] data, ImageFormat format) throws ExceptionIO {
        BufferedImage img = read(data);
        if (format == ImageFormat.JPEG || format == ImageFormat.BMP) {
            img = withoutAlpha(img);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, format.getIoName(), out)) {
                throw new ExceptionIO(new IOException("No writer for " + format));
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        return out.toByteArray();
    }

    /**
     * The format of the image, read from its first bytes; UNKNOWN when none is recognised.
     */
    public static ImageFormat getImageFormat(byte[] data) {
        if (data == null || data.length < 4) {
            return ImageFormat.UNKNOWN;
        }
        int b0 = data[0] & 0xFF;
        int b1 = data[1] & 0xFF;
        int b2 = data[2] & 0xFF;
        int b3 = data[3] & 0xFF;
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return ImageFormat.PNG;
        }
        if (b0 == 0xFF && b1 == 0xD8) {
            return ImageFormat.JPEG;
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return ImageFormat.GIF;
        }
        if (b0 == 'B' && b1 == 'M') {
            return ImageFormat.BMP;
        }
        if ((b0 == 'I' && b1 == 'I' && b2 == 42) || (b0 == 'M' && b1 == 'M' && b3 == 42)) {
            return ImageFormat.TIFF;
        }
        return ImageFormat.UNKNOWN;
    }

    /**
     * Resizes the image of the file to fit the box given, keeping its proportions, and returns
     * the file (rewritten in its format; PNG when the format is not known).
     */
    public static File resizeImageKeepAspectRatio(File file, Dimension box) throws ExceptionIO {
        return resize(file, box, false);
    }

    /**
     * Reduces the image of the file to fit the box given, keeping its proportions, only when it
     * is larger; a smaller image is left as it is. Returns the file.
     */
    public static File resizeImageKeepAspectRatioIfGreater(File file, Dimension box) throws ExceptionIO {
        return resize(file, box, true);
    }

    private static File resize(File file, Dimension box, boolean onlyIfGreater) throws ExceptionIO {
        byte[] data = ToolFile.getBytesFromFile(file);
        BufferedImage img = read(data);
        int w = img.getWidth();
        int h = img.getHeight();
        if (onlyIfGreater && w <= box.width && h <= box.height) {
            return file;
        }
        double scale = Math.min((double) box.width / w, (double) box.height / h);
        int nw = Math.max(1, (int) Math.round(w * scale));
        int nh = Math.max(1, (int) Math.round(h * scale));
        ImageFormat format = getImageFormat(data);
        if (format == ImageFormat.UNKNOWN) {
            format = ImageFormat.PNG;
        }
        boolean alpha = format == ImageFormat.PNG || format == ImageFormat.GIF || format == ImageFormat.TIFF;
        BufferedImage out = new BufferedImage(nw, nh, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(img, 0, 0, nw, nh, null);
        g.dispose();
        try {
            ImageIO.write(out, format.getIoName(), file);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        return file;
    }

    private static BufferedImage read(byte[] data) throws ExceptionIO {
        try {
            BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                throw new ExceptionIO(new IOException("Not a readable image"));
            }
            return img;
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    private static BufferedImage withoutAlpha(BufferedImage img) {
        if (!img.getColorModel().hasAlpha()) {
            return img;
        }
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return rgb;
    }

    /**
     * Image formats, with the name ImageIO knows them by.
     */
    public enum ImageFormat {
        PNG("png"),
        JPEG("jpg"),
        GIF("gif"),
        BMP("bmp"),
        TIFF("tiff"),
        UNKNOWN("png");

        private final String ioName;

        ImageFormat(String ioName) {
            this.ioName = ioName;
        }

        public String getIoName() {
            return ioName;
        }
    }
}
