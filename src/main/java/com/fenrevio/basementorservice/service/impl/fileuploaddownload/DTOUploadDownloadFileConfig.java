package com.fenrevio.basementorservice.service.impl.fileuploaddownload;

import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * The JSON index of a file store (upload or download): one item per stored file. It is read from
 * and written back to the store's index file on every change.
 */
@Getter
@Setter
public class DTOUploadDownloadFileConfig {

    private List<DTOItem> itens = new LinkedList<>();

    public DTOUploadDownloadFileConfig() {
    }

    /**
     * One stored file: its key, the name it was given, where it lies on disk, its extension and
     * when it was registered (dd/MM/yyyy HH:mm:ss). Two items are equal when all fields are, so an
     * item read again from the index can be removed from a freshly read list.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    public static class DTOItem {

        private String chave;
        private String dataRegistro;
        private String fileExtension;
        private String fileName;
        private String filePath;

        public DTOItem() {
        }
    }
}
