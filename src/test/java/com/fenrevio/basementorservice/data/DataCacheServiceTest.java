/*
 * Exercises DataCacheService against the Spring context: a first read loads from the database and
 * later reads return the very same instance. That lasts until a DAO save of the class, a reload by
 * cache name, or a reload by class and id drops the entry. assertSame and assertNotSame on object
 * identity tell a cached answer from a fresh load. Lookups of rows that do not exist are checked
 * for their error codes, or for a null in the case of users.
 */
package com.fenrevio.basementorservice.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.ConfigLogUsuariosEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.configlogusuarios.ServiceConfigLogUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvendas.ServiceOpcoesVendasImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Application data cache: per-company options and users are loaded once and served from
 * memory, a save through the DAO evicts its class, eviction by name or by id, and missing rows
 * are reported with their codes.
 */
@SpringJUnitConfig(SpringConfig.class)
class DataCacheServiceTest {

    @Autowired
    DataCacheService cache;

    @Autowired
    ServiceOpcoesVendasImpl serviceOpcoesVendas;

    @Autowired
    ServiceConfigLogUsuariosImpl serviceConfigLogUsuarios;

    @Test
    void optionsAreCachedUntilSaved() {
        Empresa empresa = FixturesGestao.empresa();
        Long id = empresa.getIdentificador();
        // The company is new, so it has no sales options yet, and the lookup must throw with this
        // code instead of returning an empty answer.
        assertEquals("E.ERP.0112.001", assertThrows(ExceptionObjectNotFound.class, () -> cache.getOpcoesVendas(id)).getErrorCode());

        OpcoesVendas op = new OpcoesVendas();
        op.setEmpresa(empresa);
        serviceOpcoesVendas.saveOrUpdate(op);
        OpcoesVendas primeira = cache.getOpcoesVendas(id);
        // The second read returns the identical object, so it came from memory and not from a new
        // load.
        assertSame(primeira, cache.getOpcoesVendas(id));

        // Saving through the DAO evicts the class.
        serviceOpcoesVendas.saveOrUpdate(primeira);
        OpcoesVendas depois = cache.getOpcoesVendas(id);
        assertNotSame(primeira, depois);
        assertSame(depois, cache.getOpcoesVendas(id));
        // A known cache name returns true and empties that cache, so the next read is a new
        // instance; an unknown name returns false.
        assertTrue(cache.reloadCache("OpcoesVendas"));
        assertNotSame(depois, cache.getOpcoesVendas(id));
        assertFalse(cache.reloadCache("NenhumCache"));

        // A missing company id throws with its own code, unlike a missing user, which gives null.
        assertEquals("E.ERP.0049.001", assertThrows(ExceptionObjectNotFound.class, () -> cache.getEmpresa(-1L)).getErrorCode());
    }

    @Test
    void companyIsFoundByCnpjAfterAMissById() {
        Empresa empresa = FixturesGestao.empresa();
        // The miss by id comes first, so the test shows that a failed id lookup still leaves the
        // company findable by the CNPJ in its person's complement.
        assertThrows(ExceptionObjectNotFound.class, () -> cache.getEmpresa(-1L));
        assertEquals(empresa.getIdentificador(), cache.getEmpresaCnpj(empresa.getPessoa().getComplemento().getCnpj()).getIdentificador());
    }

    @Test
    void logSettingsAreReadAgainWhenSaved() {
        Empresa empresa = FixturesGestao.empresa();
        ConfigLogUsuariosEmpresa daEmpresa = new ConfigLogUsuariosEmpresa();
        daEmpresa.setEmpresa(empresa);
        ConfigLogUsuarios config = new ConfigLogUsuarios();
        config.setGerarLogInsert((short) 1);
        config.getEmpresas().add(daEmpresa);
        // Saving through the DAO evicts the class, and the settings are loaded again.
        serviceConfigLogUsuarios.saveOrUpdate(config);
        // The insert-log flag saved as 1 must be visible through the cache right after the save,
        // so an entry kept from before would fail here.
        assertEquals(1, cache.getConfigLogUsuarios(empresa).getGerarLogInsert().intValue());
    }

    @Test
    void usersAreCachedUntilEvictedById() {
        Usuario u = FixturesGestao.usuario();
        Usuario primeiro = cache.getUsuario(u.getIdentificador());
        assertEquals(u.getIdentificador(), primeiro.getIdentificador());
        assertSame(primeiro, cache.getUsuario(u.getIdentificador()));
        // Eviction by class and id returns true, and this user's next read is a new instance.
        assertTrue(cache.reloadCache(Usuario.class, u.getIdentificador()));
        assertNotSame(primeiro, cache.getUsuario(u.getIdentificador()));
        // An unknown user id yields null instead of an exception.
        assertEquals(null, cache.getUsuario(-1L));
    }
}
