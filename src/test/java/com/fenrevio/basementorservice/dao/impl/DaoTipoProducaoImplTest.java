/*
 * Checks against the Spring context's database that the DAO's combined listing of production and
 * scrap types includes one active row of each kind saved by the test. DbObjFixtures persists the
 * rows and runs the DAO call inside a transaction. The assertions compare identifiers read back
 * from the rows after saving.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Production types as DaoTipoProducaoImpl lists them.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoTipoProducaoImplTest {

    @Autowired
    DaoTipoProducaoImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void productionAndScrapTypesAreListedTogether() {
        // The fixtures get both the session factory and the transaction manager, so saving and the
        // later DAO call can run in transactions of their own.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        TipoProducao producao = tipo(EnumConstTipoProducao.PRODUCAO);
        TipoProducao refugo = tipo(EnumConstTipoProducao.REFUGO);
        fx.save(producao, refugo);

        // The table may already hold other types, so the test uses anyMatch for each saved row
        // instead of checking the list's size.
        List<TipoProducao> tipos = fx.tx(() -> dao.getTiposProducaoESobra());
        assertTrue(tipos.stream().anyMatch(t -> t.getIdentificador().equals(producao.getIdentificador())));
        assertTrue(tipos.stream().anyMatch(t -> t.getIdentificador().equals(refugo.getIdentificador())));
    }

    /**
     * Builds an unsaved, active row whose tipo column holds the enum's stored value; its
     * identifier is only known after fx.save.
     */
    private static TipoProducao tipo(EnumConstTipoProducao e) {
        TipoProducao t = new TipoProducao();
        t.setTipo(e.getValue());
        t.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        return t;
    }
}
