/*
 * Runs one CRUD cycle of the ICMS incidence service: save, look up by code, update, delete, then
 * check that lookups by identifier and by code both return null.
 */
package com.fenrevio.basementorservice.service.impl.incidenciaicms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD for fiscal documents, through one plain ServiceGenericEntityImpl subclass:
 * an ICMS incidence (CST) is saved, found by its code, changed and deleted.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIncidenciaIcmsImplTest {

    @Autowired
    ServiceIncidenciaIcmsImpl service;

    @Test
    void saveFindByCodeUpdateAndDelete() {
        // The code is "T" plus a fixture number, so it does not match records left by other runs.
        // A blank code finds nothing.
        String codigo = "T" + FisFixtures.numero();
        IncidenciaIcms inc = new IncidenciaIcms();
        inc.setCodigo(codigo);
        inc.setIcmsSt(0.0);
        inc = service.saveOrUpdate(inc);

        assertEquals(inc.getIdentificador(), service.findByCodigo(codigo).getIdentificador());
        assertNull(service.findByCodigo(" "));

        inc.setIcmsSt(1.0);
        service.saveOrUpdate(inc);
        assertEquals(1.0, service.get(inc.getIdentificador()).getIcmsSt());

        // delete reports success with true, after which the record is gone by either key.
        assertTrue(service.delete(inc));
        assertNull(service.get(inc.getIdentificador()));
        assertNull(service.findByCodigo(codigo));
    }
}
