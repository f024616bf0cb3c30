/*
 * Drives an eSocial round trip through the services. Saving HR data with options creates S-1000
 * pre-events, and the unsent-events query offers one per environment. enviar wraps a pre-event in
 * a one-event batch sent by ServiceEsocialImpl, and consultarLoteEsocial stores the returned
 * status and receipt. The same path then carries an S-3000 exclusion that is first accepted and
 * then refused as a repeat. Reads of entity collections and the batch assembly run inside
 * emTransacao, whose TransactionTemplate is rebuilt before each test along with the two fixed
 * event types. A second test shows that a batch with an empty certificate configuration throws and
 * leaves nothing behind.
 */
package com.fenrevio.basementorservice.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorclientwebservices.esocial.tools.ToolEsocial;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.esocloteeventos.ServiceEsocLoteEventosImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesesocial.ServiceOpcoesESocialImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.esocevento.web.DTOEsocEvento;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The employer's S-1000 pre-events (one per environment) are generated when its HR
 * data is saved and offered for a batch of each environment, sent in a signed batch to the eSocial stand-in (A1 certificate made at run time) by ServiceEsocialImpl, and
 * the batch query brings the receipt back into the database; an S-3000 batch that excludes it
 * unlinks the excluded event from its pre-events.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEsocialImplTest {

    @Autowired
    ServiceEsocialImpl serviceEsocial;

    @Autowired
    ServiceEsocLoteEventosImpl serviceLote;

    @Autowired
    ServiceEmpresaRhImpl serviceEmpresaRh;

    @Autowired
    ServiceOpcoesESocialImpl serviceOpcoes;

    @Autowired
    ServiceEsocPreEventoImpl servicePreEvento;

    @Autowired
    ServiceTipoEventoEsocialImpl serviceTipoEvento;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Set by the BeforeEach method; emTransacao depends on it having been built.
     */
    TransactionTemplate transaction;

    @BeforeEach
    void transaction() {
        // Runs before each test: it builds the template and writes the S-1000 and S-3000 types
        // under ids 1000 and 3000, which enviar and the exclusion setup fetch by those ids.
        transaction = new TransactionTemplate(transactionManager);
        tipo(1000L, "S-1000");
        tipo(3000L, "S-3000");
    }

    /**
     * Writes one fixed tipo_evento_esocial row under the given id, with the code used as both code
     * and description and both liberado columns set to 1.
     */
    static void tipo(long id, String codigo) {
        // A LinkedHashMap keeps the columns in the order they are put.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("codigo", codigo);
        c.put("descricao", codigo);
        c.put("liberado_prod_restrita", 1);
        c.put("liberado_producao", 1);
        DadosEmpresaTeste.linhaFixa("tipo_evento_esocial", id, c);
    }

    <T> T emTransacao(Callable<T> c) {
        // Runs the callable in one transaction and returns its result. Runtime exceptions are
        // rethrown unchanged, so assertThrows sees their real type and the template rolls back.
        // Checked exceptions are wrapped in IllegalStateException because the transaction callback
        // cannot declare them.
        return transaction.execute(s -> {
            try {
                return c.call();
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * A batch of one event of the given pre-event, sent by ServiceEsocialImpl; returns its id.
     */
    Long enviar(Long idPreEvento, long idTipoLote, Long idOpcoes, ConfiguracaoCertificado conf) {
        return emTransacao(() -> {
            EsocPreEvento pre = servicePreEvento.getOrThrow(idPreEvento);
            OpcoesESocial opcoes = serviceOpcoes.getOrThrow(idOpcoes);
            EsocEvento evt = new EsocEvento();
            evt.setDataGeracao(new Date());
            // The batch holds only this event, so its sequence number within the batch is 1.
            evt.setNrSeqEvtLote(1);
            evt.setPreEvento(pre);
            // The id tag is derived from the options and the generation date, so the date must
            // already be set on the event, as it is two lines above.
            evt.setIdTagEventoEsocial(ToolEsocial.getIdEvento(opcoes, evt.getDataGeracao(), 1));
            EsocLoteEventos lote = new EsocLoteEventos();
            lote.setTipoEvento(serviceTipoEvento.getOrThrow(idTipoLote));
            lote.getEventos().add(evt);
            // If sending throws, the whole transaction rolls back, and the pre-event below is
            // never linked to an event.
            EsocLoteEventos salvo = serviceEsocial.sendLoteEventosEsocial(lote, opcoes, conf);
            EsocEvento evtSalvo = salvo.getEventos().get(0);
            // Links the pre-event to the saved event; the successful S-3000 later clears this
            // link.
            pre.setEsocEvento(evtSalvo);
            servicePreEvento.saveOrUpdate(pre);
            return salvo.getIdentificador();
        });
    }

    @Test
    void s1000SentAndQueriedKeepsReceiptAndS3000UnlinksIt() throws Exception {
        String cnpj = DadosEmpresaTeste.novoCnpj();
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(cnpj);
        ConfiguracaoCertificado conf = DadosEmpresaTeste.novoCertificado(empresa, cnpj);

        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        rh.setPossuiDesoneracao((short) 0);
        OpcoesESocial opcoes = new OpcoesESocial();
        opcoes.setDataInicio(new Date());
        // saveOrUpdateEsocial with the options generates the pre-events. The options are persisted
        // only afterwards, once they can point at the saved HR record.
        rh = serviceEmpresaRh.saveOrUpdateEsocial(rh, null, opcoes);
        opcoes.setEmpresaRh(rh);
        Long idOpcoes = serviceOpcoes.saveOrUpdate(opcoes).getIdentificador();
        Long idRh = rh.getIdentificador();
        // saving the HR data again adds no pre-event while nothing was sent
        serviceEmpresaRh.saveOrUpdateEsocial(rh, null, serviceOpcoes.getOrThrow(idOpcoes));
        // Two pre-events exist, one per environment, and calling saveOrUpdateEsocial again did not
        // raise that count.
        assertEquals(2, emTransacao(() -> serviceEmpresaRh.getOrThrow(idRh).getPreEventosEsocial().size()));
        IdentificacaoAmbienteEsocial producao = new IdentificacaoAmbienteEsocial();
        producao.setCodigo("1");
        IdentificacaoAmbienteEsocial restrita = new IdentificacaoAmbienteEsocial();
        restrita.setCodigo("2");
        // Environments with codes 1 and 2 are saved so that their ids can filter the unsent-events
        // query.
        FixturesGestao.save(producao, restrita);
        CapsEmpresa caps = new CapsEmpresa(empresa.getIdentificador());
        // For type 1000 and last argument 0, each environment offers exactly one unsent event for
        // this company; the second environment's event is the one sent below.
        assertEquals(1, serviceLote.buscarEventosNaoEnviados(caps, producao.getIdentificador(), 1000L, (short) 0).size());
        List<DTOEsocEvento> pendentes = serviceLote.buscarEventosNaoEnviados(caps, restrita.getIdentificador(), 1000L, (short) 0);
        assertEquals(1, pendentes.size());
        Long idPre = pendentes.get(0).getPreEventoIdentificador();
        assertEquals((short) 0, emTransacao(() -> servicePreEvento.getOrThrow(idPre).getTipoEvento()));

        Long idLote = enviar(idPre, 1000L, idOpcoes, conf);
        String protocolo = emTransacao(() -> serviceLote.getOrThrow(idLote).getNumeroProtEnvio());
        // The protocol returned on sending is stored on the batch; its prefix is compared as a
        // literal.
        assertTrue(protocolo.startsWith("1.1."), protocolo);

        // The batch query writes the outcome onto each event of the batch: status, detailed
        // description and receipt.
        serviceLote.consultarLoteEsocial(idLote, serviceOpcoes.getOrThrow(idOpcoes), conf);
        String recibo = emTransacao(() -> {
            EsocEvento e = serviceLote.getOrThrow(idLote).getEventos().get(0);
            // The accepted case expected here is status 201, no detail and a receipt; the receipt
            // is returned for the remote-state check below.
            assertEquals(201L, e.getStatus());
            assertNull(e.getDescricaoStatusDetalhada());
            assertNotNull(e.getNrRecibo());
            return e.getNrRecibo();
        });
        // estadoStandIn(18106) returns the remote service's state as text, and both the protocol
        // and the receipt must appear in it.
        String estado = DadosEmpresaTeste.estadoStandIn(18106);
        assertTrue(estado.contains(protocolo) && estado.contains(recibo), estado);
        // atualizarInformacoesEventos recounts the batch and reports its single event as sent.
        assertEquals(1, serviceLote.atualizarInformacoesEventos(idLote).getEnviados());

        // S-3000 excluding the accepted S-1000: success unlinks the S-1000 from its pre-event
        Long idPreExclusao = emTransacao(() -> {
            ExclusaoEventosEsocial ex = new ExclusaoEventosEsocial();
            ex.setEmpresa(empresa);
            ex.setDataCadastro(new Date());
            // The exclusion targets the event just accepted. The type recorded on the exclusion is
            // S-1000, while the pre-event carrying it is S-3000.
            ex.setEsocEventoAExcluir(serviceLote.getOrThrow(idLote).getEventos().get(0));
            ex.setTipoEventoEsocial(serviceTipoEvento.getOrThrow(1000L));
            EsocPreEvento pre = new EsocPreEvento();
            pre.setEmpresa(empresa);
            pre.setDataCadastro(new Date());
            pre.setExclusaoEventos(ex);
            pre.setTipoEventoEsocial(serviceTipoEvento.getOrThrow(3000L));
            ex.getPreEventosEsocial().add(pre);
            // The exclusion is persisted through the pre-event DAO's session before the pre-event
            // is saved, so the pre-event refers to an already persisted exclusion.
            servicePreEvento.getDao().getSession().persist(ex);
            return servicePreEvento.saveOrUpdate(pre).getIdentificador();
        });
        // The S-3000 goes through the same enviar path as the S-1000, with batch type 3000.
        Long idLoteExclusao = enviar(idPreExclusao, 3000L, idOpcoes, conf);
        serviceLote.consultarLoteEsocial(idLoteExclusao, serviceOpcoes.getOrThrow(idOpcoes), conf);
        emTransacao(() -> {
            assertEquals(201L, serviceLote.getOrThrow(idLoteExclusao).getEventos().get(0).getStatus());
            // Acceptance of the exclusion has cleared the event from the original S-1000
            // pre-event.
            assertNull(servicePreEvento.getOrThrow(idPre).getEsocEvento());
            return null;
        });

        // a second S-3000 of the same receipt is refused: the answer and its occurrence are stored
        Long idLoteRepetido = enviar(idPreExclusao, 3000L, idOpcoes, conf);
        // The same exclusion pre-event is sent again. The refusal is stored as status 401, with a
        // detail starting with 1019 and no receipt.
        serviceLote.consultarLoteEsocial(idLoteRepetido, serviceOpcoes.getOrThrow(idOpcoes), conf);
        emTransacao(() -> {
            EsocEvento e = serviceLote.getOrThrow(idLoteRepetido).getEventos().get(0);
            assertEquals(401L, e.getStatus());
            assertTrue(e.getDescricaoStatusDetalhada().startsWith("1019"), e.getDescricaoStatusDetalhada());
            assertNull(e.getNrRecibo());
            return null;
        });
    }

    @Test
    void batchWithoutCertificateIsNotSent() throws Exception {
        String cnpj = DadosEmpresaTeste.novoCnpj();
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(cnpj);
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        // Unlike the first test, the options carry no start date.
        OpcoesESocial opcoes = new OpcoesESocial();
        rh = serviceEmpresaRh.saveOrUpdateEsocial(rh, null, opcoes);
        opcoes.setEmpresaRh(rh);
        Long idOpcoes = serviceOpcoes.saveOrUpdate(opcoes).getIdentificador();
        Long idRh = rh.getIdentificador();
        // The first pre-event generated on save is enough here, since sending fails before any
        // environment matters.
        Long idPre = emTransacao(() -> serviceEmpresaRh.getOrThrow(idRh).getPreEventosEsocial().get(0).getIdentificador());
        // An empty ConfiguracaoCertificado makes sending throw. enviar's transaction rolls back,
        // so the pre-event stays without an event.
        assertThrows(RuntimeException.class, () -> enviar(idPre, 1000L, idOpcoes, new ConfiguracaoCertificado()));
        assertNull(emTransacao(() -> servicePreEvento.getOrThrow(idPre).getEsocEvento()));
        // In the remote state, the employer would appear as the first eight characters of the CNPJ
        // in an empregador field; its absence shows nothing was received.
        assertFalse(DadosEmpresaTeste.estadoStandIn(18106).contains("\"empregador\":\"" + cnpj.substring(0, 8) + "\""));
    }
}
