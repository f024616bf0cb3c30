package com.fenrevio.basementortools.tools.zip;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Compression: GZIP of texts (the payloads the system exchanges, and the documents the fiscal
 * web services return compressed) and ZIP archives of files.
 */
public class ToolZipUtils {

    /**
     * The UTF-8 bytes of the text compressed with GZIP.
     */
    public static byte[] compress(String texto) throws ExceptionZip {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write((texto == null ? "" : texto).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ExceptionZip(e);
        }
        return out.toByteArray();
    }

    /**
     * A temporary ZIP archive named name + ".zip" holding the files.
     */
    public static File compress(String name, List<File> files) throws ExceptionIO {
        return compress(ToolFile.createTempFile(name.endsWith(".zip") ? name : name + ".zip"), files);
    }

    /**
     * Writes the files into the ZIP archive given (replacing it) and returns it.
     */
    public static File compress(File zip, File[] files) throws ExceptionIO {
        return compress(zip, files == null ? new ArrayList<>() : Arrays.asList(files));
    }

    /**
     * Writes the files into the ZIP archive given (replacing it) and returns it. Each file goes
     * in by its name; a repeated name gets a number ("nota(2).xml").
     */
    public static File compress(File zip, List<File> files) throws ExceptionIO {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            Set<String> names = new HashSet<>();
            if (files != null) {
                for (File f : files) {
                    if (f == null || !f.isFile()) {
                        continue;
                    }
                    String name = f.getName();
                    int n = 2;
                    while (!names.add(name)) {
                        String ext = ToolFile.getExtFileWithDot(f.getName());
                        name = f.getName().substring(0, f.getName().length() - ext.length()) + "(" + (n++) + ")" + ext;
                    }
                    out.putNextEntry(new ZipEntry(name));
                    Files.copy(f.toPath(), out);
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        return zip;
    }

    /**
     * A temporary ZIP archive holding the files.
     */
    public static File compress(List<File> files) throws ExceptionIO {
        return compress(ToolFile.createTempFile("arquivos.zip"), files);
    }

    /**
     * The UTF-8 text of GZIP-compressed bytes.
     */
    public static String decompress(byte[] data) throws ExceptionZip {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ExceptionZip(e);
        }
    }

    /**
     * Extracts the ZIP archive into the folder beside it named after it plus "_files" (once) and
     * returns the files extracted.
     */
    public static List<File> getFiles(File zip) throws ExceptionZip {
        File dir = extractDir(zip);
        if (!dir.isDirectory()) {
            extract(zip, dir);
        }
        return list(dir, new ArrayList<>(), true);
    }

    /**
     * The files of the ZIP archive, extracted first when not yet; with {@code onlyFiles} the
     * folders are left out of the list.
     */
    public static List<File> getFiles(File zip, boolean onlyFiles) throws ExceptionZip {
        File dir = extractDir(zip);
        if (!dir.isDirectory()) {
            extract(zip, dir);
        }
        return list(dir, new ArrayList<>(), onlyFiles);
    }

    /**
     * Tells whether the file is a ZIP archive (it starts with the ZIP signature).
     */
    public static boolean isCompressedFile(File file) {
        if (file == null || !file.isFile() || file.length() < 4) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] sig = in.readNBytes(4);
            return sig[0] == 'P' && sig[1] == 'K' && sig[2] == 3 && sig[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    private static File extractDir(File zip) {
        return new File(zip.getAbsoluteFile().getParentFile(), zip.getName() + "_files");
    }

    private static void extract(File zip, File dir) throws ExceptionZip {
        boolean done = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            dir.mkdirs();
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                File target = new File(dir, e.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new ExceptionZip(new IOException("Entry outside the target folder: " + e.getName()));
                }
                if (e.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
            done = true;
        } catch (IOException ex) {
            throw new ExceptionZip(ex);
        } finally {
            if (!done) {
                FileUtils.deleteQuietly(dir);
            }
        }
    }

    private static List<File> list(File dir, List<File> ret, boolean onlyFiles) {
        File[] items = dir.listFiles();
        if (items == null) {
            return ret;
        }
        Arrays.sort(items);
        for (File f : items) {
            if (f.isDirectory()) {
                if (!onlyFiles) {
                    ret.add(f);
                }
                list(f, ret, onlyFiles);
            } else {
                ret.add(f);
            }
        }
        return ret;
    }
}
