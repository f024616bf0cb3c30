/*
 * The test saves two asset types and two assets pointing at the first, then asks ServiceFirebird
 * for the map of references to that type. The map itself is fed back to setDefaultId, so the order
 * is: map, move, map again, then unlink the whole table. Each step is checked through a fresh map
 * query, and the final unlink is also checked on the asset row.
 */
package com.fenrevio.basementorservice.service.impl.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.impl.MapaVinculacoesRegistrosBD;
import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Firebird maintenance: the map of the records that point at a row
 * (PROCTO_MAPA_VINC_DADOS_TAB), moving those links to another row, and unlinking every reference to
 * a table (PROCTO_DESVINCULA_DADOS_TAB), through ServiceFirebird.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFirebirdTest {

    @Autowired
    ServiceFirebird serviceFirebird;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void linksToARowAreMappedMovedAndUnlinked() throws Exception {
        // The fixtures persist objects in their own transactions through the given session factory
        // and transaction manager.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        TipoBem duplicado = tipo("Duplicado");
        TipoBem correto = tipo("Correto");
        Bem b1 = bem(duplicado);
        Bem b2 = bem(duplicado);
        // Both types are saved in the same call as the assets that refer to one of them.
        fx.save(duplicado, correto, b1, b2);

        // One entry per row that refers to the given type id; both assets point at it, so two.
        List<MapaVinculacoesRegistrosBD> mapa = serviceFirebird.getMapaVinculacaoEntidade(TipoBem.class, duplicado.getIdentificador());
        assertEquals(2, mapa.size());
        Set<Long> bens = mapa.stream().map(MapaVinculacoesRegistrosBD::getIdRegistro).collect(Collectors.toSet());
        assertEquals(Set.of(b1.getIdentificador(), b2.getIdentificador()), bens);
        for (MapaVinculacoesRegistrosBD m : mapa) {
            // Each entry names the referring table, its foreign-key column, that table's key
            // column, and the id being referred to.
            assertEquals("BEM", m.getTabela());
            assertEquals("ID_TIPO_BEM", m.getNomeCampo());
            assertEquals("IDENTIFICADOR", m.getNomeCampoChavePrimaria());
            assertEquals(duplicado.getIdentificador(), m.getIdRegistroVinculado());
        }

        // The duplicate's links move to the right row.
        fx.tx(() -> {
            // setDefaultId rewrites each mapped reference to correto's id and runs inside a
            // fixture transaction.
            serviceFirebird.setDefaultId(correto.getIdentificador(), mapa);
            return null;
        });
        // After the move nothing refers to the duplicate any more, and the right type now has both
        // assets.
        assertTrue(serviceFirebird.getMapaVinculacaoEntidade(TipoBem.class, duplicado.getIdentificador()).isEmpty());
        assertEquals(2, serviceFirebird.getMapaVinculacaoEntidade(TipoBem.class, correto.getIdentificador()).size());

        // Unlinking the table clears every reference to it.
        serviceFirebird.desvinculaRegistrosForeignKeys(TipoBem.class);
        // After unlinking, no reference to the type remains.
        assertTrue(serviceFirebird.getMapaVinculacaoEntidade(TipoBem.class, correto.getIdentificador()).isEmpty());
        // The asset is reloaded in a new transaction, so the null foreign key read here is the
        // stored value.
        assertNull(fx.tx(() -> fx.session().get(Bem.class, b1.getIdentificador()).getTipoBem()));
    }

    /**
     * The description gets a unique suffix, so rows from earlier runs don't collide with this one.
     */
    private static TipoBem tipo(String nome) {
        TipoBem t = new TipoBem();
        t.setDescricao(nome + " " + DbObjFixtures.unico());
        return t;
    }

    /**
     * Each asset gets a unique code and points at the given type.
     */
    private static Bem bem(TipoBem tipo) {
        Bem b = new Bem();
        b.setCodigo(DbObjFixtures.unico());
        b.setDescricao("Bem de teste");
        b.setTipoBem(tipo);
        return b;
    }
}
