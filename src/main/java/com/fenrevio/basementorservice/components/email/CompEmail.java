/*
 * Sends email over SMTP with JavaMail, either on the caller's thread or on a new background
 * thread, optionally through a SOCKS proxy, and can record a log entry after a successful send. A
 * public sendEmail call swaps the JVM-wide default SSLContext, then passes the message to
 * enviarEmail, which picks the direct or proxied path. Both paths end in sendEmailSemProxy, which
 * builds the session from the server's port, assembles the HTML body, attachments (optionally
 * zipped) and inline images, and sends them. Afterwards it deletes the temporary files it created.
 * The default SSLContext and the SOCKS system properties are process-wide state, so each send
 * changes them and restores them in finally blocks.
 */
package com.fenrevio.basementorservice.components.email;

import com.fenrevio.basementor.model.vo.LogEmail;
import com.fenrevio.basementor.model.vo.ModeloEmailImagens;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.EnumExcepEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.model.Email;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogEmail;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

public class CompEmail {

    private static final Logger logger = Logger.getLogger(CompEmail.class);

    /**
     * Envia email em Thread
     *
     * @param email
     */
    public static void sendEmailThread(final Email email) {
        // Fire-and-forget: the caller gets no result, and an ExceptionEmail raised on the new
        // thread is only logged.
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    sendEmail(email);
                } catch (ExceptionEmail e) {
                    logger.error(e.getClass(), e);
                }
            }
        };
        t.start();
    }

    /**
     * Envia email em Thread
     *
     * @param email
     */
    public static void sendEmailThread(final List<Email> email) {
        // Same as the single-message variant, but the whole list goes through one thread, so the
        // messages are sent one after another.
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    sendEmail(email);
                } catch (ExceptionEmail e) {
                    logger.error(e.getClass(), e);
                }
            }
        };
        t.start();
    }

    /**
     * envia uma lista de emails
     *
     * @param email
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail
     */
    public static void sendEmail(List<Email> email) throws ExceptionEmail {
        // Stops at the first failing message: the ExceptionEmail propagates, and later entries in
        // the list are not sent.
        for (Email em : email) {
            sendEmail(em);
        }
    }

    /**
     * Envia um email sem gerar log de envio
     *
     * @param email
     * @return
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail
     */
    public static synchronized boolean sendEmail(Email email) throws ExceptionEmail {
        // Synchronized on the class because it replaces the process-wide default SSLContext. Two
        // overlapping calls through these methods would otherwise restore each other's context in
        // the wrong order.
        try {
            // The current default is captured first so the finally block can put it back whatever
            // happens during the send.
            SSLContext defaultContext = SSLContext.getDefault();
            try {
                // A NoSuchAlgorithmException thrown here is a GeneralSecurityException, so the
                // inner catch handles it. The outer catch only sees failures from getDefault.
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(new KeyManager[0], new TrustManager[]{new DefaultEmailTrustManager()}, new SecureRandom());
                SSLContext.setDefault(ctx);
                enviarEmail(email);
            } catch (GeneralSecurityException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (ExceptionIO ex) {
                logger.error(ex.getMessage(),ex);
                throw new ExceptionEmail(ex);
            } catch (AddressException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (MessagingException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } finally {
                // Runs on success and on every failure path, so later TLS users in the JVM get the
                // original default context back.
                SSLContext.setDefault(defaultContext);
            }
            // The result is true whenever no exception escapes, including when enviarEmail returns
            // early for a null email.
            return true;
        } catch (NoSuchAlgorithmException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionEmail(ex, ex.getMessage());
        }
    }

    /**
     * Envia Email e gera log da mensagem.
     *
     * @param email
     * @param usuario
     * @param assunto
     * @return
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail
     */
    public static synchronized boolean sendEmail(Email email, Usuario usuario, String assunto) throws ExceptionEmail {
        // Same SSLContext swap and error mapping as sendEmail(Email), with a log entry added after
        // the message is sent.
        try {
            SSLContext defaultContext = SSLContext.getDefault();
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(new KeyManager[0], new TrustManager[]{new DefaultEmailTrustManager()}, new SecureRandom());
                SSLContext.setDefault(ctx);
                enviarEmail(email);
                // Runs only after enviarEmail returns normally, so a failed send writes no log.
                gerarLogEmail(email, usuario, assunto);
            } catch (GeneralSecurityException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (ExceptionIO ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (AddressException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (MessagingException ex) {
                logger.error(ex.getMessage(), ex);
                throw new ExceptionEmail(ex, ex.getMessage());
            } finally {
                SSLContext.setDefault(defaultContext);
            }
            return true;
        } catch (NoSuchAlgorithmException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionEmail(ex, ex.getMessage());
        }
    }


    /*Envia com ou sem proxy, conforme o tipo de proxy*/
    private static void enviarEmail(Email email) throws AddressException, MessagingException, GeneralSecurityException, ExceptionEmail, ExceptionIO {

        // A null email is a silent no-op rather than an error.
        if (email == null) {
            return;
        }
        Proxy proxy = email.getProxy();
        // A proxy whose type is 0 is treated like having no proxy at all.
        if ((proxy == null) || proxy.getTipoProxy() == 0) {
            sendEmailSemProxy(email);
        } else {
            sendEmailComProxy(email);
        }
    }

    /**
     * Packs every attachment into one temporary .zip and returns a new one-element list. For
     * example, three files become a list holding only the zip. Because it is a new list,
     * apagarTemporarios can tell it apart from the caller's list by identity.
     */
    private static List<File> zipar(List<File> anexos) throws ExceptionIO {
        try {
            if (anexos == null || anexos.isEmpty()) {
                return anexos;
            }
            // The temp file name gets a random part from createTempFile, so concurrent sends do
            // not collide on the zip name.
            File zip = File.createTempFile("anexoemail", ".zip");
            File[] arquivos = new File[anexos.size()];
            for (int i = 0; i < anexos.size(); i++) {
                arquivos[i] = anexos.get(i);
            }
            ToolZipUtils.compress(zip, arquivos);
            List<File> ret = new ArrayList<>();
            ret.add(zip);
            return ret;
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Also serves as the last step of the proxied path: the SOCKS settings are already in the
     * system properties when this runs, so the sockets JavaMail opens pick them up.
     */
    private static void sendEmailSemProxy(Email e) throws ExceptionEmail, MessagingException, GeneralSecurityException, ExceptionIO {
        try {
            // Throws ExceptionEmail for any port other than 25, 465 or 587, before any message
            // content is built.
            Session session = getSession(e);
            Message message = new MimeMessage(session);

            message.setSubject(e.getAssunto());
            message.setFrom(new InternetAddress(e.getServidor().getEmail()));
            if (e.getRecipientType() == Message.RecipientType.BCC) {
                message.setRecipients(e.getRecipientType(), getAddress(e.getDestinatarios()));
            } else {
                message.setRecipients(e.getRecipientType(), getAddress(e.getDestinatarios()));
            }

            //Praparar corpo do E-Mail
            MimeBodyPart mbp1 = new MimeBodyPart();
            // setContent on the next line replaces this text, so the part carries only the HTML
            // body.
            mbp1.setText("Esta mensagem contém anexos e texto html, onde seu email nao suporta");
            mbp1.setContent(e.getCorpoMensagem(), "text/html");
            // A "related" multipart lets the HTML refer to the inline image parts by Content-ID.
            Multipart multipart = new javax.mail.internet.MimeMultipart("related");
            multipart.addBodyPart(mbp1);

            //Prepara anexos
            List<File> anexos = getAnexos(e.getAnexos(), e.getServidor().getZiparEmails());
            // When zipping is enabled, this loop sees a single zip file instead of the original
            // files.
            for (Object o : anexos) {
                File f = (File) o;
                MimeBodyPart mbp2 = new MimeBodyPart();
                FileDataSource fds = new javax.activation.FileDataSource(f);
                mbp2.setDataHandler(new DataHandler(fds));
                mbp2.setFileName(fds.getName());
                multipart.addBodyPart(mbp2);
            }

            //Prepara Imagens para e-mail
            Iterable<File> embutidos = getEmbebbedAttachments(e);
            // Files that no longer exist on disk are skipped rather than failing the send.
            for (File f : embutidos) {
                if (f.exists()) {
                    MimeBodyPart imagePart = new MimeBodyPart();
                    imagePart.attachFile(f);
                    // The Content-ID is the file name in angle brackets, so an image file named
                    // logo.png is referenced from the HTML as cid:logo.png.
                    imagePart.setContentID("<" + f.getName() + ">");
                    imagePart.setDisposition(MimeBodyPart.INLINE);
                    multipart.addBodyPart(imagePart);
                }
            }


            message.setContent(multipart);
            // connect() takes no arguments, so host, port and credentials come from the session
            // properties and its Authenticator.
            Transport trnsport = session.getTransport("smtp");
            try {
                trnsport.connect();
                message.saveChanges();
                trnsport.sendMessage(message, message.getAllRecipients());
            } finally {
                // Temporary files are removed before the transport closes, and this also happens
                // when connect or send throws.
                apagarTemporarios(e, anexos, embutidos);
                trnsport.close();
            }

            System.out.println("Email enviado!!!");
        } catch (IOException ex) {
            // IOException from writing the image files or attaching a file is wrapped so callers
            // see ExceptionIO.
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Builds a new Session per send from the server settings on the Email. The server's own
     * address and password become the SMTP login credentials.
     */
    private static Session getSession(Email e) throws GeneralSecurityException, ExceptionEmail {
        Properties props = new Properties();
        Integer porta = e.getServidor().getPortaEmail();
        String servidor = e.getServidor().getServidor();
        final String senha = e.getServidor().getSenha();
        final String email = e.getServidor().getEmail();
        // The port alone selects the connection mode: 587 uses STARTTLS, 465 uses an SSL socket,
        // and 25 uses plain settings. A null port or any other value, such as 2525, is rejected.
        if ((porta != null) && (porta == 587)) {
            setarConfiguracoes587(props, servidor);
        } else if ((porta != null) && (porta == 465)) {
            setarConfiguracoes465(props, servidor);
        } else if ((porta != null) && (porta == 25)) {
            setarConfiguracoes25(props, servidor);
        } else {
            throw new ExceptionEmail(EnumExcepEmail.PORTA_EMAIL_INVALIDA);
        }
        // Set for every port, so the server's certificate name is checked against the host
        // whenever TLS is used.
        props.setProperty("mail.smtp.ssl.checkserveridentity", "true");
        return javax.mail.Session.getInstance(props,
                new javax.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(email, senha);
                    }
                });
    }

    /**
     * Port 465 opens the connection directly over SSL through SSLSocketFactory. That factory uses
     * the default SSLContext, which is the one set in sendEmail during this call.
     */
    private static void setarConfiguracoes465(Properties props, String servidor) throws GeneralSecurityException {
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.socketFactory.port", "465");
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.host", servidor);
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.starttls.enable", "true");
    }

    /**
     * Only protocol, host and port are set here. Without mail.smtp.auth, JavaMail does not log in
     * on this port, even though getSession supplies an Authenticator.
     */
    private static void setarConfiguracoes25(Properties props, String servidor) throws GeneralSecurityException {
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", servidor);
        props.setProperty("mail.smtp.port", "25");
    }

    /**
     * The order of the array follows the HashSet's iteration order, not the order in which the
     * addresses were entered.
     */
    private static Address[] getAddress(HashSet<String> destinatarios) throws AddressException, ExceptionEmail {
        InternetAddress[] enderecos = new InternetAddress[destinatarios.size()];
        int i = 0;
        for (String s : destinatarios) {
            try {
                enderecos[i] = new InternetAddress(s);
                i++;
            } catch (javax.mail.internet.AddressException ex) {
                // One malformed address aborts the whole message; no recipient is skipped.
                throw new ExceptionEmail(ex, ex.getMessage());
            }
        }
        return enderecos;
    }

    /**
     * Points the JVM at the SOCKS proxy through system properties for the length of one send, then
     * restores the earlier values. The callers' synchronized methods serialize this for sends made
     * through this class.
     */
    private static void sendEmailComProxy(Email email) throws MessagingException, GeneralSecurityException, ExceptionEmail, ExceptionIO {
        String hostAnterior = System.getProperty("socksProxyHost");
        String portaAnterior = System.getProperty("socksProxyPort");
        String usuarioAnterior = System.getProperty("java.net.socks.username");
        String senhaAnterior = System.getProperty("java.net.socks.password");
        java.net.Authenticator autenticadorAnterior = java.net.Authenticator.getDefault();
        System.setProperty("socksProxyHost", email.getProxy().getHost());
        System.setProperty("socksProxyPort", String.valueOf(email.getProxy().getPort()));
        // Authentication is on only when the flag is exactly 1; null or any other value sends
        // without proxy credentials.
        boolean autenticar = (email.getProxy().getRequerAutenticacao() != null) && (email.getProxy().getRequerAutenticacao() == 1);
        if (autenticar) {
            final String socksProxyUserName = email.getProxy().getUsuario();
            final String socksProxyPassword = email.getProxy().getSenha();
            java.net.Authenticator authenticator = new java.net.Authenticator() {
                @Override
                protected java.net.PasswordAuthentication getPasswordAuthentication() {
                    return new java.net.PasswordAuthentication(socksProxyUserName, socksProxyPassword.toCharArray());
                }
            };
            System.setProperty("java.net.socks.username", socksProxyUserName);
            System.setProperty("java.net.socks.password", socksProxyPassword);
            // The default java.net Authenticator is replaced as well, and it is restored in the
            // finally block only when it was replaced here.
            java.net.Authenticator.setDefault(authenticator);
        }
        try {
            sendEmailSemProxy(email);
        } finally {
            // Each property is restored whether or not the send throws.
            restaurarPropriedade("socksProxyHost", hostAnterior);
            restaurarPropriedade("socksProxyPort", portaAnterior);
            restaurarPropriedade("java.net.socks.username", usuarioAnterior);
            restaurarPropriedade("java.net.socks.password", senhaAnterior);
            if (autenticar) {
                java.net.Authenticator.setDefault(autenticadorAnterior);
            }
        }
    }

    /**
     * System.setProperty rejects a null value, so a property that was absent before is cleared
     * instead.
     */
    private static void restaurarPropriedade(String chave, String valor) {
        if (valor == null) {
            System.clearProperty(chave);
        } else {
            System.setProperty(chave, valor);
        }
    }

    /**
     * Deletes only files this class created: the zip and the images written from the template.
     * Files supplied by the caller are kept. The results of delete are not checked.
     */
    private static void apagarTemporarios(Email e, List<File> anexos, Iterable<File> embutidos) {
        // Compared by identity: getAnexos returns the caller's own list unchanged when not
        // zipping, so those files are kept. A zip list, or the new empty list made for null
        // attachments, is a different object.
        if (anexos != e.getAnexos()) {
            for (File f : anexos) {
                f.delete();
            }
        }
        for (File f : embutidos) {
            // Files that came from getAnexosCorpoEmail belong to the caller and are kept. Only the
            // image files written by getEmbebbedAttachments are deleted.
            if ((e.getAnexosCorpoEmail() == null) || !e.getAnexosCorpoEmail().contains(f)) {
                f.delete();
            }
        }
    }

    /**
     * A null zipar flag or 0 sends the original files; any other value sends them as a single zip.
     */
    private static List<File> getAnexos(List<File> anexos, Short zipar) throws ExceptionIO {
        if (anexos == null) {
            return new ArrayList<>();
        }
        if ((zipar == null) || zipar == 0) {
            return anexos;
        } else {
            return zipar(anexos);
        }
    }

    private static void setarConfiguracoes587(Properties props, String servidor) {
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", servidor);
        props.put("mail.smtp.port", "587");
    }

    /**
     * Stores the user, the given subject text and the current date. Any exception, including one
     * from looking up the Spring bean, is only logged, so a logging failure never fails the send.
     */
    private static void gerarLogEmail(Email email, Usuario usuario, String observacao) {
        try {
            ServiceLogEmail service = ConfApplicationContext.getBean(ServiceLogEmail.class);
            LogEmail l = new LogEmail();
            l.setUsuario(usuario);
            l.setAssunto(observacao);
            l.setDataCadastro(new Date());
            service.saveOrUpdate(l);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * Writes each template image's bytes to the temp directory under its description, then appends
     * the caller's inline files. Two images with the same description write to the same path, and
     * the later one overwrites the earlier.
     */
    private static Iterable<File> getEmbebbedAttachments(Email e) throws IOException {
        List<File> attac = new ArrayList<>();
        if ((e.getModeloEmail() != null) && (e.getModeloEmail().getModeloEmailImagens() != null)) {
            for (ModeloEmailImagens m : e.getModeloEmail().getModeloEmailImagens()) {
                String tmp = ToolFile.getTMPDir();
                File f = new File(tmp + File.separator + m.getDescricao());
                FileOutputStream fout = new FileOutputStream(f);
                fout.write(m.getDataImagem());
                fout.flush();
                fout.close();
                attac.add(f);
            }
        }
        if (e.getAnexosCorpoEmail() != null) {
            attac.addAll(e.getAnexosCorpoEmail());
        }
        return attac;
    }

    /**
     * Splits a semicolon-separated list into a set, so duplicates collapse. For example,
     * "a@x;b@y;a@x" gives {a@x, b@y}. If no tokens are found, as with ";", the whole input string
     * is added as the only entry.
     */
    public static HashSet<String> separateEmails(String email) {
        StringTokenizer tokens = new StringTokenizer(email, ";", false);
        HashSet<String> ret = new HashSet<>();
        while (tokens.hasMoreTokens()) {
            ret.add(tokens.nextToken());
        }
        if (ret.isEmpty()){
            ret.add(email);
        }
        return ret;
    }

}
