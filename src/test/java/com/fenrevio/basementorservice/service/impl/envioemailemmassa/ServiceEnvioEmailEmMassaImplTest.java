/*
 * Sends mass e-mail through ServiceEnvioEmailEmMassaImpl to a GreenMail SMTP server started once
 * for the class. Each test builds a DTOEmail with email, which saves a mail server on GreenMail's
 * port and a model with an @NOME@ placeholder. It then calls enviarEmails and waits up to 30
 * seconds on the Future it returns. Both tests share the one server, so received messages are
 * filtered by a subject made unique with unico().
 */
package com.fenrevio.basementorservice.service.impl.envioemailemmassa;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.servidorEmail;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.email.EnumConstTipoEnvioDestinatario;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.email.DTOEmail;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Mass e-mail: an e-mail composed from a server and a model (with parameters in its text) is
 * sent asynchronously, one message per recipient, through the local SMTP server; a batch with an
 * invalid address is refused before anything is sent.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEnvioEmailEmMassaImplTest {

    static GreenMail smtp;

    @Autowired
    ServiceEnvioEmailEmMassaImpl service;

    @BeforeAll
    static void startSmtp() {
        // dynamicPort avoids a fixed port; email reads the chosen port back through
        // getSmtp().getPort().
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    /**
     * Each address in para becomes a recipient through novoDestinatario, and NOME maps to
     * "cliente", the value the model text must show after sending.
     */
    private DTOEmail email(String u, String... para) throws Exception {
        ServidorEmail srv = servidorEmail(smtp.getSmtp().getPort(), "mkt" + u + "@empresa.local");
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Novidades " + u);
        modelo.setModelo("Olá @NOME@, conheça as novidades.");
        save(modelo);
        DTOEmail in = new DTOEmail();
        in.setServidorEmailIdentificador(srv.getIdentificador());
        in.setModeloEmailIdentificador(modelo.getIdentificador());
        Map<String, Object> params = new HashMap<>();
        params.put("NOME", "cliente");
        List<DTOEmail.DTODestinatario> dest = Arrays.stream(para).map(service::novoDestinatario).toList();
        return service.novoEmail(in, dest, List.of(), params, null);
    }

    @Test
    void oneMessagePerRecipient() throws Exception {
        String u = unico();
        DTOEmail email = email(u, "a" + u + "@cliente.local", "b" + u + "@cliente.local");
        // ENVIAR_DESTINATARIO_SEPARADO is the mode under test, so the two addresses must arrive as
        // two messages.
        service.enviarEmails(List.of(email), null, 0, EnumConstTipoEnvioDestinatario.ENVIAR_DESTINATARIO_SEPARADO).get(30, TimeUnit.SECONDS);

        MimeMessage[] recebidas = Arrays.stream(smtp.getReceivedMessages()).filter(m -> {
            try {
                // getSubject throws a checked exception that the stream lambda cannot pass on, so
                // a message whose subject fails to read is dropped.
                return ("Novidades " + u).equals(m.getSubject());
            } catch (Exception e) {
                return false;
            }
        }).toArray(MimeMessage[]::new);
        assertEquals(2, recebidas.length);
        for (MimeMessage m : recebidas) {
            // In separate sending, each message names only its own recipient in TO.
            assertEquals(1, m.getRecipients(Message.RecipientType.TO).length);
            String texto = texto(m);
            // The model text "Olá @NOME@, conheça as novidades." with NOME = cliente must read
            // "Olá cliente, conheça as novidades."; the full text is shown if the check fails.
            assertTrue(texto.contains("Olá cliente, conheça as novidades."), texto);
        }
    }

    @Test
    void invalidAddressStopsTheWholeBatch() throws Exception {
        String u = unico();
        DTOEmail email = email(u, "ok" + u + "@cliente.local", "nao-e-email");
        ExecutionException ex = assertThrows(ExecutionException.class, () -> service.enviarEmails(List.of(email), null, 0,
                EnumConstTipoEnvioDestinatario.ENVIAR_DESTINATARIO_SEPARADO).get(30, TimeUnit.SECONDS));
        // The Future fails with ExecutionException, whose cause must be ExceptionValidacaoDados
        // with this error code; a cause of another type fails the cast.
        assertEquals("E.ERP.0964.007", ((ExceptionValidacaoDados) ex.getCause()).getErrorCode());
        // The 300 ms pause lets any message already handed to the server arrive before the check
        // that none with this subject got through, not even the one for the valid address.
        Thread.sleep(300);
        assertTrue(Arrays.stream(smtp.getReceivedMessages()).noneMatch(m -> {
            try {
                return ("Novidades " + u).equals(m.getSubject());
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** The decoded text of the message (its text parts, in order). */
    private static String texto(javax.mail.Part p) throws Exception {
        // A text part returns its content as is, a multipart is walked recursively with its pieces
        // joined in order, and any other part adds nothing.
        if (p.isMimeType("text/*")) {
            return String.valueOf(p.getContent());
        }
        StringBuilder sb = new StringBuilder();
        if (p.getContent() instanceof javax.mail.Multipart mp) {
            for (int i = 0; i < mp.getCount(); i++) {
                sb.append(texto(mp.getBodyPart(i)));
            }
        }
        return sb.toString();
    }
}
