/*
 * Stores uploaded content as files under an OS-dependent directory and keeps a JSON index mapping
 * each generated key to the original name, stored path, extension and registration time. Every
 * upload or removal reads the whole index from disk, changes it in memory, drops entries whose
 * files no longer exist, and writes it back. The three upload methods are synchronized on the
 * service instance. Lookups by key re-read the index and come in two forms: one that throws
 * ExceptionInvalidState and one that returns null when the key is unknown or its file is gone.
 */
package com.fenrevio.basementorservice.service.impl.fileuploaddownload;

import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.aleatory.TAleatory;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ServiceFileUploadImpl {

    /**
     * Root directories per operating system, chosen by getDir; the config index and the data
     * subfolder both live under the chosen root.
     */
    final String DIR_WINDOWS = "c:\\touchcomp\\web\\file_upload";
    final String DIR_LINUX = "/opt/fenrevio/web/file_upload";
    final String DIR_MAC = "/Library/fenrevio/web/file_upload";

    /**
     * The data subfolder holds the stored files, and the JSON index sits beside it in the root
     * directory.
     */
    final String DIR_DATA = "data";
    final String FILE_CONFIG_MAP = "file_data_upload_config.json";

    /**
     * Every key produced by getKey starts with this prefix.
     */
    public static final String PREFIX_KEY = "file_upload";

    /**
     * The generated key already contains the sanitized original name, so the stored file is named
     * after the key. The original name is kept only in the index item. Any failure, including a
     * failed transfer, is logged and rethrown as ExceptionInvalidState with the generic upload
     * code.
     */
    public synchronized DTOUploadDownloadFileConfig.DTOItem uploadFile(MultipartFile fileMultipart) throws ExceptionInvalidState {
        try {
            DTOUploadDownloadFileConfig config = getConfig();
            String fileName = fileMultipart.getOriginalFilename();
            String key = getKey(config, fileName);
            File fileData = getFilePathData(key);
            fileMultipart.transferTo(fileData);
            return addItemConfig(fileName, fileData, config, key);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            throw new ExceptionInvalidState("E.GEN.000039", e, e.getMessage());
        }
    }

    public synchronized DTOUploadDownloadFileConfig.DTOItem uploadFile(File file, String key) throws ExceptionInvalidState {
        try {
            DTOUploadDownloadFileConfig config = getConfig();
            String fileName = file.getName();
            // The original name is captured before renaming, so the index records it rather than
            // the key-based name. The caller-supplied key is not checked for uniqueness here.
            file = ToolFile.renameFileName(file, key, true);
            return addItemConfig(fileName, file, config, key);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            throw new ExceptionInvalidState("E.GEN.000039", e, e.getMessage());
        }
    }

    /**
     * This follows the same flow as the multipart upload, but the content comes from a byte array
     * written to the data file.
     */
    public synchronized DTOUploadDownloadFileConfig.DTOItem uploadFile(String fileName, byte[] fileContent) throws ExceptionInvalidState {
        try {
            DTOUploadDownloadFileConfig config = getConfig();
            String key = getKey(config, fileName);
            File fileData = getFilePathData(key);
            ToolFile.writeBytesOnFile(fileData, fileContent);
            return addItemConfig(fileName, fileData, config, key);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            throw new ExceptionInvalidState("E.GEN.000039", e, e.getMessage());
        }
    }

    protected File getFilePathConfig() {
        File dirTempWeb = getDirWeb();
        dirTempWeb = new File(dirTempWeb + File.separator + FILE_CONFIG_MAP);
        return dirTempWeb;
    }

    // Sanitizes the name and keeps only its last path segment
    protected String getPath(String fileName) {
        // Spaces and colons become underscores before splitting. For example, "C:\docs\my
        // file.txt" becomes "C_\docs\my_file.txt", and everything after the last backslash or
        // slash is kept, giving "my_file.txt".
        fileName = ToolString.clearInvalidUTF8Char(fileName);
        fileName = ToolString.replaceAll(fileName, " ", "_");
        fileName = ToolString.replaceAll(fileName, ":", "_");
        int lastSeparatorWindows = fileName.lastIndexOf('\\');
        int lastSeparatorUnix = fileName.lastIndexOf('/');
        // Both separator styles are checked, so a Windows-style name sent to a Unix host is still
        // reduced to its last segment.
        int lastSeparator = Math.max(lastSeparatorWindows, lastSeparatorUnix);
        if (lastSeparator != -1) {
            fileName = fileName.substring(lastSeparator + 1);
        }
        return fileName;
    }

    protected File getFilePathData(String fileName) {
        fileName = getPath(fileName);
        File filePath = getDirData();
        filePath = new File(filePath + File.separator + fileName);
        return filePath;
    }

    private File getDirData() {
        File dir = getDirWeb();
        dir = new File(dir.getAbsolutePath() + File.separator + DIR_DATA);
        // mkdirs creates the folder when it is missing. Its result is not checked, so a failure
        // only shows up later when the file is written.
        dir.mkdirs();
        return dir;
    }

    private File getDirWeb() {
        File dir = new File(getDir());
        dir.mkdirs();
        return dir;
    }

    public String getDir() {
        // Mac is tested before the Unix check, so a system matching both uses the Mac path. Any
        // other system falls back to the Windows path.
        if (ToolSystem.isMac()) {
            return DIR_MAC;
        }
        if (ToolSystem.isUnix()) {
            return DIR_LINUX;
        }
        return DIR_WINDOWS;
    }

    private DTOUploadDownloadFileConfig getConfig() throws ExceptionIO {
        File confFile = getFilePathConfig();
        // A missing index is treated as an empty one, so the first upload creates the file.
        // Unknown JSON properties are ignored when reading.
        if (!confFile.exists()) {
            return new DTOUploadDownloadFileConfig();
        }
        return ToolJson.readJson(confFile, DTOUploadDownloadFileConfig.class, ToolJson.propIgnoreUndefined());
    }

    protected DTOUploadDownloadFileConfig.DTOItem addItemConfig(String fileName, File fileData, DTOUploadDownloadFileConfig config, String key) throws ExceptionIO {
        DTOUploadDownloadFileConfig.DTOItem item = new DTOUploadDownloadFileConfig.DTOItem();
        item.setChave(key);
        item.setFileName(fileName);
        item.setFilePath(fileData.getAbsolutePath());
        item.setFileExtension(ToolFile.getExtFileWithoutDot(fileName));
        // This timestamp format must match the one clearOldFiles uses to parse it back.
        item.setDataRegistro(TDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss"));
        config.getItens().add(item);
        writeConfig(config);
        return item;
    }

    // Builds a timestamp key, appending random suffixes until no stored key starts with it
    protected String getKey(DTOUploadDownloadFileConfig config, String file) {
        // The millisecond timestamp makes collisions rare. If any stored key starts with the
        // candidate, five random characters are appended and the check repeats until no stored key
        // has that prefix.
        String key = PREFIX_KEY + "_" + TDate.dateToStr(new Date(), "dd_MM_yy_HH_mm_ss_SSS");
        boolean keyExists = true;
        while (keyExists) {
            String finalKey = key;
            Optional found = config.getItens().stream().filter(i -> i.getChave().startsWith(finalKey)).findFirst();
            keyExists = found.isPresent();
            if (keyExists) {
                key = key + "_" + TAleatory.generateRandomString(5);
            }
        }
        // The sanitized file name is appended last, so "my file.txt" yields a key ending in
        // "_my_file.txt". A null name makes string concatenation append "null".
        return key + "_" + (file == null ? null : getPath(file));
    }

    private void writeConfig(DTOUploadDownloadFileConfig config) throws ExceptionIO {
        // Pruning here means each write also silently drops entries whose files were deleted
        // outside this service.
        cleanConfig(config);
        ToolJson.toJson(config, getFilePathConfig());
    }

    private void cleanConfig(DTOUploadDownloadFileConfig config) {
        config.getItens().removeIf(i -> !new File(i.getFilePath()).exists());
    }

    public List<File> getFiles(List<String> chavesArquivosAnexos) throws ExceptionIO, ExceptionInvalidState {
        List<File> files = new LinkedList<>();
        // A null list yields an empty result. A single unknown or missing key makes getFile throw,
        // so no partial list is returned.
        if (chavesArquivosAnexos == null) {
            return files;
        }
        for (String chaveArquivo : chavesArquivosAnexos) {
            File found = getFile(chaveArquivo);
            files.add(found);
        }
        return files;
    }

    public void clearOldFiles(int MAX_DAYS) throws ExceptionIO {
        DTOUploadDownloadFileConfig conf = getConfig();
        // An entry is removed when its file is missing, its date is blank, or the inclusive day
        // count since registration exceeds MAX_DAYS. With MAX_DAYS 7, a count of 8 removes the
        // entry. Only index entries are dropped here; the stored files are not deleted.
        conf.getItens().removeIf(i -> {
            File f = new File(i.getFilePath());
            if (!f.exists()) {
                return true;
            }
            if (!TMethods.isStrWithData(i.getDataRegistro())) {
                return true;
            }
            Date data = TDate.strToDate(i.getDataRegistro(), "dd/MM/yyyy HH:mm:ss");
            if (TDate.daysBetweenInclusive(data, new Date()) > MAX_DAYS) {
                return true;
            }
            return false;
        });
        writeConfig(conf);
    }

    public DTOUploadDownloadFileConfig.DTOItem getFileData(String chaveArquivoUpload) throws ExceptionInvalidState, ExceptionIO {
        DTOUploadDownloadFileConfig.DTOItem conf = getFileDataWhithouEx(chaveArquivoUpload);
        // Error code 37 means the key is not indexed (or its file was already gone during lookup).
        // Error code 38 covers a file that disappears between that lookup and this check.
        if (conf == null) {
            throw new ExceptionInvalidState("E.GEN.000037", chaveArquivoUpload);
        }
        File f = new File(conf.getFilePath());
        if (!f.exists()) {
            throw new ExceptionInvalidState("E.GEN.000038", chaveArquivoUpload);
        }
        return conf;
    }

    public DTOUploadDownloadFileConfig.DTOItem getFileDataWhithouEx(String chaveArquivoUpload) throws ExceptionIO {
        DTOUploadDownloadFileConfig conf = getConfig();
        // Keys are matched exactly, unlike getKey's prefix check.
        Optional<DTOUploadDownloadFileConfig.DTOItem> found = conf.getItens().stream().filter(i -> TMethods.isEquals(i.getChave(), chaveArquivoUpload)).findFirst();
        if (!found.isPresent()) {
            return null;
        }
        File f = new File(found.get().getFilePath());
        if (!f.exists()) {
            return null;
        }
        return found.get();
    }

    public File getFile(String chaveArquivoUpload) throws ExceptionIO, ExceptionInvalidState {
        DTOUploadDownloadFileConfig.DTOItem item = getFileData(chaveArquivoUpload);
        return new File(item.getFilePath());
    }

    public File getFileWhithouEx(String chaveArquivoUpload) throws ExceptionIO {
        DTOUploadDownloadFileConfig.DTOItem item = getFileDataWhithouEx(chaveArquivoUpload);
        if (item == null) {
            return null;
        }
        File f = new File(item.getFilePath());
        return f.exists() ? f : null;
    }

    public File removeFile(String chaveArquivoUpload) throws ExceptionIO, ExceptionInvalidState {
        DTOUploadDownloadFileConfig conf = getConfig();
        DTOUploadDownloadFileConfig.DTOItem item = getFileData(chaveArquivoUpload);
        File f = new File(item.getFilePath());
        // deleteOnExit registers the path for deletion when the JVM exits, in case the immediate
        // delete did not take effect. Once the file is gone, writeConfig's pruning also drops the
        // entry. The returned File points to the deleted path.
        f.delete();
        f.deleteOnExit();
        conf.getItens().remove(item);
        writeConfig(conf);
        return f;
    }
}
