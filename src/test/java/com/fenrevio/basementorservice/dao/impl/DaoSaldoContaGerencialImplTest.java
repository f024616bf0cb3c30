/*
 * Saves two management accounts with 15-digit codes under prefix 91 that the test treats as levels
 * 1 and 2. It then reads balances for today with the code range 91 to 919999999999999, which
 * covers both. The map finder with the level filter must list only the level-2 account. The
 * shorter overload, with null launch type, must include the level-1 account.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Balances of the management chart of accounts (SALDO_CTB_GERENCIAL) as DaoSaldoContaGerencialImpl
 * reads them.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoSaldoContaGerencialImplTest {

    @Autowired
    DaoSaldoContaGerencialImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void grauListsOnlyTheAccountsOfThatLevel() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        PlanoContaGerencial grau1 = conta(fx, "910000000000000");
        PlanoContaGerencial grau2 = conta(fx, "910100000000000");
        Date hoje = new Date();

        // With the level-filter form of the finder, grau2 must appear and grau1 must not.
        List<Map> porGrau = fx.tx(() -> dao.findSaldoGerencial(hoje, hoje, "91", "919999999999999", 0L, 9999999L,
                (short) 0, (short) 1, (short) 2, (short) 1, (short) 0, 0L, 9999999L, (short) 2));
        // Rows are raw maps, and F_ID_PLANO_CONTA is read through Number to get a long whatever
        // numeric type the column maps to.
        List<Object> ids = porGrau.stream().map(m -> ((Number) m.get("F_ID_PLANO_CONTA")).longValue()).collect(Collectors.toList());
        assertTrue(ids.contains(grau2.getIdentificador()));
        assertFalse(ids.contains(grau1.getIdentificador()));

        // No launch type: every type counts.
        List<SaldoContaGerencial> saldos = fx.tx(() -> dao.findSaldoGerencial(hoje, hoje, "91", "919999999999999", 0L, 9999999L,
                (short) 0, (short) 1, null, (short) 1));
        // This overload returns SaldoContaGerencial objects, so the account is matched by code
        // rather than by id.
        assertTrue(saldos.stream().anyMatch(s -> grau1.getCodigo().equals(s.getCodigo())));
    }

    /**
     * Saves an account with the given code and a unique description.
     */
    private static PlanoContaGerencial conta(DbObjFixtures fx, String codigo) {
        PlanoContaGerencial p = new PlanoContaGerencial();
        p.setCodigo(codigo);
        p.setDescricao("Conta " + DbObjFixtures.unico());
        fx.save(p);
        return p;
    }
}
