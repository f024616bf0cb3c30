/*
 * Integration test of the Reinf flow for an R-1000 record. Before each test, environments 1 and 2
 * and event type "R-1000" are created if missing, and emTransacao runs each step in its own
 * transaction through a TransactionTemplate. The test saves a company, certificate and R-1000,
 * generates pre-events twice, builds a batch around the single unsent pre-event of environment 2,
 * sends and queries it, and checks the receipt in the database and in the remote state. Each step
 * reloads entities by id with getOrThrow rather than reusing objects from an earlier transaction.
 * Finally it renders the event XML for each pre-event and checks its environment code.
 */
package com.fenrevio.basementorservice.service.impl.reinf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.r1000.ServiceR1000Impl;
import com.fenrevio.basementorservice.service.impl.reinfidentificacaoambiente.ServiceReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.service.impl.reinfloteeventos.ServiceReinfLoteEventosImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoreinf.ServiceTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The taxpayer's R-1000 pre-events are created per environment, and the restricted
 * production one is sent in a signed batch (A1 certificate made at run time) to the EFD-Reinf
 * stand-in by ServiceReinfImpl; the batch query brings the receipt back into the database.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceReinfImplTest {

    @Autowired
    ServiceReinfImpl serviceReinf;

    @Autowired
    ServiceReinfPreEventoImpl servicePreEvento;

    @Autowired
    ServiceReinfLoteEventosImpl serviceLote;

    @Autowired
    ServiceR1000Impl serviceR1000;

    @Autowired
    ServiceReinfIdentificacaoAmbienteImpl serviceAmbiente;

    @Autowired
    ServiceTipoEventoReinfImpl serviceTipoEvento;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Created in transaction() before each test, because the template needs the injected
     * transaction manager.
     */
    TransactionTemplate transaction;

    @BeforeEach
    void transaction() {
        transaction = new TransactionTemplate(transactionManager);
        emTransacao(() -> {
            // Rows are created only when the code is missing, so repeated runs on the same
            // database reuse them.
            for (short c = 1; c <= 2; c++) {
                if (serviceAmbiente.getDao().findByCodigo(c) == null) {
                    ReinfIdentificacaoAmbiente a = new ReinfIdentificacaoAmbiente();
                    a.setCodigo(c);
                    serviceAmbiente.saveOrUpdate(a);
                }
            }
            if (serviceTipoEvento.getDao().findByCodigo("R-1000") == null) {
                TipoEventoReinf t = new TipoEventoReinf();
                t.setCodigo("R-1000");
                serviceTipoEvento.saveOrUpdate(t);
            }
            return null;
        });
    }

    <T> T emTransacao(Callable<T> c) {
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

    @Test
    void r1000SentAndQueriedKeepsReceipt() throws Exception {
        String cnpj = DadosEmpresaTeste.novoCnpj();
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(cnpj);
        ConfiguracaoCertificado conf = DadosEmpresaTeste.novoCertificado(empresa, cnpj);
        R1000 r = new R1000();
        r.setEmpresa(empresa);
        r.setConfiguracaoCertificado(conf);
        r.setInicioValidade(new Date());
        Long idR1000 = serviceR1000.saveOrUpdate(r).getIdentificador();

        // one automatic inclusion pre-event per environment, none twice
        emTransacao(() -> servicePreEvento.criarPreEventos(serviceR1000.getOrThrow(idR1000), null, empresa));
        // The second call must add nothing; the count of 2 below checks this.
        emTransacao(() -> servicePreEvento.criarPreEventos(serviceR1000.getOrThrow(idR1000), null, empresa));
        Long idPre = emTransacao(() -> {
            List<ReinfPreEvento> pres = serviceR1000.getOrThrow(idR1000).getPreEventosReinf();
            assertEquals(2, pres.size());
            ReinfIdentificacaoAmbiente restrita = serviceAmbiente.getDao().findByCodigo((short) 2);
            TipoEventoReinf tipo = serviceTipoEvento.getDao().findByCodigo("R-1000");
            // Of the two pre-events, exactly one is expected unsent for environment 2 and type
            // R-1000; its id is carried to the next transaction.
            List<ReinfPreEvento> naoEnviados = servicePreEvento.getPreEventosNaoEnviados(serviceR1000.getOrThrow(idR1000).getEmpresa(), restrita, tipo);
            assertEquals(1, naoEnviados.size());
            return naoEnviados.get(0).getIdentificador();
        });

        // the batch is saved, sent and queried
        Long idLote = emTransacao(() -> {
            // The event is linked to its pre-event and to the batch in both directions before the
            // batch is saved.
            ReinfLoteEventos lote = new ReinfLoteEventos();
            ReinfEvento e = new ReinfEvento();
            e.setDataGeracao(new Date());
            e.setPreEvento(servicePreEvento.getOrThrow(idPre));
            e.setReinfLoteEventos(lote);
            lote.getEventos().add(e);
            return serviceLote.saveOrUpdate(lote).getIdentificador();
        });
        // Sending and querying run in separate transactions; the protocol number read between them
        // must already be stored by the send.
        emTransacao(() -> serviceReinf.sendLoteEventosEsocial(serviceLote.getOrThrow(idLote), serviceR1000.getOrThrow(idR1000)));
        String protocolo = emTransacao(() -> serviceLote.getOrThrow(idLote).getNumeroProtEnvio());
        assertNotNull(protocolo);
        emTransacao(() -> serviceReinf.consultaLoteEventosEsocial(serviceLote.getOrThrow(idLote), serviceR1000.getOrThrow(idR1000)));

        String recibo = emTransacao(() -> {
            ReinfEvento e = serviceLote.getOrThrow(idLote).getEventos().get(0);
            // After the query the event is expected to have status 0 and a receipt number.
            assertEquals(0L, e.getStatus());
            assertNotNull(e.getNrRecibo());
            return e.getNrRecibo();
        });
        // The remote state read for port 18107 must contain both the protocol and the receipt.
        String estado = DadosEmpresaTeste.estadoStandIn(18107);
        assertTrue(estado.contains(protocolo) && estado.contains(recibo), estado);

        // the event document names the environment of its pre-event
        emTransacao(() -> {
            for (ReinfPreEvento pre : serviceR1000.getOrThrow(idR1000).getPreEventosReinf()) {
                ReinfEvento e = new ReinfEvento();
                e.setPreEvento(pre);
                String xml = serviceReinf.salvarXml(e, serviceR1000.getOrThrow(idR1000));
                // Each pre-event's XML must carry its own environment code in tpAmb, so both
                // environments 1 and 2 are checked.
                assertTrue(xml.contains("<tpAmb>" + pre.getTipoAmbiente().getCodigo() + "</tpAmb>"), xml);
            }
            return null;
        });
    }
}
