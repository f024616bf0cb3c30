/*
 * Drives the BI repository component against a local HTTP server. Helpers build and persist a BI
 * with a responsible person, send it inside a transaction, and seed a database version row. The
 * first test sends, releases the control number through a helper endpoint, lists, downloads with a
 * per-company token and checks that another company is refused. The second shows an invalid CPF
 * stopping the send through both the service and the component. The third sends a smart component
 * and checks the update listing; service calls and the direct query run inside FixturesGestao.tx.
 */
package com.fenrevio.basementorservice.components.businessintelligence.repositorio;

import static com.fenrevio.basementorservice.FixturesGestao.cpf;
import static com.fenrevio.basementorservice.FixturesGestao.httpPost;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstAlteracaoBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.BusinessIntConsSQL;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorversao.model.Versoes;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.components.businessintelligence.atualizador.CompAtualizacaoBusinessIntelligence;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.repositoriobi.SCompEnvioRepositorioBI;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BI repository on the vendor server (the Touch stand-in): a local BI is sent and takes the
 * control number, serial and version numbers the server assigns; once published it is listed for
 * its company and downloaded back (with the company's bearer token) as a new local BI; a BI whose
 * responsible has no valid CPF is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompRepositorioBITest {

    /**
     * Base address of the helper endpoints that hand out tokens and release control numbers; the
     * send in enviar takes its server from PropertiesApi instead.
     */
    static final String STAND_IN = "http://127.0.0.1:18200";

    @Autowired
    CompRepositorioBI comp;

    @Autowired
    SCompEnvioRepositorioBI envio;

    @Autowired
    ServiceBusinessIntelligenceImpl serviceBI;

    @Autowired
    ServiceSmartComponentImpl serviceSmartComponent;

    @Autowired
    CompAtualizacaoBusinessIntelligence atualizacao;

    /**
     * Persists a responsible person with the given document first, then a BI of that company with
     * an empty info block and one query returning a single constant row. saveOrUpdate returns the
     * stored BI, whose identificador the tests reload by.
     */
    private BusinessIntelligence bi(Empresa empresa, String documentoResponsavel) {
        Pessoa responsavel = pessoa("Responsável " + unico(), documentoResponsavel);
        save(responsavel);
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("Repositório " + unico());
        bi.setObservacao("Enviado pelo teste");
        bi.setTipoBI(1.0);
        bi.setNrVersaoEstruturaBI(3);
        bi.setTipoClassificacaoBI((short) 1);
        bi.setAtivo((short) 1);
        bi.setEmpresa(empresa);
        bi.setPessoaResponsavel(responsavel);
        bi.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
        BusinessIntConsSQL sql = new BusinessIntConsSQL();
        sql.setNome("principal");
        sql.setQuery("select 1 as UM from rdb$database");
        bi.setBusinessIntConsSQL(sql);
        return serviceBI.saveOrUpdate(bi);
    }

    /**
     * Reloads the BI by id within the transaction and sends it as a new BI with a first-version
     * note and a null fourth argument. The checked ExceptionInvalidState is wrapped in
     * IllegalStateException because the lambda cannot throw it, and the refusal test reads the
     * code back through getCause.
     */
    private BusinessIntelligence enviar(Long id) throws Exception {
        // The send URL is the configured server plus the /touch-erp path.
        String servidor = PropertiesApi.get().getServidorTouch() + "/touch-erp";
        return tx(() -> {
            try {
                return envio.enviarBIRepositorio(serviceBI.get(id), "Primeira versão", servidor, null, EnumConstAlteracaoBI.TIPO_CRIACAO_NOVO_BI);
            } catch (ExceptionInvalidState ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    private static void versaoBanco() {
        // The database holds the version it was updated to (written by the updater of the host).
        Versoes versao = new Versoes();
        // Version code 1 for the MENTOR_BD system type, dated now; only the tests that expect a
        // successful send call this.
        versao.setTipoSistema(EnumConstTipoSistemasTouch.MENTOR_BD.value);
        versao.setCodigo(1L);
        versao.setDataAtualizacao(new Date());
        save(versao);
    }

    @Test
    void biIsSentPublishedListedAndDownloaded() throws Exception {
        versaoBanco();
        Empresa empresa = FixturesGestao.empresa();
        String cnpj = empresa.getPessoa().getComplemento().getCnpj();
        BusinessIntelligence bi = bi(empresa, cpf());
        BusinessIntelligence enviado = enviar(bi.getIdentificador());
        // The server's reply fills the control number, and numeroBI is that same number parsed as
        // a Long.
        assertNotNull(enviado.getNumeroControle());
        assertEquals(Long.valueOf(enviado.getNumeroControle()), enviado.getNumeroBI());
        // The serial is prefixed with the company's CNPJ; the serial itself is the failure
        // message.
        assertTrue(enviado.getSerialLocalBI().startsWith(cnpj), enviado.getSerialLocalBI());
        // Reloaded from the database, showing the control number was stored and not only set on
        // the returned object.
        BusinessIntelligence salvo = FixturesGestao.get(BusinessIntelligence.class, bi.getIdentificador());
        assertEquals(enviado.getNumeroControle(), salvo.getNumeroControle());

        // Posting the control number to the liberar helper is what lets the listing below include
        // it.
        httpPost(STAND_IN + "/stub/liberar", "{\"numeroControle\":\"" + enviado.getNumeroControle() + "\"}");
        WebDTOResult<List<DTOImportacaoBIRes>> lista = comp.getDocumentosRepositorio(EnumConstTipoRepositorioBI.BI, empresa);
        assertEquals(EnumConstantsMentorStatus.SUCESSO, lista.getStatus());
        // Each result row groups imports; flattening them and matching the control number finds
        // the sent BI.
        assertTrue(lista.getResult().stream().flatMap(r -> r.getImportacoesBI().stream())
                .anyMatch(i -> enviado.getNumeroControle().equals(i.getNumeroControle())));

        // The regex replaces the whole JSON reply with the value of its token property.
        String token = httpPost(STAND_IN + "/stub/token", "{\"cnpj\":\"" + cnpj + "\"}").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        WebDTOResult baixado = tx(() -> {
            try {
                // Serial and both version numbers come from the sent BI; the company is reloaded
                // inside the transaction.
                return comp.downloadBI(enviado.getSerialLocalBI(), enviado.getNumeroVersaoRep(), enviado.getNumeroVersao(),
                        EnumConstTipoRepositorioBI.BI, token, FixturesGestao.get(Empresa.class, empresa.getIdentificador()));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(EnumConstantsMentorStatus.SUCESSO, baixado.getStatus());
        // Looks up local BIs sharing the serial: the original plus the one the download created,
        // hence 2, one of them with a new identificador.
        List<Long> locais = tx(() -> Context.get(SessionFactory.class).getCurrentSession()
                .createQuery("select b.identificador from BusinessIntelligence b where b.serialLocalBI = :s", Long.class)
                .setParameter("s", enviado.getSerialLocalBI()).list());
        assertEquals(2, locais.size());
        assertTrue(locais.stream().anyMatch(i -> !i.equals(bi.getIdentificador())));

        // Another company does not see the private BI.
        WebDTOResult outra = tx(() -> {
            try {
                Empresa e2 = FixturesGestao.empresa();
                // Fetched for the second company's CNPJ, so the download runs with a token of a
                // company that did not send the BI.
                String t2 = httpPost(STAND_IN + "/stub/token", "{\"cnpj\":\"" + e2.getPessoa().getComplemento().getCnpj() + "\"}").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
                return comp.downloadBI(enviado.getSerialLocalBI(), enviado.getNumeroVersaoRep(), enviado.getNumeroVersao(),
                        EnumConstTipoRepositorioBI.BI, t2, FixturesGestao.get(Empresa.class, e2.getIdentificador()));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertNotEquals(EnumConstantsMentorStatus.SUCESSO, outra.getStatus());
    }

    @Test
    void biWithoutAValidResponsibleIsRefused() {
        Empresa empresa = FixturesGestao.empresa();
        // The test expects this document to fail CPF validation, and the refusal message must echo
        // it.
        BusinessIntelligence bi = bi(empresa, "12345678900");
        // enviar wraps the service's ExceptionInvalidState, so the error code is read from the
        // cause.
        IllegalStateException ex = assertThrows(IllegalStateException.class, () -> enviar(bi.getIdentificador()));
        assertEquals("E.ERP.0747.021", ((ExceptionInvalidState) ex.getCause()).getErrorCode());
        // Sent from the repository screen, the server's refusal reaches the user.
        WebDTOResult recusado = tx(() -> {
            try {
                // An empty DTO is enough to reach the refusal: the component returns an ERRO
                // result with the message instead of throwing.
                return comp.enviarDocumento(new DTOImportacaoBIImportacao(), EnumConstTipoRepositorioBI.BI, bi.getIdentificador());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(EnumConstantsMentorStatus.ERRO, recusado.getStatus());
        assertTrue(recusado.getMessage().contains("12345678900"), recusado.getMessage());
    }

    @Test
    void smartComponentUpdatesAreListedBesideComponentsNeverSent() throws Exception {
        versaoBanco();
        Empresa empresa = FixturesGestao.empresa();
        Pessoa responsavel = pessoa("Responsável " + unico(), cpf());
        save(responsavel);
        SmartComponent sc = new SmartComponent();
        sc.setDescricao("Componente " + unico());
        sc.setPacoteClasse("teste.sc.Repositorio");
        sc.setPessoaResponsavel(responsavel);
        Long id = serviceSmartComponent.saveOrUpdate(sc).getIdentificador();
        DTOImportacaoBIImportacao dto = new DTOImportacaoBIImportacao();
        // The DTO supplies the company CNPJ and the new-item change type for this send.
        dto.setCnpjEmpresaReponsavel(empresa.getPessoa().getComplemento().getCnpj());
        dto.setTipoAlteracao(EnumConstAlteracaoBI.TIPO_CRIACAO_NOVO_BI.getValue());
        WebDTOResult enviado = tx(() -> {
            try {
                return comp.enviarDocumento(dto, EnumConstTipoRepositorioBI.SMART_COMPONENT, id);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(EnumConstantsMentorStatus.SUCESSO, enviado.getStatus());
        // The success result is a map whose numeroControle entry is released the same way as in
        // the first test.
        httpPost(STAND_IN + "/stub/liberar", "{\"numeroControle\":\"" + ((Map) enviado.getResult()).get("numeroControle") + "\"}");

        // The local component keeps no control number (it was sent from the repository screen).
        assertTrue(atualizacao.listartDocumentosComAtualizacao(EnumConstTipoRepositorioBI.SMART_COMPONENT, empresa).isEmpty());
    }
}
