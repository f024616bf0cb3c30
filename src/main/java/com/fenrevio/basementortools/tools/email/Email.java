package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementortools.model.net.ProxyNet;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * An e-mail to send with {@link ToolSendEmail}: subject, body, sender, recipients, attachments and
 * the SMTP server (with the company proxy) it goes through.
 */
@Getter
@Setter
public class Email {

    private String assunto;
    private String descricao;
    private String corpoMensagem;
    private String remetente;
    /**
     * The body is HTML (it is also sent as HTML when it holds HTML tags).
     */
    private boolean html;
    private List<Anexo> anexos = new ArrayList<>();
    /**
     * Files shown inside an HTML body, referenced there as "cid:" + the file name.
     */
    private List<Anexo> anexosCorpoEmail = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    @Getter(AccessLevel.NONE)
    private HashSet<Destinatario> destinatarios = new LinkedHashSet<>();
    private Set<String> destinatariosStr = new LinkedHashSet<>();
    private ProxyNet proxy;
    private ServidorEmail servidor;
    /**
     * The attachments go in one ZIP file.
     */
    private Boolean ziparAnexos;

    public Email() {
        this(true);
    }

    /**
     * An e-mail whose body is HTML or plain text.
     */
    public Email(boolean html) {
        this.html = html;
    }

    /**
     * All the recipients: the Destinatario items, then the addresses given as text (main
     * recipients), equal ones once. A copy: changing it changes nothing. The callers ask it whether
     * there is anyone to send to, whichever way the addresses were given.
     */
    public HashSet<Destinatario> getDestinatarios() {
        HashSet<Destinatario> all = new LinkedHashSet<>(destinatarios);
        for (String s : destinatariosStr) {
            if (s != null && !s.trim().isEmpty()) {
                all.add(new Destinatario(s.trim()));
            }
        }
        return all;
    }

    /**
     * Sets the recipients: Destinatario items as they are, texts as main recipients.
     */
    public void setDestinatarios(Collection<?> values) {
        this.destinatarios = new LinkedHashSet<>();
        if (values != null) {
            for (Object v : values) {
                if (v instanceof Destinatario) {
                    destinatarios.add((Destinatario) v);
                } else if (v != null) {
                    destinatarios.add(new Destinatario(v.toString()));
                }
            }
        }
    }

    /**
     * Attaches the file.
     */
    public void addAnexos(File file) {
        if (file != null) {
            anexos.add(new Anexo(file, file.getName()));
        }
    }

    /**
     * Attaches the files.
     */
    public void addAnexos(File[] files) {
        if (files != null) {
            for (File f : files) {
                addAnexos(f);
            }
        }
    }

    /**
     * Attaches the files.
     */
    public void addAnexos(List<File> files) {
        if (files != null) {
            for (File f : files) {
                addAnexos(f);
            }
        }
    }

    /**
     * Adds main recipients; the text may hold several addresses separated by ';' or ','.
     */
    public void addDestinatarios(String emails) {
        if (emails == null) {
            return;
        }
        for (String e : emails.split("[;,]")) {
            if (!e.trim().isEmpty()) {
                destinatariosStr.add(e.trim());
            }
        }
    }

    /**
     * Adds main recipients.
     */
    public void addDestinatarios(String[] emails) {
        if (emails != null) {
            for (String e : emails) {
                addDestinatarios(e);
            }
        }
    }

    /**
     * A file sent with the e-mail, under the name given.
     */
    @Getter
    @Setter
    public static class Anexo {

        private File file;
        private String fileName;

        public Anexo() {
        }

        public Anexo(File file, String fileName) {
            this.file = file;
            this.fileName = fileName == null && file != null ? file.getName() : fileName;
        }
    }

    /**
     * A recipient and how it receives the e-mail (TO when no type is given).
     */
    @Getter
    @Setter
    public static class Destinatario {

        private String destinatario;
        private EnumConstRecipientType tipo = EnumConstRecipientType.TO;

        public Destinatario() {
        }

        public Destinatario(String destinatario) {
            this(destinatario, EnumConstRecipientType.TO);
        }

        public Destinatario(String destinatario, EnumConstRecipientType tipo) {
            this.destinatario = destinatario;
            this.tipo = tipo == null ? EnumConstRecipientType.TO : tipo;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Destinatario)) {
                return false;
            }
            Destinatario d = (Destinatario) o;
            return Objects.equals(destinatario == null ? null : destinatario.trim().toLowerCase(), d.destinatario == null ? null : d.destinatario.trim().toLowerCase())
                    && tipo == d.tipo;
        }

        @Override
        public int hashCode() {
            return Objects.hash(destinatario == null ? null : destinatario.trim().toLowerCase(), tipo);
        }
    }

    /**
     * The SMTP server and the account the e-mail is sent with.
     */
    @Getter
    @Setter
    public static class ServidorEmail {

        /**
         * SMTP host.
         */
        private String servidor;
        private String servidorImap;
        private String servidorPop;
        /**
         * Address (and login) of the account.
         */
        private String email;
        /**
         * Address that gets a blind copy of every e-mail sent.
         */
        private String emailCopia;
        private String senha;
        private Integer portaEmail;
        /**
         * Affirmative ("S", "1", "true") when the server takes e-mails without login.
         */
        private String naoAutenticarEmail;
        private Login login;
        /**
         * JavaMail properties of the server, "key=value" separated by ';' or line breaks, which
         * win over the ones this tool sets.
         */
        private String serverProperties;
        /**
         * Affirmative (1) to also keep each message sent as an .eml file in the temporary folder.
         */
        private Short gerarArquivoExtensaoEml;
        /**
         * Affirmative ("S", "1", "true") to log the SMTP conversation.
         */
        private String debugServer;

        public ServidorEmail() {
        }

        public ServidorEmail(String servidor, String servidorImap, String servidorPop, String email, String senha,
                             Integer portaEmail, String naoAutenticarEmail, Login login, String serverProperties,
                             Short gerarArquivoExtensaoEml, String debugServer) {
            this.servidor = servidor;
            this.servidorImap = servidorImap;
            this.servidorPop = servidorPop;
            this.email = email;
            this.senha = senha;
            this.portaEmail = portaEmail;
            this.naoAutenticarEmail = naoAutenticarEmail;
            this.login = login;
            this.serverProperties = serverProperties;
            this.gerarArquivoExtensaoEml = gerarArquivoExtensaoEml;
            this.debugServer = debugServer;
        }
    }
}
