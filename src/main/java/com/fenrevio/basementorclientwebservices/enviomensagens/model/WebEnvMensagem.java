/*
 * Holds one outgoing message: its text, sender, channel, content type, recipient numbers and
 * attached files, plus the status, id or error filled in after sending. The recipient and file
 * lists start empty rather than null, and they grow through addRecipients and addFile, which
 * ignore null input, so callers can append right away and repeatedly.
 */
package com.fenrevio.basementorclientwebservices.enviomensagens.model;

import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessage;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageStatus;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageType;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * One message to send: text, channel, recipients and attached files; after sending it carries the
 * outcome (status or the error).
 */
@Getter
@Setter
public class WebEnvMensagem {

    private String errorMessage;
    private String idMessage;
    private ConstEnumMessageStatus status;
    private String message;
    private String senderIdentifier;
    private ConstEnumMessage tipoEnvio;
    private ConstEnumMessageType tipoMensagem;
    private List<String> recipients = new ArrayList<>();
    private List<WebEnvMensagem.DTOFileDetails> files = new ArrayList<>();

    public WebEnvMensagem() {
    }

    /**
     * A null file is ignored rather than stored, so the list never holds null entries added here.
     */
    public void addFile(WebEnvMensagem.DTOFileDetails dTOFileDetails) {
        if (dTOFileDetails != null) {
            files.add(dTOFileDetails);
        }
    }

    /**
     * Adds the recipients (phone numbers); blank entries are skipped.
     */
    public void addRecipients(String[] numeros) {
        // A null array, null entries and blank entries are all skipped. Order is kept and
        // duplicates are not removed, so {"5511", " ", null, "5511"} adds "5511" twice.
        if (numeros != null) {
            Arrays.stream(numeros).filter(n -> n != null && !n.isBlank()).forEach(recipients::add);
        }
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
