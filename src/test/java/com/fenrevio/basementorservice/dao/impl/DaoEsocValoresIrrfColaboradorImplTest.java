/*
 * Saves two IRRF value records for one company, both dated in June 2025. One has tax withheld
 * (totalDescontado 120) and the other only an INSS total (80). findValores with IRRF_RETIDO must
 * return only the first. Each record hangs off its own pre-event and event, built and saved
 * together by valores. The search runs in a fixture transaction and the result is reduced to
 * identifiers for the comparison.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaIrrf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * IRRF values of the collaborators returned by eSocial for a period (DaoEsocValoresIrrfColaboradorImpl).
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoEsocValoresIrrfColaboradorImplTest {

    @Autowired
    DaoEsocValoresIrrfColaboradorImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void withheldSearchKeepsTheValuesWithIrrfWithheld() {
        // The fixtures take the session factory and the transaction manager so that saves and
        // queries share the same database setup.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // 120 withheld and 0 INSS: the record the withheld search must keep.
        EsocValoresIrrfColaborador retido = valores(fx, empresa, 120.0, 0.0);
        // Nothing withheld, only 80 of INSS: it must be left out even though company and period
        // match.
        valores(fx, empresa, 0.0, 80.0);

        // The search is by the company's group, not the company itself. The date given is 1 June
        // 2025, while the records carry 10 June 2025, and the withheld record is still expected.
        List<Long> ids = fx.tx(() -> dao.findValores(empresa.getEmpresaDados().getGrupoEmpresa(), DbObjFixtures.dia(2025, 6, 1), EnumConstTipoBuscaIrrf.IRRF_RETIDO))
                .stream().map(EsocValoresIrrfColaborador::getIdentificador).collect(Collectors.toList());
        assertEquals(List.of(retido.getIdentificador()), ids);
    }

    /**
     * Builds the chain pre-event, event, values for the company. The pre-event gets environment
     * flag 1, the event a unique receipt number, and the values record the period date and both
     * totals. All three are saved in that order, so each row exists before the one that refers to
     * it.
     */
    private static EsocValoresIrrfColaborador valores(DbObjFixtures fx, Empresa empresa, double totalDescontado, double totalInssEsocial) {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setEmpresa(empresa);
        pre.setEventoProdRestritaProducao((short) 1);
        EsocEvento evento = new EsocEvento();
        evento.setPreEvento(pre);
        evento.setNrRecibo(DbObjFixtures.unico());
        EsocValoresIrrfColaborador v = new EsocValoresIrrfColaborador();
        v.setEsocEvento(evento);
        v.setPeriodoApuracao(DbObjFixtures.dia(2025, 6, 10));
        v.setTotalDescontado(totalDescontado);
        v.setTotalInssEsocial(totalInssEsocial);
        fx.save(pre, evento, v);
        return v;
    }
}
