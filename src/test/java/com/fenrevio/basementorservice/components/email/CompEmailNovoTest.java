/*
 * Tests CompEmailNovo and the older CompEmail against local servers. A GreenMail SMTP server on a
 * dynamic port is started once for the class and shared by the tests, and unico() tags subjects
 * and addresses so one test's mail can be told apart from another's. Two tests open raw sockets on
 * the loopback: a scripted SMTP server that offers STARTTLS with GreenMail's dummy key, and a
 * scripted SOCKS proxy that records the user name it is sent. The proxy test changes the JVM-wide
 * socksNonProxyHosts property and restores it in finally.
 */
package com.fenrevio.basementorservice.components.email;

import static com.fenrevio.basementorservice.FixturesGestao.cnpj;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.servidorEmail;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.model.Email;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * E-mail sending infrastructure: an e-mail built from a model whose dynamic text is filled
 * from an entity reaches every recipient through the SMTP server registered in ServidorEmail (a
 * local GreenMail server); missing server, model, recipients or a port the mailer does not
 * handle are refused, and so is a server whose certificate is not trusted; a proxy that asks for
 * a login gets the proxy's user.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompEmailNovoTest {

    /**
     * Shared by all tests of the class: started in startSmtp and stopped in stopSmtp.
     */
    static GreenMail smtp;

    @Autowired
    CompEmailNovo comp;

    @BeforeAll
    static void startSmtp() {
        // A dynamic port avoids a clash with anything already listening; tests read the chosen
        // port back through getSmtp().getPort().
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    @Test
    void modelMailIsFilledFromTheEntityAndSent() throws Exception {
        String u = unico();
        ServidorEmail srv = servidorEmail(smtp.getSmtp().getPort(), "erp" + u + "@empresa.local");
        ObjectObsDinamica obs = new ObjectObsDinamica();
        // The @field.nome@ placeholder is filled from the Pessoa's name, so for a person named
        // "Cliente " + u the body must read "Prezado Cliente u, seu cadastro foi atualizado."
        obs.setObservacao("Prezado @field.nome@, seu cadastro foi atualizado.");
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Cadastro " + u);
        modelo.setDescricao("Aviso de cadastro");
        modelo.setObjectObsDinamica(obs);
        Pessoa p = pessoa("Cliente " + u, cnpj());

        // Two addresses in one string separated by "; " give two deliveries.
        comp.newEmailAndSend(p, srv, modelo, "a" + u + "@cliente.local; b" + u + "@cliente.local");

        // Waits up to 15 seconds for two messages; the shared server may hold other tests' mail,
        // so the result is filtered by subject below.
        assertTrue(smtp.waitForIncomingEmail(15000, 2));
        MimeMessage[] recebidas = Arrays.stream(smtp.getReceivedMessages())
                .filter(m -> { try { return ("Cadastro " + u).equals(m.getSubject()); } catch (Exception e) { return false; } })
                .toArray(MimeMessage[]::new);
        // Two copies of the same message, one for each recipient's delivery.
        assertEquals(2, recebidas.length);
        // Both addresses appear in the TO header of a single message.
        Set<String> para = Arrays.stream(recebidas[0].getRecipients(Message.RecipientType.TO)).map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of("a" + u + "@cliente.local", "b" + u + "@cliente.local"), para);
        assertEquals("erp" + u + "@empresa.local", recebidas[0].getFrom()[0].toString());
        assertTrue(GreenMailUtil.getBody(recebidas[0]).contains("Prezado Cliente " + u + ", seu cadastro foi atualizado."));
    }

    @Test
    void refusedWithoutServerModelRecipientsOrWithAnUnknownPort() {
        ServidorEmail srv = new ServidorEmail();
        srv.setServidor("127.0.0.1");
        srv.setPortaEmail(2525);
        srv.setEmail("erp@empresa.local");
        // Each call below is refused with its own error code: no server, no model, a model without
        // dynamic text, and a missing entity with empty recipients.
        assertEquals("01-02-00732", assertThrows(ExceptionInvalidData.class,
                () -> comp.newEmail(null, "assunto", "descricao", "corpo")).getErrorCode());
        assertEquals("01-02-00731", assertThrows(ExceptionInvalidData.class,
                () -> comp.newEmail(null, srv)).getErrorCode());
        // The model text is set through setModelo but no ObjectObsDinamica is attached, which
        // newEmail refuses.
        ModeloEmail semTexto = new ModeloEmail();
        semTexto.setModelo("Olá @field.nome@");
        assertEquals("E.ERP.0132.002", assertThrows(ExceptionInvalidData.class,
                () -> comp.newEmail(semTexto, srv)).getErrorCode());
        assertEquals("E.ERP.0748.001", assertThrows(ExceptionObjectNotFound.class,
                () -> comp.newEmail(semTexto, srv, null, null, "")).getErrorCode());

        // The older mailer knows only the ports 25, 465 and 587.
        Email antigo = new Email();
        // The server's port is 2525, outside the ports the older mailer knows, so sendEmail fails.
        antigo.setServidor(srv);
        antigo.setAssunto("x");
        antigo.setCorpoMensagem("x");
        antigo.addDestinatarios("c@cliente.local");
        assertEquals("E.EXC.EMAIL.002", assertThrows(ExceptionEmail.class, () -> CompEmail.sendEmail(antigo)).getErrorCode());
        // separateEmails splits on ";" and returns the addresses as a set.
        assertEquals(Set.of("a@x.local", "b@y.local"), CompEmail.separateEmails("a@x.local;b@y.local"));
    }

    /**
     * The older mailer on port 587: a server whose certificate no trusted authority signed gets no
     * TLS session after STARTTLS, so neither the login nor the mail reach it.
     */
    @Test
    void olderMailerRefusesAnUntrustedServerCertificate() throws Exception {
        // A server-side TLS context built from GreenMail's dummy keystore, a certificate no
        // trusted authority signed; the server needs no trust managers.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(new DummySSLServerSocketFactory().getKeyStore(), "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        AtomicBoolean sessaoTls = new AtomicBoolean();
        // Binds the fixed port 587 on the loopback, since the older mailer accepts only its known
        // ports, so the test needs that port free.
        try (ServerSocket servidor = new ServerSocket(587, 1, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                try (Socket s = servidor.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.US_ASCII);
                    // Scripted SMTP exchange: greet, read EHLO, offer STARTTLS, read the STARTTLS
                    // command, answer ready, then wrap the same socket in server-mode TLS.
                    out.write("220 teste ESMTP\r\n");
                    out.flush();
                    in.readLine();
                    out.write("250-teste\r\n250 STARTTLS\r\n");
                    out.flush();
                    in.readLine();
                    out.write("220 pronto\r\n");
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), false);
                    ssl.setUseClientMode(false);
                    // The handshake throws if the client rejects the certificate, which leaves
                    // sessaoTls false.
                    ssl.startHandshake();
                    // Reached only when the handshake completed, which would mean the client
                    // accepted the untrusted certificate.
                    sessaoTls.set(true);
                    ssl.close();
                } catch (IOException ex) {
                    // the client ended the connection
                }
            });
            t.start();
            ServidorEmail srv = new ServidorEmail();
            srv.setServidor("127.0.0.1");
            srv.setPortaEmail(587);
            srv.setEmail("erp@empresa.local");
            srv.setSenha("segredo");
            Email email = new Email();
            email.setServidor(srv);
            email.setAssunto("x");
            email.setCorpoMensagem("x");
            email.addDestinatarios("c@cliente.local");
            // The send fails before the login or the mail reach the server.
            assertThrows(ExceptionEmail.class, () -> CompEmail.sendEmail(email));
            // The join is bounded so the test cannot hang, and it lets the server thread finish
            // before sessaoTls is read.
            t.join(15000);
        }
        assertFalse(sessaoTls.get());
    }

    /**
     * The older mailer through a SOCKS proxy that asks for a login: it logs in with the proxy's
     * user.
     */
    @Test
    void olderMailerLogsInToTheProxyWithItsUser() throws Exception {
        // Holds the user name the proxy thread reads, for the assertion after the thread has
        // ended.
        AtomicReference<String> login = new AtomicReference<>();
        // The old value is kept so the finally block can restore or clear it, since the property
        // is JVM-wide.
        String semProxy = System.getProperty("socksNonProxyHosts");
        // the mail server of the test is on this machine, which the proxy would otherwise skip
        System.setProperty("socksNonProxyHosts", "");
        // Port 0 lets the system choose a free port, read back through getLocalPort for the proxy
        // settings.
        try (ServerSocket socks = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                try (Socket s = socks.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // Reads the greeting's version byte and its length-prefixed list of methods,
                    // answers with the two bytes below, then reads one byte and the
                    // length-prefixed user name.
                    in.read();
                    in.readNBytes(in.read());
                    s.getOutputStream().write(new byte[]{5, 2});
                    s.getOutputStream().flush();
                    in.read();
                    login.set(new String(in.readNBytes(in.read()), StandardCharsets.US_ASCII));
                } catch (IOException ex) {
                    // the client ended the connection
                }
            });
            t.start();
            Proxy proxy = new Proxy();
            proxy.setTipoProxy(1);
            proxy.setHost("127.0.0.1");
            proxy.setPort(socks.getLocalPort());
            // Set to 1 so the mailer sends the proxy's user and password when the proxy asks for a
            // login.
            proxy.setRequerAutenticacao(1);
            proxy.setUsuario("operador");
            proxy.setSenha("segredo");
            ServidorEmail srv = new ServidorEmail();
            srv.setServidor("127.0.0.1");
            srv.setPortaEmail(587);
            srv.setEmail("erp@empresa.local");
            srv.setSenha("senha");
            Email email = new Email();
            email.setServidor(srv);
            email.setProxy(proxy);
            email.setAssunto("x");
            email.setCorpoMensagem("x");
            email.addDestinatarios("c@cliente.local");
            // The proxy thread stops after reading the user, so the send fails; only the captured
            // login matters.
            assertThrows(ExceptionEmail.class, () -> CompEmail.sendEmail(email));
            t.join(15000);
        } finally {
            // The property is cleared if it was unset before, otherwise given back its old value.
            if (semProxy == null) {
                System.clearProperty("socksNonProxyHosts");
            } else {
                System.setProperty("socksNonProxyHosts", semProxy);
            }
        }
        // The proxy got the proxy's user, not the mail server's address.
        assertEquals("operador", login.get());
    }
}
