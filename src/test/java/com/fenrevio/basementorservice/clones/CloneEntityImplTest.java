/*
 * Saves a proxy record with one company link through ServiceProxyImpl, asks the same service for a
 * copy of it by id with the injected CloneEntityImpl, then saves that copy and reads the original
 * again. The two final reads run inside FixturesGestao.tx, so the original's list of company links
 * is read while a transaction is open.
 */
package com.fenrevio.basementorservice.clones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ProxyEmpresa;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.proxy.ServiceProxyImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Copy of a record through the generic entity service: the copy is a new record whose owned children are
 * new records pointing back to the copy, while the references it does not own (the company) stay shared; saving
 * the copy leaves the original as it was.
 */
@SpringJUnitConfig(SpringConfig.class)
class CloneEntityImplTest {

    @Autowired
    ServiceProxyImpl serviceProxy;

    @Autowired
    CloneEntityImpl<Proxy> clone;

    @Test
    void copyIsANewRecordWithItsOwnChildren() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        Proxy p = new Proxy();
        p.setHostProxy("127.0.0.1");
        p.setPortaProxy(8081);
        p.setTipoProxy(2);
        ProxyEmpresa pe = new ProxyEmpresa();
        pe.setEmpresa(empresa);
        p.getEmpresas().add(pe);
        // The returned instance is used from here on because it carries the identifiers given on
        // save, which the next two lines read.
        p = serviceProxy.saveOrUpdate(p);
        Long idOriginal = p.getIdentificador();
        Long idFilhoOriginal = p.getEmpresas().get(0).getIdentificador();

        // The copy is asked for by the original's id, not by the instance held here.
        Proxy copia = serviceProxy.cloneEntity(idOriginal, clone);
        assertNull(copia.getIdentificador());
        assertEquals(8081, copia.getPortaProxy());
        assertEquals(1, copia.getEmpresas().size());
        ProxyEmpresa filho = copia.getEmpresas().get(0);
        assertNull(filho.getIdentificador());
        // The child's back-reference is the copy object itself, so saving the copy writes the link
        // under the new record and not the original.
        assertSame(copia, filho.getProxy());
        assertEquals(empresa.getIdentificador(), filho.getEmpresa().getIdentificador());

        // Both parent and child must come back with new identifiers; a child still holding the
        // original id would make this save touch the original link.
        Proxy salva = serviceProxy.saveOrUpdate(copia);
        assertNotEquals(idOriginal, salva.getIdentificador());
        assertNotEquals(idFilhoOriginal, salva.getEmpresas().get(0).getIdentificador());
        // The original still has exactly one link with its old id, so saving the copy neither
        // moved nor duplicated the original's child.
        assertEquals(1, (int) FixturesGestao.tx(() -> serviceProxy.get(idOriginal).getEmpresas().size()));
        assertEquals(idFilhoOriginal, FixturesGestao.tx(() -> serviceProxy.get(idOriginal).getEmpresas().get(0).getIdentificador()));
    }
}
