/*
 * Drives the prospecting service and its component on one prospecting. Saving the prospecting with
 * three events sets its closing date. Further events built by the same helpers are then passed to
 * criarRelacionamentoPessoa, each call inside FixturesGestao.tx. The fase helper saves a phase of
 * a given status, and evento attaches an event to the prospecting in memory.
 */
package com.fenrevio.basementorservice.service.impl.prospeccaopessoas;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.constants.enums.fasecomercial.EnumConstStatusFaseComercial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseComercial;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoas;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasEvt;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Prospecting: the prospecting closes at the latest event of a finished commercial phase, and
 * an event flagged to create a relationship becomes a CRM relationship with a protocol number and
 * an open scheduling for the event's user.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompProspeccaoPessoasTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DIA = 24L * 3600 * 1000;

    @Autowired
    SCompProspeccaoPessoas comp;

    @Autowired
    ServiceProspeccaoPessoasImpl service;

    /**
     * Saves a commercial phase whose status is the enum's value, with a unique description.
     */
    private FaseComercial fase(EnumConstStatusFaseComercial status) {
        FaseComercial f = new FaseComercial();
        f.setDescricao("Fase " + unico());
        f.setStatusProspeccaoComercial(status.getValue());
        save(f);
        return f;
    }

    /**
     * Links the event on both sides: the prospecting is set on the event and the event is added to
     * the prospecting's list. One date serves as both event and scheduling date, and criar becomes
     * 1 or 0 in criarRelacionamento.
     */
    private ProspeccaoPessoasEvt evento(ProspeccaoPessoas p, FaseComercial fase, Date data, Pessoa pessoa, Usuario usuario, boolean criar) {
        ProspeccaoPessoasEvt e = new ProspeccaoPessoasEvt();
        e.setFaseComercial(fase);
        e.setDataEvento(data);
        e.setDataAgendamento(data);
        e.setPessoaEvento(pessoa);
        e.setUsuario(usuario);
        e.setObservacao("Visita");
        e.setCriarRelacionamento((short) (criar ? 1 : 0));
        e.setProspeccaoPessoas(p);
        p.getEventosProspeccao().add(e);
        return e;
    }

    @Test
    void prospectingClosesAndCreatesTheRelationship() {
        Empresa empresa = FixturesGestao.empresa();
        Pessoa pessoa = FixturesGestao.pessoaSalva("Prospect");
        Usuario usuario = FixturesGestao.usuario();
        FaseComercial concluida = fase(EnumConstStatusFaseComercial.CONCLUIDA);
        FaseComercial andamento = fase(EnumConstStatusFaseComercial.ANDAMENTO);
        long agora = System.currentTimeMillis();

        ProspeccaoPessoas p = new ProspeccaoPessoas();
        p.setEmpresa(empresa);
        p.setPessoa(pessoa);
        p.setObservacao("Feira " + unico());
        evento(p, concluida, new Date(agora - 3 * DIA), pessoa, usuario, false);
        evento(p, concluida, new Date(agora - DIA), pessoa, usuario, false);
        // The latest event overall is in progress, so it does not set the closing date.
        evento(p, andamento, new Date(agora), pessoa, usuario, false);
        ProspeccaoPessoas salva = service.saveOrUpdate(p);
        // The closing date is the later of the two concluded events: agora − 86,400,000 ms beats
        // agora − 259,200,000 ms, and the in-progress event at agora is ignored.
        assertEquals(agora - DIA, salva.getDataEncerramentoProspeccao().getTime());

        // This event is added to the saved prospecting and flagged to create a relationship.
        ProspeccaoPessoasEvt criar = evento(salva, concluida, new Date(agora), pessoa, usuario, true);
        RelacionamentoPessoa rel = tx(() -> comp.criarRelacionamentoPessoa(criar));
        assertNotNull(rel.getNrProtocolo());
        // assertSame shows the relationship holds the very person object the event carries, as
        // does its scheduling with the user below.
        assertSame(pessoa, rel.getPessoa());
        assertEquals(empresa.getIdentificador(), rel.getEmpresa().getIdentificador());
        assertEquals(1, rel.getAgendamentos().size());
        // The single scheduling is open, with finalizado 0.
        assertEquals((short) 0, (short) rel.getAgendamentos().get(0).getFinalizado());
        assertSame(usuario, rel.getAgendamentos().get(0).getUsuarioAgendamento());

        // Without the flag, or without a phase, nothing is created.
        assertNull(tx(() -> comp.criarRelacionamentoPessoa(evento(salva, concluida, new Date(), pessoa, usuario, false))));
        assertNull(tx(() -> comp.criarRelacionamentoPessoa(evento(salva, null, new Date(), pessoa, usuario, true))));
    }
}
