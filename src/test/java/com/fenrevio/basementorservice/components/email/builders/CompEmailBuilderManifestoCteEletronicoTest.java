/*
 * Tests CompEmailBuilderManifestoCteEletronico on in-memory objects. The manifest holds one CT-e
 * whose taker's Complemento has one active and one inactive address, and the billing options
 * switch the copy address on, the taker flag on for authorization and off for cancellation. Mail
 * goes to a GreenMail SMTP server started once for the class, and recebidas counts messages by
 * subject in each address's inbox, so the unico suffix keeps counts apart between runs.
 */
package com.fenrevio.basementorservice.components.email.builders;

import static com.fenrevio.basementorservice.FixturesGestao.servidorEmail;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.ManifestoCteCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementor.model.vo.OpcoesRelacManifestoCte;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * MDF-e e-mail on authorisation and cancellation: the manifest's e-mail goes (local GreenMail
 * SMTP server) to the copy address and to the active MDF-e addresses of the CT-e takers the
 * billing options choose; the cancellation follows its own flags; a
 * missing manifest is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompEmailBuilderManifestoCteEletronicoTest {

    static GreenMail smtp;

    @Autowired
    CompEmailBuilderManifestoCteEletronico builder;

    @BeforeAll
    static void startSmtp() {
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    /**
     * Links the address to the Complemento both ways; the MDF-e flag is always 1, so only ativo
     * differs between the addresses made here.
     */
    private static EmailPessoa email(Complemento c, String endereco, short ativo) {
        EmailPessoa e = new EmailPessoa();
        e.setEmail(endereco);
        e.setAtivo(ativo);
        e.setEnviarDadosMdfe((short) 1);
        e.setComplemento(c);
        c.getEmails().add(e);
        return e;
    }

    /** Messages of the subject in the mailbox of the address (BCC recipients get theirs too). */
    private static int recebidas(String endereco, String assunto) throws Exception {
        // A null user means GreenMail never created a mailbox for the address, so no mail ever
        // reached it and the count is 0.
        com.icegreen.greenmail.user.GreenMailUser user = smtp.getUserManager().getUserByEmail(endereco);
        if (user == null) {
            return 0;
        }
        int n = 0;
        for (com.icegreen.greenmail.store.StoredMessage m : smtp.getManagers().getImapHostManager().getInbox(user).getMessages()) {
            if (assunto.equals(m.getMimeMessage().getSubject())) {
                n++;
            }
        }
        return n;
    }

    @Test
    void emailDoManifestoVaiParaCopiaETomadores() throws Exception {
        String u = unico();
        ServidorEmail srv = servidorEmail(smtp.getSmtp().getPort(), "mdfe" + u + "@transportadora.local");
        Complemento comp = new Complemento();
        email(comp, "fiscal@tomador" + u + ".local", (short) 1);
        // Inactive address: it must receive nothing even though its MDF-e flag is on.
        email(comp, "antigo@inativo" + u + ".local", (short) 0);
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Tomador " + u);
        pessoa.setComplemento(comp);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pessoa);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        // The billing unit and its client point to the same Pessoa, so the taker's addresses come
        // from one Complemento.
        unidade.setPessoa(pessoa);
        Cte cte = new Cte();
        cte.setClienteTomador(unidade);
        ManifestoCteEletronico mdfe = new ManifestoCteEletronico();
        mdfe.setNumero(123);
        ManifestoCteCte mc = new ManifestoCteCte();
        mc.setCte(cte);
        mdfe.getCte().add(mc);
        OpcoesRelacManifestoCte relac = new OpcoesRelacManifestoCte();
        // Copy address on, taker e-mail on for authorization and off for cancellation; the
        // cancellation check relies on these flags.
        relac.setEnviarCopiaEmail((short) 1);
        relac.setEmailCopia("arquivo@copia" + u + ".local");
        relac.setEnviarEmailFatTomCli((short) 1);
        relac.setEnviarEmailCancTomCli((short) 0);
        OpcoesFaturamentoManifestoCte opcoes = new OpcoesFaturamentoManifestoCte();
        opcoes.setOpcoesRelacManifestoCte(relac);
        ModeloEmail modelo = new ModeloEmail();
        String assunto = "MDF-e autorizado " + u;
        modelo.setTituloEmail(assunto);
        modelo.setDescricao("MDF-e");
        ObjectObsDinamica obs = new ObjectObsDinamica();
        obs.setObservacao("Segue o MDF-e autorizado.");
        modelo.setObjectObsDinamica(obs);
        // A temporary XML file is attached to both e-mails.
        File xml = Files.createTempFile("mdfe", ".xml").toFile();
        Files.writeString(xml.toPath(), "<mdfeProc/>");

        builder.criarEmailAutorizado(mdfe, srv, modelo, opcoes, List.of(xml));

        // Two deliveries are expected: the copy address and the taker's active address.
        assertTrue(smtp.waitForIncomingEmail(15000, 2));
        assertEquals(1, recebidas("arquivo@copia" + u + ".local", assunto));
        assertEquals(1, recebidas("fiscal@tomador" + u + ".local", assunto));
        assertEquals(0, recebidas("antigo@inativo" + u + ".local", assunto));

        // the cancellation reaches only the copy address: the taker's cancellation flag is off
        String cancelado = "MDF-e cancelado " + u;
        modelo.setTituloEmail(cancelado);
        builder.criarEmailCancelado(mdfe, srv, modelo, opcoes, List.of(xml));
        // The wait counts every message received so far, so 3 is the two earlier deliveries plus
        // the cancellation to the copy address.
        assertTrue(smtp.waitForIncomingEmail(15000, 3));
        assertEquals(1, recebidas("arquivo@copia" + u + ".local", cancelado));
        assertEquals(0, recebidas("fiscal@tomador" + u + ".local", cancelado));

        // A null manifest is refused with a programming-error exception before anything is sent.
        assertThrows(ExceptionErroProgramacao.class, () -> builder.criarEmailAutorizado(null, srv, modelo, opcoes, List.of(xml)));
    }
}
