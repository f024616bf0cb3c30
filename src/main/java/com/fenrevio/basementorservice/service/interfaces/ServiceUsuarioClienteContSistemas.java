/*
 * Extends ServiceGenericEntity for UsuarioClienteContSistemas with Long and adds four lookups
 * taking a CNPJ and CPF string.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUsuarioClienteContSistemas extends ServiceGenericEntity<UsuarioClienteContSistemas, Long> {

    /**
     * Overloaded: this form also takes a Long id, while the form below omits it.
     */
    UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmpresa, String cpfUser, Long id);

    /**
     * The Filiais variants form a separate pair with the same two overload shapes.
     */
    UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmpresa, String cpfUser, Long id);

    /**
     * Same lookup without the Long id argument.
     */
    UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmpresa, String cpfUser);

    UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmpresa, String cpfUser);

}
