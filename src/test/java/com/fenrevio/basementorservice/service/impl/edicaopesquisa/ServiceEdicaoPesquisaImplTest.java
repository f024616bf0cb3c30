/*
 * Checks three register lookups on a shared database. findPesquisasNaoFinalizadas must list an
 * edition with finalizado 0 and leave out one with 1. getStatusProjetoAtivos must return only
 * statuses with ativo 1, sorted by description. getFromTipo must find a rescheduling reason by its
 * type code. Every record carries a unico() value, so the assertions can pick this run's rows out
 * of whatever the tables already hold.
 */
package com.fenrevio.basementorservice.service.impl.edicaopesquisa;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.EdicaoPesquisa;
import com.fenrevio.basementor.model.vo.MotivoReagendamento;
import com.fenrevio.basementor.model.vo.StatusProjeto;
import com.fenrevio.basementorservice.service.impl.motivoreagendamento.ServiceMotivoReagendamentoImpl;
import com.fenrevio.basementorservice.service.impl.statusprojeto.ServiceStatusProjetoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * CRM registers: survey editions still open, active project statuses in order of description,
 * and the rescheduling reason of a type.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEdicaoPesquisaImplTest {

    @Autowired
    ServiceEdicaoPesquisaImpl service;

    @Autowired
    ServiceStatusProjetoImpl serviceStatusProjeto;

    @Autowired
    ServiceMotivoReagendamentoImpl serviceMotivo;

    @Test
    void openEditionsActiveStatusesAndReasonByType() {
        EdicaoPesquisa aberta = new EdicaoPesquisa();
        aberta.setFinalizado((short) 0);
        EdicaoPesquisa finalizada = new EdicaoPesquisa();
        finalizada.setFinalizado((short) 1);
        save(aberta, finalizada);
        List<Long> abertas = service.findPesquisasNaoFinalizadas().stream().map(EdicaoPesquisa::getIdentificador).collect(Collectors.toList());
        assertTrue(abertas.contains(aberta.getIdentificador()));
        assertFalse(abertas.contains(finalizada.getIdentificador()));
        // The single-edition lookup must also give null for a finished edition, not just leave it
        // out of the list.
        assertNull(service.findPesquisaNaoFinalizada(finalizada.getIdentificador()));

        String u = unico();
        StatusProjeto b = new StatusProjeto();
        b.setAtivo((short) 1);
        b.setDescricao("zz B " + u);
        StatusProjeto a = new StatusProjeto();
        a.setAtivo((short) 1);
        a.setDescricao("zz A " + u);
        StatusProjeto inativo = new StatusProjeto();
        inativo.setAtivo((short) 0);
        inativo.setDescricao("zz C " + u);
        // B is saved before A, so the A-then-B result asserted below comes from the service's
        // ordering and not from insertion order.
        save(b, a, inativo);
        List<String> ativos = serviceStatusProjeto.getStatusProjetoAtivos().stream().map(StatusProjeto::getDescricao)
                .filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList());
        assertEquals(List.of("zz A " + u, "zz B " + u), ativos);

        // Derives from the unique value a type code that fits in a short: for u = "1234567",
        // 1234567 % 30000 = 4567.
        short tipo = (short) (Long.parseLong(u) % 30000);
        MotivoReagendamento m = new MotivoReagendamento();
        m.setTipo(tipo);
        m.setDescricao("Cliente ausente");
        save(m);
        assertEquals(m.getIdentificador(), serviceMotivo.getFromTipo(tipo).getIdentificador());
    }
}
