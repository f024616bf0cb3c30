/*
 * Checks two lookups against the Spring context built from SpringConfig. A DispositivoPainelBI
 * saved through its service must be found by its serial number, and that lookup must give null
 * once the device is deleted. A BusinessIntPrefUser must be returned for the BI and user it was
 * saved with, but not for another user.
 */
package com.fenrevio.basementorservice.service.impl.dispositivopainelbi;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.BusinessIntPrefUser;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.DispositivoPainelBI;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.businessintprefuser.ServiceBusinessIntPrefUserImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BI records: a panel device is found by its serial number and removed, and a user's
 * preference record of a BI is found for that user only.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceDispositivoPainelBIImplTest {

    @Autowired
    ServiceDispositivoPainelBIImpl service;

    @Autowired
    ServiceBusinessIntPrefUserImpl servicePrefUser;

    @Test
    void deviceBySerialAndUserPreference() {
        // The unico() suffix keeps the serial apart from rows left by earlier runs, so
        // getByNrSerie can match only this device.
        String serie = "SV" + unico();
        DispositivoPainelBI d = new DispositivoPainelBI();
        d.setNrSerie(serie);
        d = service.saveOrUpdate(d);
        assertEquals(d.getIdentificador(), service.getByNrSerie(serie).getIdentificador());
        // The instance that delete receives is the one reloaded by get, not the returned d;
        // afterwards the serial lookup must give null.
        service.delete(service.get(d.getIdentificador()));
        assertNull(service.getByNrSerie(serie));

        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("BI preferência " + unico());
        Usuario dono = FixturesGestao.usuario();
        // outro is a second fixture user with no preference saved for this BI, which makes it the
        // negative case at the last assertion.
        Usuario outro = FixturesGestao.usuario();
        BusinessIntPrefUser pref = new BusinessIntPrefUser();
        pref.setBusinessIntelligence(bi);
        pref.setUsuario(dono);
        // bi is passed before pref, which refers to it.
        save(bi, pref);
        assertEquals(pref.getIdentificador(), servicePrefUser.getUserPreferencesBI(bi, dono).getIdentificador());
        assertNull(servicePrefUser.getUserPreferencesBI(bi, outro));
    }
}
