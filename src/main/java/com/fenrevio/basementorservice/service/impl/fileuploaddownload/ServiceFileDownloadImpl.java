package com.fenrevio.basementorservice.service.impl.fileuploaddownload;

import java.io.File;
import lombok.Getter;
import lombok.Setter;

public class ServiceFileDownloadImpl {

    public ServiceFileDownloadImpl.FileDetails getFile(String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOUploadDownloadFileConfig.DTOItem registerCopyFile(File file, String texto, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public DTOUploadDownloadFileConfig.DTOItem registerCopyFile(File file, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public void removeFile(Object value) {
        // DRAFT-BODY
    }

    @Getter
    @Setter
    public static class FileDetails {

        private String chaveArquivo;
        private File file;
        private String fileName;
        private String urlArquivo;
    }
}
