/*
 * Builds the outcome of one RPS import. Each add method wraps its text in a WebDTOMessage with an
 * empty first argument and a fixed status (ERRO, INFO or WARNING), then appends it to mensagens.
 */
package com.fenrevio.touchvomodel.vo.rps.web.importacao;

import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of importing one RPS: the imported data, its alias and the messages (errors, warnings,
 * success) of the import.
 */
@Getter
@Setter
public class DTOResultadoImportacaoRps {

    private String alias;
    private DTOImportacaoRps dados;
    /**
     * Starts empty. Entries keep the order of the add calls and are never deduplicated. Each add
     * method throws NullPointerException if setMensagens has stored null.
     */
    private List<WebDTOMessage> mensagens = new ArrayList<>();

    public DTOResultadoImportacaoRps() {
    }

    public void addErrorMessage(String mensagem) {
        mensagens.add(new WebDTOMessage("", mensagem, EnumConstStatusWebMessage.ERRO));
    }

    public void addSucessMessage(String mensagem) {
        mensagens.add(new WebDTOMessage("", mensagem, EnumConstStatusWebMessage.INFO));
    }

    public void addWarningMessage(String mensagem) {
        mensagens.add(new WebDTOMessage("", mensagem, EnumConstStatusWebMessage.WARNING));
    }
}
