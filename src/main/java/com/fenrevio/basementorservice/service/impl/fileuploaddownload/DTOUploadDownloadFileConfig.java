package com.fenrevio.basementorservice.service.impl.fileuploaddownload;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUploadDownloadFileConfig {

    private List<Object> itens;

    public DTOUploadDownloadFileConfig() {
    }

    @Getter
    @Setter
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
