/*
 * Extends ServiceGenericEntity for Usuario with Long and adds a lookup by name and password.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUsuario extends ServiceGenericEntity<Usuario, Long> {

    /**
     * Declares ExceptionCriptografia in its throws clause; callers must account for it.
     */
    Usuario findByNameAndPassword(String name, String password) throws ExceptionCriptografia;

}
