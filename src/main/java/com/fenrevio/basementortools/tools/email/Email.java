package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementortools.model.net.ProxyNet;
import java.io.File;
import java.util.List;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Email {

    private List<Email.Anexo> anexos;
    private String corpoMensagem;
    private Set<Email.Destinatario> destinatarios;
    private List<Email.Anexo> anexosCorpoEmail;
    private String assunto;
    private String descricao;
    private Set<String> destinatariosStr;
    private ProxyNet proxy;
    private String remetente;
    private Email.ServidorEmail servidor;
    private Boolean ziparAnexos;

    public Email() {
    }

    public Email(boolean booleanValue) {
        // DRAFT-BODY
    }

    public void addAnexos(File file) {
        // DRAFT-BODY
    }

    public void addAnexos(File[] file) {
        // DRAFT-BODY
    }

    public void addAnexos(List<File> list) {
        // DRAFT-BODY
    }

    public void addDestinatarios(String texto) {
        // DRAFT-BODY
    }

    public void addDestinatarios(String[] texto) {
        // DRAFT-BODY
    }

    @Getter
    @Setter
    public static class Anexo {

        private File file;

        public Anexo(File file, String texto) {
            // DRAFT-BODY
        }

        public Anexo() {
        }
    }

    @Getter
    @Setter
    public static class Destinatario {

        private String destinatario;

        public Destinatario(String texto) {
            // DRAFT-BODY
        }

        public Destinatario(String texto, EnumConstRecipientType enumConstRecipientType) {
            // DRAFT-BODY
        }

        public Destinatario(String texto, Object objectValue) {
            // DRAFT-BODY
        }

        public Destinatario() {
        }
    }

    @Getter
    @Setter
    public static class ServidorEmail {

        private String email;
        private String emailCopia;
        private Login login;
        private String naoAutenticarEmail;
        private Integer portaEmail;
        private String senha;
        private String servidor;
        private String servidorImap;
        private String servidorPop;

        public ServidorEmail() {
        }

        public ServidorEmail(String texto, Object value, Object value2, String texto2, String texto3, Integer integer, Object value3, Login login, Object value4, Object value5, Object value6) {
            // DRAFT-BODY
        }

        public ServidorEmail(String texto, String texto2, String texto3, String texto4, String texto5, Integer integer, String texto6, Login login, String texto7, Short shortValue, String texto8) {
            // DRAFT-BODY
        }
    }
}
