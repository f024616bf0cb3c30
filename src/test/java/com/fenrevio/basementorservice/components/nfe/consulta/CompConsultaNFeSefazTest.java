/*
 * Tests querying a note's situation at SEFAZ and applying the answer to the locally stored note.
 * Each test sets up an issuer through FisFixtures, authorizes a real key remotely, and saves a
 * bare local note carrying that key. The test then calls the query component through consultar and
 * reloads the note in a fresh transaction to check status, protocol, DANFE flag and XML record.
 * The second test also cancels the note remotely first. It then checks that a key SEFAZ never saw
 * leaves the note untouched.
 */
package com.fenrevio.basementorservice.components.nfe.consulta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cancelamentonfe.UtilEvtCancelamentoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Query an NF-e at SEFAZ and apply the answer to the note: the SEFAZ stand-in is asked for
 * the note by its key (NFeConsultaProtocolo4, signed with the company's A1 certificate) and its
 * answer (authorization protocol) is stored on the note and in its XML record.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompConsultaNFeSefazTest {

    /**
     * The query component under test, taken from the Spring context.
     */
    @Autowired
    CompConsultaNFeSefaz compConsulta;

    @Autowired
    ServiceXMLNFePropria serviceXml;

    @Autowired
    HelperConfiguracaoCertificado helperCertificado;

    /**
     * The session factory and transaction manager are handed to each new FisFixtures so its tx and
     * run use the test's database.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void notaAutorizadaNaSefazRecebeProtocoloELiberaDanfe() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("SC", "42");
        // Taking the remainder keeps the number below 1,000,000,000, so the (int) cast in nota
        // cannot overflow.
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(e, FisFixtures.cnpj(), 1, numero, "150.00");
        // The protocol XML is the failure message, so a rejected authorization shows SEFAZ's
        // answer.
        assertEquals("100", a.cStat, a.protXml);
        // The local note has only a key, number, series, date and company; status and protocol
        // start null.
        Long id = nota(f, e, a.chave, numero);

        ConsultaNFeRet ret = consultar(f, e, id);

        // The processed message, not a status field, is checked here, and it is printed on
        // failure.
        assertTrue(ret.getMensagemProcessada().contains("Status: 100"), ret.getMensagemProcessada());
        // The note is reloaded in its own transaction so the check sees what the query committed.
        NotaFiscalPropria nota = f.tx(() -> f.session().get(NotaFiscalPropria.class, id));
        assertEquals((short) 100, nota.getStatus());
        assertEquals(a.nProt, nota.getNrProtocolo());
        // An authorized answer must set the DANFE print flag to 1.
        assertEquals((short) 1, nota.getLiberarImpDanfe());
        XMLNfePropria xml = f.tx(() -> serviceXml.getXMlNfePropria(id));
        // The approval content of the XML record must contain the protocol number returned at
        // authorization.
        assertTrue(xml.getConteudoAprovacao().contains(a.nProt), xml.getConteudoAprovacao());
    }

    /**
     * A note cancelled at SEFAZ: the query brings the cancellation event back, records it as the
     * note's cancellation event with its protocol and cancels the note. A key SEFAZ does not know
     * (217) comes back without protocol and leaves the note as it was.
     */
    @Test
    void cancelamentoNaSefazCancelaANotaEChaveDesconhecidaNaoMudaNada() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("SC", "42");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(e, FisFixtures.cnpj(), 1, numero, "99.90");
        Long id = nota(f, e, a.chave, numero);
        // The local note is marked 100 with the authorization protocol first, so it looks
        // authorized before the remote cancellation.
        f.run(() -> {
            NotaFiscalPropria n = f.session().get(NotaFiscalPropria.class, id);
            n.setStatus((short) 100);
            n.setNrProtocolo(a.nProt);
        });
        EvtNFeCancelamento pedido = new EvtNFeCancelamento();
        pedido.setEmpresa(e.empresa);
        pedido.setNotaFiscalPropria(f.tx(() -> f.session().get(NotaFiscalPropria.class, id)));
        pedido.setJustificativaEvento("Cancelada pelo emissor em outro sistema");
        // The cancellation is sent with homologation parameters built from the issuer's
        // certificate.
        ParamsCertificado params = helperCertificado.build(e.certificado).getParamsCertificado(ConstAmbiente.HOMOLOGACAO);
        // The cancellation protocol is read from the first event detail of the answer and compared
        // later with the stored event.
        String protCanc = new UtilEvtCancelamentoNFe().enviarEvento(pedido, params).getDetEventos().get(0).getNumeroProtocolo();

        ConsultaNFeRet ret = consultar(f, e, id);

        // The status comes from the query result, and the note must then carry the same 101 with
        // its DANFE flag reset to 0.
        assertEquals("101", ret.getStatus());
        NotaFiscalPropria nota = f.tx(() -> f.session().get(NotaFiscalPropria.class, id));
        assertEquals((short) 101, nota.getStatus());
        assertEquals((short) 0, nota.getLiberarImpDanfe());
        // getSingleResult fails if no cancellation event, or more than one, was stored for this
        // key.
        EvtNFeCancelamento evt = f.tx(() -> f.session().createQuery("from EvtNFeCancelamento where chave = :c", EvtNFeCancelamento.class)
                .setParameter("c", a.chave).getSingleResult());
        assertEquals(protCanc, evt.getNrProtocolo());
        assertEquals((short) 135, evt.getStatus());
        // The event is reloaded to confirm it points back at this note's identifier.
        assertEquals(id, f.tx(() -> f.session().get(EvtNFeCancelamento.class, evt.getIdentificador()).getNotaFiscalPropria().getIdentificador()));

        // The key is built for number + 1, which was never authorized, so SEFAZ answers 217.
        String desconhecida = FisFixtures.chave("42", java.time.OffsetDateTime.now(), e.cnpj, "55", 1, numero + 1, 12345678);
        Long idDesconhecida = nota(f, e, desconhecida, numero + 1);
        assertEquals("217", consultar(f, e, idDesconhecida).getStatus());
        NotaFiscalPropria intacta = f.tx(() -> f.session().get(NotaFiscalPropria.class, idDesconhecida));
        // Status, protocol and XML record all stay null because the query applied nothing.
        assertNull(intacta.getStatus());
        assertNull(intacta.getNrProtocolo());
        assertNull(f.tx(() -> serviceXml.getXMlNfePropria(idDesconhecida)));
    }

    /**
     * The note and the billing options are loaded in the same transaction as the call, so the
     * component works on managed entities. The 42 matches the issuer's code, "4.00" is the layout
     * version, and the remaining arguments are null.
     */
    private ConsultaNFeRet consultar(FisFixtures f, FisFixtures.Emissor e, Long id) {
        return f.tx(() -> {
            NotaFiscalPropria nota = f.session().get(NotaFiscalPropria.class, id);
            OpcoesFaturamento opcoes = f.session().get(OpcoesFaturamento.class, e.opcoes.getIdentificador());
            return compConsulta.consultaSituacaoNFe(null, 42, "4.00", nota, null, opcoes, null);
        });
    }

    /**
     * The note is saved through the fixture, and the identifier it reads afterwards is assigned by
     * that save.
     */
    private static Long nota(FisFixtures f, FisFixtures.Emissor e, String chave, long numero) {
        NotaFiscalPropria n = new NotaFiscalPropria();
        n.setEmpresa(e.empresa);
        n.setChaveNFE(chave);
        n.setNumeroNota((int) numero);
        n.setSerie("1");
        n.setDataEmissaoNota(new Date());
        f.save(n);
        return n.getIdentificador();
    }
}
