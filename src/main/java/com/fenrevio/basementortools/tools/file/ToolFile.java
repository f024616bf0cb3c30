package com.fenrevio.basementortools.tools.file;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * File helpers: temporary files, reading and writing, names and extensions.
 * <p>
 * A temporary file with a given name is created in a folder of its own under the temporary folder
 * of the JVM, so the name is kept as given and two calls never share a file.
 */
public class ToolFile {

    private static final String ILLEGAL_CHARS = "[\\\\/:*?\"<>|\\p{Cntrl}]";

    /**
     * A new empty temporary file whose name starts with the prefix and ends with the suffix.
     */
    public static File crateTempFile(String prefix, String suffix) {
        return createTempFile(prefix, suffix);
    }

    /**
     * A new temporary file named prefix + "." + extension (in a folder of its own) holding the
     * bytes given.
     */
    public static File createAndWrite(String prefix, String extension, byte[] data) throws ExceptionIO {
        String ext = extension == null || extension.isEmpty() ? "" : (extension.startsWith(".") ? extension : "." + extension);
        File f = createTempFile(prefix + ext);
        writeBytesOnFile(f, data);
        return f;
    }

    /**
     * A new empty temporary folder whose name starts with the name given.
     */
    public static File createTempDir(String name) throws ExceptionIO {
        try {
            return Files.createTempDirectory(getValidFileName(name == null ? "dir" : name) + "_").toFile();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * A temporary file (not created yet) with exactly the name given, in a new folder of its own.
     */
    public static File createTempFile(String name) {
        try {
            File dir = Files.createTempDirectory("tmp_" + UUID.randomUUID().toString().substring(0, 8)).toFile();
            dir.deleteOnExit();
            File f = new File(dir, getValidFileName(name));
            f.deleteOnExit();
            return f;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A new empty temporary file whose name starts with the prefix and ends with the suffix.
     */
    public static File createTempFile(String prefix, String suffix) {
        try {
            String p = getValidFileName(prefix == null ? "" : prefix);
            while (p.length() < 3) {
                p = p + "_";
            }
            File f = File.createTempFile(p, suffix);
            f.deleteOnExit();
            return f;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bytes of a text written by {@link #encodeHexAndCompress(File)}.
     */
    public static byte[] decodeHexAndDecompress(String data) throws ExceptionDecodeHexString, ExceptionZip {
        byte[] zipped = ToolHexString.decodeToByte(data);
        if (zipped == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ExceptionZip(e);
        }
    }

    /**
     * The file's content compressed (GZIP) and written as hexadecimal text.
     */
    public static String encodeHexAndCompress(File file) throws ExceptionIO {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(getBytesFromFile(file));
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        return ToolHexString.encodeToHex(out.toByteArray());
    }

    /**
     * The bytes of the file.
     */
    public static byte[] getBytesFromFile(File file) throws ExceptionIO {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * The bytes of the stream, read to its end (the stream is closed).
     */
    public static byte[] getBytesFromFile(InputStream in) throws ExceptionIO {
        try (InputStream i = in) {
            return i.readAllBytes();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * The text of the file, read as UTF-8.
     */
    public static String getConteudoArquivo(File file) throws ExceptionIO {
        return new String(getBytesFromFile(file), StandardCharsets.UTF_8);
    }

    /**
     * The text of the stream in the charset named (the stream is closed).
     */
    public static String getConteudoArquivo(FileInputStream in, String charset) throws ExceptionIO {
        return new String(getBytesFromFile(in), Charset.forName(charset));
    }

    /**
     * The text of the stream, read as UTF-8 (the stream is closed).
     */
    public static String getConteudoArquivo(InputStream in) throws ExceptionIO {
        return new String(getBytesFromFile(in), StandardCharsets.UTF_8);
    }

    /**
     * The extension of the file name with its dot (".pdf"); an empty text when it has none.
     */
    public static String getExtFileWithDot(String fileName) {
        String ext = getExtFileWithoutDot(fileName);
        return ext.isEmpty() ? "" : "." + ext;
    }

    /**
     * The extension of the file's name with its dot (".pdf"); an empty text when it has none.
     */
    public static String getExtFileWithDot(File file) {
        return getExtFileWithDot(file == null ? null : file.getName());
    }

    /**
     * The extension of the file name without its dot ("pdf"); an empty text when it has none.
     */
    public static String getExtFileWithoutDot(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = new File(fileName).getName();
        int idx = name.lastIndexOf('.');
        return idx > 0 && idx < name.length() - 1 ? name.substring(idx + 1) : "";
    }

    /**
     * The extension of the file's name without its dot ("pdf"); an empty text when it has none.
     */
    public static String getExtFileWithoutDot(File file) {
        return getExtFileWithoutDot(file == null ? null : file.getName());
    }

    /**
     * A valid file name made of the name given and the extension (".pdf" or "pdf").
     */
    public static String getFileName(String name, String extension) {
        String ext = extension == null || extension.isEmpty() ? "" : (extension.startsWith(".") ? extension : "." + extension);
        return getValidFileName(name) + ext;
    }

    /**
     * The temporary folder of the JVM.
     */
    public static File getFileTMPDir() {
        return new File(getTMPDir());
    }

    /**
     * Size of the file in megabytes (1024 × 1024 bytes).
     */
    public static double getSizeMb(File file) {
        return file == null ? 0 : file.length() / (1024.0 * 1024.0);
    }

    /**
     * Path of the temporary folder of the JVM.
     */
    public static String getTMPDir() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * Path of the home folder of the user running the system.
     */
    public static String getUserDir() {
        return System.getProperty("user.home");
    }

    /**
     * The name with each character that file systems refuse (\ / : * ? " &lt; &gt; | and control
     * characters) replaced by '_'; "arquivo" for a blank name.
     */
    public static String getValidFileName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "arquivo";
        }
        return name.trim().replaceAll(ILLEGAL_CHARS, "_");
    }

    /**
     * Tells whether the file holds an image that Java can read (PNG, JPEG, GIF, BMP...).
     */
    public static boolean isImage(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            return ImageIO.read(file) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The name without the characters that file systems refuse; null stays null.
     */
    public static String removeIlegalChars(String name) {
        return name == null ? null : name.replaceAll(ILLEGAL_CHARS, "");
    }

    /**
     * Renames the file, in its folder, to the name given and returns the renamed file. When a
     * file of that name exists, it is replaced if {@code replace} is true, else it is kept and
     * returned. A file already renamed (missing, with the new one present) gives the new one.
     */
    public static File renameFileName(File file, String newName, boolean replace) {
        File target = new File(file.getAbsoluteFile().getParentFile(), newName);
        if (target.exists() && (!replace || !file.exists())) {
            return target;
        }
        try {
            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the bytes to the file, replacing its content (its folders are created).
     */
    public static void writeBytesOnFile(File file, byte[] data) throws ExceptionIO {
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            Files.write(file.toPath(), data == null ? new byte[0] : data);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Writes the text to the file as UTF-8, replacing its content (its folders are created).
     */
    public static void writeStringInFile(File file, String texto) throws ExceptionIO {
        writeBytesOnFile(file, texto == null ? new byte[0] : texto.getBytes(StandardCharsets.UTF_8));
    }
}
