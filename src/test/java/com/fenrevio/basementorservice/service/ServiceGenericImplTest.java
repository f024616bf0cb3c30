/*
 * Checks the status and existence guards of ServiceHibernateImpl, using Cidade as the entity
 * class, by matching each thrown exception to its error code. checkAndThrownInactive turns a
 * status value into an ExceptionInativoRuntime and also rejects a null status.
 * checkAndThrownInvalidObj rejects a missing object before it applies the same status check.
 */
package com.fenrevio.basementorservice.service;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorexceptions.exceptions.impl.inativo.ExceptionInativoRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The inactive and not-found checks of ServiceGenericImpl and their error codes.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGenericImplTest {

    @Autowired
    ServiceHibernateImpl service;

    @Test
    void inactiveCheckGivesTheCodeOfEachStatus() {
        // Each non-active status has its own code: null gives E.GEN.000004, AGUARDANDO_REVISAO
        // gives E.GEN.000005 and INATIVO gives E.GEN.000006. ATIVO is the only case here that
        // passes.
        assertEquals("E.GEN.000004", assertThrows(ExceptionInativoRuntime.class,
                () -> service.checkAndThrownInactive(null, Cidade.class)).getErrorCode());
        assertEquals("E.GEN.000005", assertThrows(ExceptionInativoRuntime.class,
                () -> service.checkAndThrownInactive(EnumConstStatusObjeto.AGUARDANDO_REVISAO.value, Cidade.class)).getErrorCode());
        assertEquals("E.GEN.000006", assertThrows(ExceptionInativoRuntime.class,
                () -> service.checkAndThrownInactive(EnumConstStatusObjeto.INATIVO.value, Cidade.class)).getErrorCode());
        assertDoesNotThrow(() -> service.checkAndThrownInactive(EnumConstStatusObjeto.ATIVO.value, Cidade.class));
    }

    @Test
    void notFoundIsCheckedBeforeTheStatus() {
        // Object and status are both null, yet the not-found code E.GEN.000007 is raised and not
        // the null-status code E.GEN.000004, which shows the object is tested first.
        ExceptionObjectNotFound ex = assertThrows(ExceptionObjectNotFound.class,
                () -> service.checkAndThrownInvalidObj(null, null, Cidade.class));
        assertEquals("E.GEN.000007", ex.getErrorCode());
        // A present object with status INATIVO gets past the existence check and yields the same
        // code as a direct call to checkAndThrownInactive.
        assertEquals("E.GEN.000006", assertThrows(ExceptionInativoRuntime.class,
                () -> service.checkAndThrownInvalidObj(new Cidade(), EnumConstStatusObjeto.INATIVO.value, Cidade.class)).getErrorCode());
    }
}
