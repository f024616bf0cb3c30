/*
 * Declares data access for UsuarioClienteContSistemas entities keyed by Long, with four lookups
 * that each return one result by company CNPJ and senhaCript.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUsuarioClienteContSistemas extends DAOGenericEntity<UsuarioClienteContSistemas, Long> {


    /**
     * The methods form two pairs of overloads: each name has one version that takes idClienteUser
     * and one that does not, and the Filiais variants take the same parameters.
     */
    UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String senhaCript, Long idClienteUser);

    UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String senhaCript, Long idClienteUser);

    UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String senhaCript);

    UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String senhaCript);


}
