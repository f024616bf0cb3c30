/*
 * Tests the CT-e distribution component against the company's own service configuration. Each test
 * builds a carrier and a company issuer through FisFixtures, authorizes CT-e from the carrier with
 * the company in different roles, writes the configuration rows, then runs the component and looks
 * up the stored ConsultaCTeDestDocs rows by CT-e key, so a CT-e that was not kept shows as null.
 * The first three tests run the whole query through consultaCTes. The last reads single NSUs out
 * of order through consultaCTeNSUEspecifico, with one result object shared across both calls.
 */
package com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ConsultaCTeDestDocs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.components.cte400.cancelarcte.CancelarCte400;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultactedestdocs.ServiceConsultaCTeDestDocsImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Distribute CT-e addressed to the company (CT-e DF-e by NSU): the CT-e a carrier issued with
 * the company as taker is pulled from the SEFAZ CT-e stand-in's CTeDistribuicaoDFe (company's A1
 * certificate) and stored as a document of the company; a CT-e where the company is only the
 * recipient is not kept while only the taker role counts.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompDistribuicaoCTeDocTest {

    @Autowired
    CompDistribuicaoCTeDoc compDistribuicao;

    @Autowired
    ServiceConsultaCTeDestDocsImpl serviceDocs;

    /**
     * The session factory and transaction manager are handed to a new FisFixtures in each test,
     * which uses them to save its records.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cteDoTomadorChegaPelaDistribuicao() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        // Each issuer gets a state and a second code; the company's issuer supplies the pessoa,
        // empresa, cnpj and certificado used below.
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // Set to 1, the same value the configuration below gives as HOMOLOGACAO_PRODUCAO, and
        // saved before any CT-e is authorized with these options.
        opcoes.setTipoAmbiente((short) 1);
        f.save(opcoes);
        // By the calls in this class, f.cte takes the issuer, sender, recipient, taker and value,
        // so here the company is both recipient and taker of a CT-e worth 640.
        Cte tomada = f.autorizarCte(opcoes, f.cte(transportadora, remetente, empresa.pessoa, empresa.pessoa, 640.0));
        // The company is the recipient only, and the sender is the taker, so with only the taker
        // role switched on this CT-e must not be stored.
        Cte soDestinada = f.autorizarCte(opcoes, f.cte(transportadora, remetente, empresa.pessoa, remetente, 90.0));
        // ID_EMPRESA is given as a list entry ending in ";", the certificate as a plain id, the
        // NSU start as 0 and the taker role on.
        f.configServicos("DITRIBUICAO_XML_CTES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", String.valueOf(empresa.certificado.getIdentificador()),
                "HOMOLOGACAO_PRODUCAO", "1",
                "NSU_INICIAL", "0",
                "CONSIDERAR_EMPRESA_TOMADOR", "1");

        TaskProcessResult result = compDistribuicao.consultaCTes(empresa.empresa);

        // The result's full text is the failure message, so any error the query logged shows in
        // the report.
        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaCTeDestDocs doc = serviceDocs.getByChave(tomada.getChaveCte());
        assertEquals(transportadora.cnpj, doc.getCnpjEmitente());
        assertEquals(empresa.cnpj, doc.getCnpjTomador());
        assertEquals(640.0, doc.getValor());
        // The status stored for a CT-e that was only authorized; the last test expects a different
        // value once the cancellation has been read.
        assertEquals((short) 100, doc.getStatusSefaz());
        // getByChave gives null for a key with no stored document, which is how the recipient-only
        // CT-e is shown to be left out.
        assertNull(serviceDocs.getByChave(soDestinada.getChaveCte()));
    }

    @Test
    void certificadoENsuDadosSoPeloIdentificador() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        opcoes.setTipoAmbiente((short) 1);
        f.save(opcoes);
        // Only one CT-e, with the company as recipient and taker, is needed to show the query runs
        // with the configuration below.
        Cte tomada = f.autorizarCte(opcoes, f.cte(transportadora, remetente, empresa.pessoa, empresa.pessoa, 55.0));
        // the certificate as a bare id and the company's NSU entry without its NSU part
        f.configServicos("DITRIBUICAO_XML_CTES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", empresa.certificado.getIdentificador() + ";",
                "HOMOLOGACAO_PRODUCAO", "1",
                "NSU_INICIAL", empresa.empresa.getIdentificador() + ";",
                "CONSIDERAR_EMPRESA_TOMADOR", "1");

        TaskProcessResult result = compDistribuicao.consultaCTes(empresa.empresa);

        assertFalse(result.hasErrors(), result.getStrAll());
        // The value 55 comes back only if the certificate and NSU entries were read correctly
        // despite their list form.
        assertEquals(55.0, serviceDocs.getByChave(tomada.getChaveCte()).getValor());
    }

    @Test
    void papelDeDestinatarioSegueSuaPropriaConfiguracao() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        Pessoa outro = f.pessoa("Outro", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        opcoes.setTipoAmbiente((short) 1);
        f.save(opcoes);
        // Here the company is the recipient and another party is sender and taker.
        Cte destinada = f.autorizarCte(opcoes, f.cte(transportadora, outro, empresa.pessoa, outro, 75.0));
        // Here the company is the sender, a role switched off below, so this CT-e must not be
        // stored.
        Cte remetida = f.autorizarCte(opcoes, f.cte(transportadora, empresa.pessoa, outro, outro, 60.0));
        // The taker and sender roles are off and only the recipient role is on, so the stored set
        // depends on the recipient flag alone.
        f.configServicos("DITRIBUICAO_XML_CTES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", String.valueOf(empresa.certificado.getIdentificador()),
                "HOMOLOGACAO_PRODUCAO", "1",
                "NSU_INICIAL", "0",
                "CONSIDERAR_EMPRESA_TOMADOR", "0",
                "CONSIDERAR_EMPRESA_REMETENTE", "0",
                "CONSIDERAR_EMPRESA_DESTINATARIO", "1");

        TaskProcessResult result = compDistribuicao.consultaCTes(empresa.empresa);

        assertFalse(result.hasErrors(), result.getStrAll());
        assertEquals(75.0, serviceDocs.getByChave(destinada.getChaveCte()).getValor());
        // The sender-role CT-e is absent even though the company appears on it.
        assertNull(serviceDocs.getByChave(remetida.getChaveCte()));
    }

    @Test
    void cancelamentoDistribuidoAntesDoCteCancelaODocumento() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        opcoes.setTipoAmbiente((short) 1);
        f.save(opcoes);
        // The company is recipient and taker, so the taker role set below keeps this CT-e.
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, empresa.pessoa, empresa.pessoa, 310.0));
        EvtCTeCancelamento cancelamento = new EvtCTeCancelamento();
        cancelamento.setCte(cte);
        cancelamento.setJustificativa("Frete emitido com valor errado");
        // The cancellation event is saved first so CancelarCte400 works on a persisted record tied
        // to the CT-e.
        f.save(cancelamento);
        // The carrier cancels through its own options, so the cancellation reaches the SEFAZ side
        // before the distribution query runs.
        CancelarCte cancelado = new CancelarCte400().cancelarCte(opcoes, cancelamento);
        // The cancellation's processed message is shown if the returned status code is not 135.
        assertEquals(135, cancelado.getCodigoStatus(), cancelado.getMensagemProcessada());
        f.configServicos("DITRIBUICAO_XML_CTES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", String.valueOf(empresa.certificado.getIdentificador()),
                "HOMOLOGACAO_PRODUCAO", "1",
                "NSU_INICIAL", "0",
                "CONSIDERAR_EMPRESA_TOMADOR", "1");

        // NSU 1 holds the CT-e and NSU 2 its cancellation; the cancellation is read first
        TaskProcessResult result = new TaskProcessResult();
        compDistribuicao.consultaCTeNSUEspecifico(empresa.empresa, "2", result);
        compDistribuicao.consultaCTeNSUEspecifico(empresa.empresa, "1", result);

        assertFalse(result.hasErrors(), result.getStrAll());
        // After both NSUs are read, the document carries the cancelled status even though the
        // event was processed before the CT-e itself.
        assertEquals((short) 101, serviceDocs.getByChave(cte.getChaveCte()).getStatusSefaz());
    }
}
