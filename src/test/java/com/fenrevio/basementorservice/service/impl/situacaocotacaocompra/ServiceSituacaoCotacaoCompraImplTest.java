/*
 * Saves quotation situations and purchase-order statuses through their two services, then checks
 * the lookups findAtivos and findStatusOCPorStatus. Each description carries a unique suffix, and
 * the assertions look only for this run's ids. This way, rows left in the shared database by other
 * runs cannot change the outcome.
 */
package com.fenrevio.basementorservice.service.impl.situacaocotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.statusordemcompra.ServiceStatusOrdemCompraImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD for purchasing: quotation situations and purchase-order statuses are saved
 * and found again by the lookups the quotation and order screens use.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSituacaoCotacaoCompraImplTest {

    @Autowired
    ServiceSituacaoCotacaoCompraImpl serviceSituacao;

    @Autowired
    ServiceStatusOrdemCompraImpl serviceStatus;

    /**
     * Saves the situation and returns the persisted one with its id. An ativo of 1 marks it active
     * and 0 inactive, which the lookup assertions rely on.
     */
    private SituacaoCotacaoCompra situacao(String descricao, short ativo) {
        SituacaoCotacaoCompra s = new SituacaoCotacaoCompra();
        s.setDescricao(descricao);
        s.setAtivo(ativo);
        return serviceSituacao.saveOrUpdate(s);
    }

    @Test
    void activeSituationsAndStatusesAreFoundByTheirLookups() {
        String u = FixturesSuprimentos.unico();
        SituacaoCotacaoCompra b = situacao("Em análise " + u, (short) 1);
        SituacaoCotacaoCompra a = situacao("Aberta " + u, (short) 1);
        SituacaoCotacaoCompra inativa = situacao("Antiga " + u, (short) 0);

        // The ids are kept as a list so that both membership and relative position can be checked.
        List<Long> ativas = serviceSituacao.findAtivos().stream().map(SituacaoCotacaoCompra::getIdentificador).collect(Collectors.toList());
        assertTrue(ativas.indexOf(a.getIdentificador()) >= 0);
        // The Aberta situation was saved after Em análise, yet it must come first, so findAtivos
        // does not return rows in save order.
        assertTrue(ativas.indexOf(a.getIdentificador()) < ativas.indexOf(b.getIdentificador()));
        // The situation saved with ativo 0 must not appear among the active ones.
        assertFalse(ativas.contains(inativa.getIdentificador()));

        StatusOrdemCompra aberta = new StatusOrdemCompra();
        aberta.setStatus((short) 0);
        aberta = serviceStatus.saveOrUpdate(aberta);
        StatusOrdemCompra fechada = new StatusOrdemCompra();
        fechada.setStatus((short) 1);
        fechada = serviceStatus.saveOrUpdate(fechada);
        // Only statuses with value 0 are expected here, so the one saved with 1 must be absent.
        List<Long> abertas = serviceStatus.findStatusOCPorStatus((short) 0).stream().map(StatusOrdemCompra::getIdentificador).collect(Collectors.toList());
        assertTrue(abertas.contains(aberta.getIdentificador()));
        assertFalse(abertas.contains(fechada.getIdentificador()));
        // Reading back by id confirms that the second status kept the value 1 it was saved with.
        assertEquals(Short.valueOf((short) 1), serviceStatus.get(fechada.getIdentificador()).getStatus());
    }
}
