package com.fenrevio.basementorclientwebservices.enviomensagens.model;

import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageType;
import java.io.File;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebEnvMensagem {

    private String errorMessage;
    private String idMessage;
    private Short status;
    private String message;
    private String senderIdentifier;
    private Object tipoEnvio;
    private ConstEnumMessageType tipoMensagem;

    public WebEnvMensagem() {
    }

    public void addFile(WebEnvMensagem.DTOFileDetails dTOFileDetails) {
        // DRAFT-BODY
    }

    public void addRecipients(String[] texto) {
        // DRAFT-BODY
    }

    @Getter
    @Setter
    public static class DTOFileDetails {

        private File file;
        private String fileName;
        private String urlArquivo;

        public DTOFileDetails() {
        }
    }
}
