/*
 * Sends CT-e correction letters through CartaCorrecaoCte400 and checks what the SEFAZ side and the
 * database keep; the SEFAZ side is read through FisFixtures.cteSefaz. One test registers a letter
 * and finds its protocol on both the event and the CT-e. The other sends a second letter with the
 * same sequence number and checks that the CT-e still holds the first letter's protocol.
 */
package com.fenrevio.basementorservice.components.cte400.cartacorrecaocte;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.ItemEvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model.CartaCorrecaoCte;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Correction letter of a CT-e: the corrections go to the SEFAZ CT-e stand-in
 * (CTeRecepcaoEventoV4, carrier's A1 certificate); the event and the CT-e keep its protocol.
 */
@SpringJUnitConfig(SpringConfig.class)
class CartaCorrecaoCte400Test {

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cartaCorrecaoRegistradaGuardaProtocoloNoEventoENoCte() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // Each test authorizes its own CT-e, so the first event read back below belongs to this
        // test.
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, remetente, 300.0));

        EvtCTeCartaCorrecao evt = new EvtCTeCartaCorrecao();
        evt.setCte(cte);
        // Sequence number "1"; the second test reuses it to get a refusal.
        evt.setNumSeqEvento("1");
        ItemEvtCTeCartaCorrecao item = new ItemEvtCTeCartaCorrecao();
        item.setGrupoAlterado("compl");
        item.setCampoAlterado("xObs");
        item.setValorAlterado("Entrega no periodo da tarde");
        // The item points back to its event and sits in the event's list, and the event is saved
        // before the call.
        item.setEvento(evt);
        evt.getCorrecoes().add(item);
        f.save(evt);

        CartaCorrecaoCte c = new CartaCorrecaoCte400().cartaCorrecaoCTe(opcoes, evt);

        assertEquals(135, c.getCodigoStatus(), c.getMensagemProcessada());
        JsonNode evento = FisFixtures.cteSefaz(cte.getChaveCte()).get("eventos").get(0);
        // Checks the event type code that SEFAZ recorded and its author, which must be the
        // carrier's CNPJ.
        assertEquals("110110", evento.get("tpEvento").asText());
        assertEquals(transportadora.cnpj, evento.get("autor").asText());
        String protocolo = evento.get("nProt").asText();
        // Reloads the event by the identifier the result carries. It then checks that the event
        // stored the protocol and the status 135 as a short.
        EvtCTeCartaCorrecao salvo = f.tx(() -> f.session().get(EvtCTeCartaCorrecao.class, c.getEvtCTeCartaCorrecao().getIdentificador()));
        assertEquals(protocolo, salvo.getNrProtocolo());
        assertEquals((short) 135, salvo.getStatus());
        // The CT-e info keeps the letter's protocol as well.
        assertEquals(protocolo, f.tx(() -> f.session().get(Cte.class, cte.getIdentificador()).getCteInfo().getNumProtocoloCartaCorrecao()));
    }

    @Test
    void cartaCorrecaoRecusadaMantemProtocoloDaAnteriorNoCte() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, remetente, 300.0));
        // A first letter with sequence 1 is accepted, which sets the protocol the CT-e should
        // keep.
        CartaCorrecaoCte aceita = new CartaCorrecaoCte400().cartaCorrecaoCTe(opcoes, carta(f, cte, "Entrega no periodo da tarde"));
        assertEquals(135, aceita.getCodigoStatus(), aceita.getMensagemProcessada());

        // the same sequence number again: the service refuses it as a duplicate and returns no protocol
        CartaCorrecaoCte recusada = new CartaCorrecaoCte400().cartaCorrecaoCTe(opcoes, carta(f, cte, "Entrega no periodo da manha"));

        assertEquals(631, recusada.getCodigoStatus(), recusada.getMensagemProcessada());
        // After the refusal, the CT-e still holds the accepted letter's protocol and is not
        // cleared.
        assertEquals(aceita.getNumeroProtocolo(), f.tx(() -> f.session().get(Cte.class, cte.getIdentificador()).getCteInfo().getNumProtocoloCartaCorrecao()));
    }

    /**
     * Builds and saves a letter with one observation correction. The sequence number is always
     * "1", so two letters for one CT-e repeat it.
     */
    private static EvtCTeCartaCorrecao carta(FisFixtures f, Cte cte, String observacao) {
        EvtCTeCartaCorrecao evt = new EvtCTeCartaCorrecao();
        evt.setCte(cte);
        evt.setNumSeqEvento("1");
        ItemEvtCTeCartaCorrecao item = new ItemEvtCTeCartaCorrecao();
        item.setGrupoAlterado("compl");
        item.setCampoAlterado("xObs");
        item.setValorAlterado(observacao);
        item.setEvento(evt);
        evt.getCorrecoes().add(item);
        f.save(evt);
        return evt;
    }
}
