/*
 * Registers a CT-e "desacordo" event through the service and checks what SEFAZ and the stored
 * event show afterwards. Fixtures create a carrier, a taker and an unrelated company, then
 * authorize one CT-e whose taker is the taker's person. Events are saved through the desacordo
 * helper, sent by id with enviarEventoSefaz, and read back with get. The unrelated company is sent
 * first, so the SEFAZ event list checked at the end holds only the taker's event.
 */
package com.fenrevio.basementorservice.service.impl.evtctedesacordo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeDesacordo;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * "Prestação em desacordo" of a CT-e: the taker company sends the event to the SEFAZ CT-e
 * stand-in (CTeRecepcaoEventoV4, its A1 certificate) and the protocol comes back onto the event;
 * a registered event is not sent again; a company that is not the taker is refused and the
 * refusal is stored.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEvtCTeDesacordoImplTest {

    @Autowired
    ServiceEvtCTeDesacordoImpl serviceDesacordo;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void tomadorRegistraDesacordoEOutraEmpresaERecusada() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        FisFixtures.Emissor tomador = f.emissor("SC", "42");
        // Same state as the taker but a separate company, so the refusal can only come from who is
        // asking, not from the state.
        FisFixtures.Emissor outra = f.emissor("SC", "42");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // Environment type 1 is set and saved before authorizing, so the CT-e is authorized under
        // these options.
        opcoes.setTipoAmbiente((short) 1);
        f.save(opcoes);
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, tomador.pessoa, 777.0));

        Long idOutra = desacordo(f, outra, cte.getChaveCte());
        serviceDesacordo.enviarEventoSefaz(idOutra);
        EvtCTeDesacordo recusado = serviceDesacordo.get(idOutra);
        // A refused send leaves status 593 on the event, a reason naming the company as not the
        // taker, and no protocol.
        assertEquals((short) 593, recusado.getStatus());
        assertTrue(recusado.getMotivo().contains("não é o tomador"), recusado.getMotivo());
        assertNull(recusado.getNrProtocolo());

        Long id = desacordo(f, tomador, cte.getChaveCte());
        serviceDesacordo.enviarEventoSefaz(id);
        // Sent twice on purpose: the second call must not send again, which the single SEFAZ entry
        // checked below proves.
        serviceDesacordo.enviarEventoSefaz(id);

        EvtCTeDesacordo registrado = serviceDesacordo.get(id);
        assertEquals((short) 135, registrado.getStatus(), registrado.getMotivo());
        JsonNode eventos = FisFixtures.cteSefaz(cte.getChaveCte()).get("eventos");
        assertEquals(1, eventos.size());
        assertEquals("610110", eventos.get(0).get("tpEvento").asText());
        assertEquals(tomador.cnpj, eventos.get(0).get("autor").asText());
        // The protocol stored on the event must be the one SEFAZ keeps for that event.
        assertEquals(eventos.get(0).get("nProt").asText(), registrado.getNrProtocolo());
    }

    /**
     * Builds and saves an event with sequence number 1 for the given company and key, returning
     * its id; it does not send it.
     */
    private Long desacordo(FisFixtures f, FisFixtures.Emissor empresa, String chave) {
        EvtCTeDesacordo evt = new EvtCTeDesacordo();
        evt.setEmpresa(empresa.empresa);
        evt.setChaveCTe(chave);
        evt.setNumSeqEvento(1);
        evt.setObservacao("Valor do frete diferente do contratado");
        return serviceDesacordo.saveOrUpdate(evt).getIdentificador();
    }
}
