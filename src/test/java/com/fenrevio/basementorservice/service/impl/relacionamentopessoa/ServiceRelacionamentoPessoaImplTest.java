/*
 * Each test builds its own company, e-mail template and relationship options, saves a
 * RelacionamentoPessoa through the injected service, then checks what arrives at a GreenMail
 * server shared by the whole class. That server keeps every message from every test, so messages
 * are told apart by a subject that carries the unique suffix from FixturesGestao.unico(). The
 * server must be running before any test saves, since the options point at its port. The last test
 * reads no mail and checks only the date arithmetic of the finish forecast.
 */
package com.fenrevio.basementorservice.service.impl.relacionamentopessoa;

import static com.fenrevio.basementorservice.FixturesGestao.servidorEmail;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.PrioridadeMarketing;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Customer relationship records (CRM): a new record gets its protocol number and sends the
 * registration notice once through the SMTP server of the options (a local GreenMail server),
 * its times on the 24-hour clock; solving it stamps who solved it and when.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceRelacionamentoPessoaImplTest {

    /**
     * Started once in startSmtp and stopped in stopSmtp, so received messages pile up across all
     * tests of the class.
     */
    static GreenMail smtp;

    @Autowired
    ServiceRelacionamentoPessoaImpl service;

    @BeforeAll
    static void startSmtp() {
        // dynamicPort lets GreenMail pick a free port; the tests read it back through
        // getSmtp().getPort() when building each ServidorEmail.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    /**
     * Returns every message received so far, from any test, whose subject equals assunto; a
     * message whose subject cannot be read counts as no match instead of failing the stream.
     */
    static MimeMessage[] recebidas(String assunto) {
        return Arrays.stream(smtp.getReceivedMessages())
                .filter(m -> { try { return assunto.equals(m.getSubject()); } catch (Exception e) { return false; } })
                .toArray(MimeMessage[]::new);
    }

    @Test
    void newRecordGetsItsProtocolAndTheRegistrationNoticeOnce() throws Exception {
        String u = FixturesGestao.unico();
        Empresa empresa = FixturesGestao.empresa();
        ServidorEmail marketing = servidorEmail(smtp.getSmtp().getPort(), "crm" + u + "@empresa.local");
        ServidorEmail doUsuario = servidorEmail(smtp.getSmtp().getPort(), "atendente" + u + "@empresa.local");
        Usuario usuario = FixturesGestao.usuario(null, doUsuario);
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Atendimento " + u);
        modelo.setDescricao("Aviso de cadastro");
        // The expected body in the later assertion shows how the placeholders are filled: the
        // protocol number and then the record's subject, e.g. "Protocolo 17: Troca de peca X".
        modelo.setModelo("Protocolo @nr protocolo marketing rel@: @descricao rel@");
        OpcoesRelacionamento op = new OpcoesRelacionamento();
        op.setEmpresa(empresa);
        // The "S" flag is what the test relies on to have the registration notice sent at all.
        op.setEnviarEmailCad("S");
        op.setModeloCadastroRel(modelo);
        op.setServidorEmailMarketing(marketing);
        FixturesGestao.save(modelo, op);

        RelacionamentoPessoa rel = new RelacionamentoPessoa();
        rel.setEmpresa(empresa);
        rel.setPessoa(FixturesGestao.pessoaSalva("Cliente " + u));
        rel.setUsuario(usuario);
        rel.setAssunto("Troca de peca " + u);
        rel.setDataRelacionamento(new Date());
        // Recipients are separated by ";" and the second entry has no domain, yet the test still
        // expects exactly two messages with the subject.
        rel.setEmailsEnviadosPara("cliente" + u + "@cliente.local;invalido");
        rel = service.saveOrUpdate(rel);
        Long protocolo = rel.getNrProtocolo();
        assertNotNull(protocolo);

        // Waits up to 15000 ms until the server holds at least two messages, because delivery is
        // checked only after saveOrUpdate has returned.
        assertTrue(smtp.waitForIncomingEmail(15000, 2));
        MimeMessage[] m = recebidas("Atendimento " + u);
        assertEquals(2, m.length);
        assertTrue(GreenMailUtil.getBody(m[0]).contains("Protocolo " + protocolo + ": Troca de peca " + u));
        // Read back from storage rather than from the returned object, the record carries
        // enviadoEmailCadastro = 1, which marks the notice as sent.
        assertEquals((short) 1, FixturesGestao.get(RelacionamentoPessoa.class, rel.getIdentificador()).getEnviadoEmailCadastro());

        // solved on a later save: same protocol, solver and date stamped, no second notice
        RelacionamentoPessoa salvo = FixturesGestao.get(RelacionamentoPessoa.class, rel.getIdentificador());
        salvo.setSolucionado((short) 1);
        // Saving the already stored record a second time must keep its protocol and fill in the
        // solution date and the solver, who is the record's own user.
        salvo = service.saveOrUpdate(salvo);
        assertEquals(protocolo, salvo.getNrProtocolo());
        assertEquals(usuario.getIdentificador(), salvo.getUsuarioSolucao().getIdentificador());
        assertNotNull(salvo.getDataSolucao());
        // Gives any second notice 1.5 s to arrive before the count is checked again; the count
        // must still be two.
        Thread.sleep(1500);
        assertEquals(2, recebidas("Atendimento " + u).length);
    }

    @Test
    void afternoonTimesKeepTheirHourInTheNotice() throws Exception {
        String u = FixturesGestao.unico();
        Empresa empresa = FixturesGestao.empresa();
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Horario " + u);
        modelo.setDescricao("Aviso de cadastro");
        modelo.setModelo("Atendimento em @data rel@");
        OpcoesRelacionamento op = new OpcoesRelacionamento();
        op.setEmpresa(empresa);
        op.setEnviarEmailCad("S");
        op.setModeloCadastroRel(modelo);
        op.setServidorEmailMarketing(servidorEmail(smtp.getSmtp().getPort(), "crm" + u + "@empresa.local"));
        FixturesGestao.save(modelo, op);

        RelacionamentoPessoa rel = new RelacionamentoPessoa();
        rel.setEmpresa(empresa);
        rel.setPessoa(FixturesGestao.pessoaSalva("Cliente " + u));
        rel.setUsuario(FixturesGestao.usuario());
        rel.setAssunto("Visita " + u);
        // 14:30 is an afternoon time that a 12-hour clock would print as 02:30, so the expected
        // text "14:30" proves the day/month/year hour:minute pattern uses the 24-hour clock.
        rel.setDataRelacionamento(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30).getTime());
        rel.setEmailsEnviadosPara("cliente" + u + "@cliente.local");
        service.saveOrUpdate(rel);

        // Polls at most 150 times with 100 ms pauses, about 15 s, and stops as soon as one message
        // with the subject is there.
        for (int i = 0; i < 150 && recebidas("Horario " + u).length == 0; i++) {
            Thread.sleep(100);
        }
        MimeMessage[] m = recebidas("Horario " + u);
        assertTrue(m.length > 0);
        // The body is also the failure message, so a wrong format shows up in the report.
        assertTrue(GreenMailUtil.getBody(m[0]).contains("Atendimento em 05/03/2024 14:30"), GreenMailUtil.getBody(m[0]));
    }

    @Test
    void expectedFinishIsThePriorityHoursLater() throws Exception {
        PrioridadeMarketing prioridade = new PrioridadeMarketing();
        prioridade.setDescricao("Urgente " + FixturesGestao.unico());
        // 24 hours = 24 × 3,600,000 ms = 86,400,000 ms; with inicio = 1,000 the expected result is
        // 86,401,000, so the forecast is the start plus the priority's hours with no rounding.
        prioridade.setPrevisaoHoras(24);
        FixturesGestao.save(prioridade);
        long inicio = new Date().getTime();
        assertEquals(new Date(inicio + 24 * 3600000L), service.getDataPrevistaFinalizacao(inicio, prioridade.getIdentificador()));
    }
}
