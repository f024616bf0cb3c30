/*
 * Repository for ClienteContSistemasCnpj that adds a single-result lookup of a client record by
 * its key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteContSistemasCnpj;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClienteContSistemasCnpjImpl extends DaoGenericEntityImpl<ClienteContSistemasCnpj, Long> {

    /**
     * The codigo argument is compared with the entity's chave property, not with a field named
     * codigo.
     */
    public ClienteContSistemasCnpj getByCodigoCliente(String codigo) {
        return toUnique(restrictions(eq("chave", codigo)));
    }
}
