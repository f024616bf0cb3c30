/*
 * Holds an e-mail to send: sender, a recipient set, subject and body or a
 * modeloEmailIdentificador, attachments, params and the rows in dataResultBI, a proxy and a
 * server. The server appears both as a DTOServidorEmail object and as a Long identificador; this
 * class does not choose between them. Every field starts null except ziparAnexos, a primitive
 * boolean that defaults to false and whose Lombok getter is isZiparAnexos.
 */
package com.fenrevio.touchvomodel.vo.email;

import com.fenrevio.basementortools.model.net.ProxyNet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * An e-mail to send: sender, recipients, subject and body (from a template), attachments and the
 * server that sends it.
 */
@Getter
@Setter
public class DTOEmail {

    private List<DTOEmail.DTOAnexo> anexos;
    private List<DTOEmail.DTOAnexo> anexosCorpoEmail;
    private String assunto;
    private String corpoMensagem;
    private List<Map<String, Object>> dataResultBI;
    private String descricao;
    /**
     * DTODestinatario compares by both of its fields. A hash-based set therefore keeps one entry
     * for the same address with the same tipoDestinatario, but two entries for the same address
     * with different tipo values. Change a recipient's fields only before adding it to the set.
     */
    private Set<DTODestinatario> destinatarios;
    private Long modeloEmailIdentificador;
    private Map<String, Object> params;
    private ProxyNet proxy;
    private String remetente;
    private DTOEmail.DTOServidorEmail servidor;
    private Long servidorEmailIdentificador;
    private boolean ziparAnexos;

    public DTOEmail() {
    }

    @Getter
    @Setter
    public static class DTOAnexo {

        private String chave;
        private String fileName;
        private String dataRegistro;
        private String fileExtension;
        private String filePath;

        public DTOAnexo() {
        }
    }

    /**
     * A recipient: the address and the recipient type (to, copy, blind copy). Equal recipients
     * are the same recipient.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    public static class DTODestinatario {

        private String destinatario;
        private Short tipoDestinatario;
    }

    @Getter
    @Setter
    public static class DTOServidorEmail {

        private String servidor;
        private String servidorImap;
        private String servidorPop;
        private String email;
        private String emailCopia;
        private String senha;
        private Integer portaEmail;
        private String naoAutenticarEmail;
        private Long loginIdentificador;
        private String serverProperties;
        private Short gerarArquivoExtensaoEml;
        private String debugServer;
    }
}
