/*
 * Verifies that the DAO's anticipated balance query keeps a person's payable and receivable titles
 * apart. One person gets an anticipated payable of 30 and a receivable of 100. Each side asked
 * must return only its own total, with rows saved and queries run through DbObjFixtures
 * transactions.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Titles (DaoTituloImpl): the open value of a person's anticipated titles.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoTituloImplTest {

    @Autowired
    DaoTituloImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void anticipatedSaldoIsOfTheSideAsked() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Pessoa pessoa = fx.pessoa("Cliente");
        fx.save(antecipado(pessoa, EnumConstTituloPagRec.TIPO_TITULO_PAG, 30.0), antecipado(pessoa, EnumConstTituloPagRec.TIPO_TITULO_REC, 100.0));

        // A sum over both sides would give 130 here, so each expected value shows that the side
        // filter applies; the 1e-9 tolerance only absorbs floating-point error.
        assertEquals(100.0, fx.tx(() -> dao.findSaldoTitulosAntecipado(pessoa.getIdentificador(), EnumConstTituloPagRec.TIPO_TITULO_REC)), 1e-9);
        assertEquals(30.0, fx.tx(() -> dao.findSaldoTitulosAntecipado(pessoa.getIdentificador(), EnumConstTituloPagRec.TIPO_TITULO_PAG)), 1e-9);
    }

    /**
     * Marks the title both anticipated and a provision, flag 1 each, and stores the side's numeric
     * value in pagRec. The person is saved by the fixture before this title references it.
     */
    private static Titulo antecipado(Pessoa pessoa, EnumConstTituloPagRec pagRec, double valor) {
        Titulo t = new Titulo();
        t.setPessoa(pessoa);
        t.setPagRec(pagRec.value);
        t.setAntecipado((short) 1);
        t.setProvisao((short) 1);
        t.setValor(valor);
        return t;
    }
}
