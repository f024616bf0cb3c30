/*
 * Saves production types of several kinds and activity states through the service, then checks its
 * two lookups by kind, getFirstTipoProducao and getTiposSobra.
 */
package com.fenrevio.basementorservice.service.impl.tipoproducao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD for production: production types are saved and found by kind (good
 * production, scrap, leftover) among the active ones, as the production reports look them up.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTipoProducaoImplTest {

    @Autowired
    ServiceTipoProducaoImpl service;

    /**
     * Saves through the service and returns the saved entity, whose identifier the test compares.
     */
    private TipoProducao tipo(EnumConstTipoProducao t, short ativo) {
        TipoProducao tp = new TipoProducao();
        tp.setTipo(t.getValue());
        tp.setAtivo(ativo);
        return service.saveOrUpdate(tp);
    }

    @Test
    void activeTypesAreFoundByKind() {
        TipoProducao sobra = tipo(EnumConstTipoProducao.SOBRA, (short) 1);
        TipoProducao refugo = tipo(EnumConstTipoProducao.REFUGO, (short) 1);
        TipoProducao refugoInativo = tipo(EnumConstTipoProducao.REFUGO, (short) 0);

        // The database may hold other SOBRA types, so only the kind and the activity of the result
        // are checked, not which row it is.
        TipoProducao primeiraSobra = service.getFirstTipoProducao(EnumConstTipoProducao.SOBRA);
        assertEquals(Short.valueOf(EnumConstTipoProducao.SOBRA.getValue()), primeiraSobra.getTipo());
        assertEquals(Short.valueOf((short) 1), primeiraSobra.getAtivo());
        // Despite its name, getTiposSobra returns the active REFUGO types here: the active scrap
        // type is in, while the inactive one and the SOBRA type are out.
        List<Long> refugos = service.getTiposSobra().stream().map(TipoProducao::getIdentificador).collect(Collectors.toList());
        assertTrue(refugos.contains(refugo.getIdentificador()));
        assertFalse(refugos.contains(refugoInativo.getIdentificador()));
        assertFalse(refugos.contains(sobra.getIdentificador()));
    }
}
