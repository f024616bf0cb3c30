/*
 * Checks that buildEstruturaRealizada, filtered by company, builds the analysis of a stored budget
 * structure that carries the structure's description and its management index. The test stores a
 * management index, a control interval and a structure linked to both and to a new company, then
 * asks for the analysis by the structure's identifier.
 */
package com.fenrevio.basementorservice.service.impl.analiseorcamentaria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentaria;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.analiseorcamentaria.DTOAnaliseOrcamentariaEstrutura;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Budget analysis: the realized-versus-budget analysis of a budget structure.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAnaliseOrcamentariaTest {

    @Autowired
    ServiceAnaliseOrcamentaria service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void structureAnalysisIsNamedAfterTheStructure() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        // The index and the interval are dated one day back, while the structure is dated now.
        Date ontem = new Date(System.currentTimeMillis() - 86_400_000L);
        IndiceGerencial indice = new IndiceGerencial();
        // fx.unico makes the descriptions distinct between runs, so the description assertion
        // cannot match a structure left by an earlier run.
        indice.setDescricao("DRE " + fx.unico());
        indice.setDataAtualizacao(ontem);
        IntervaloControleGer intervalo = new IntervaloControleGer();
        intervalo.setDataAtualizacao(ontem);
        EstruturaOrcamentaria est = new EstruturaOrcamentaria();
        est.setDescricao("Orçamento " + fx.unico());
        est.setDataAtualizacao(new Date());
        est.setIndiceGerencial(indice);
        est.setIntervaloControleGer(intervalo);
        est.setEmpresa(empresa);
        // The index and the interval are saved before the structure that references them.
        fx.save(indice, intervalo, est);

        // The EMPRESA filter with this company scopes the analysis to it, and the structure is
        // chosen by its identifier.
        DTOAnaliseOrcamentariaEstrutura analise = service.buildEstruturaRealizada(EnumConstFiltroAnaliseOrcamentaria.EMPRESA, empresa, est.getIdentificador());

        // The analysis is named after the structure's description and carries the identifier of
        // the structure's management index.
        assertEquals(est.getDescricao(), analise.getEstrutura());
        assertEquals(indice.getIdentificador(), analise.getIdIndiceGerencial());
    }
}
