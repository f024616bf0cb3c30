/*
 * Saves one account whose code starts with 8 plus a unique suffix. It calls both map finders with
 * that code as both ends of the range, today's date, the company's group id and the other
 * arguments null. Each result's first row must carry that account's id.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Accounting balances (PROC_SALDO_CONTABIL) as DaoSaldoContaImpl reads them.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoSaldoContaImplTest {

    @Autowired
    DaoSaldoContaImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void mapFindersReturnRowsAsMaps() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        PlanoConta conta = new PlanoConta();
        // Using the same unique code as both the start and end of the range narrows the result to
        // this account, so get(0) is this account.
        conta.setCodigo("8" + DbObjFixtures.unico());
        conta.setDescricao("Conta " + DbObjFixtures.unico());
        fx.save(conta);
        // The finders take the company's group id, not the company.
        Long grupo = empresa.getGrupoEmpresa().getIdentificador();
        Date hoje = new Date();

        // The closing variant takes a single date, while the plain finder below takes today as
        // both dates.
        List<Map> enc = fx.tx(() -> dao.findSaldosContaMapEncerramento(null, null, conta.getCodigo(), conta.getCodigo(), hoje, grupo, null, null, null, null));
        // ID_PLANO_CONTA is read through Number, so the check does not depend on the column's
        // numeric type.
        assertEquals(conta.getIdentificador(), ((Number) enc.get(0).get("ID_PLANO_CONTA")).longValue());
        List<Map> normal = fx.tx(() -> dao.findSaldosContaMap(null, null, conta.getCodigo(), conta.getCodigo(), hoje, hoje, grupo, null, null, null, null));
        assertEquals(conta.getIdentificador(), ((Number) normal.get(0).get("ID_PLANO_CONTA")).longValue());
    }
}
