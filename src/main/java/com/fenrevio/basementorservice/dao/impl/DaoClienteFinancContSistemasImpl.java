/*
 * Repository for ClienteFinancContSistemas keyed by Long, adding a lookup by access key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteFinancContSistemas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClienteFinancContSistemasImpl extends DaoGenericEntityImpl<ClienteFinancContSistemas, Long> {

    /**
     * Returns the single record whose chaveAcesso equals chave.
     */
    public ClienteFinancContSistemas getByChave(String chave) {
        return toUnique(restrictions(eq("chaveAcesso", chave)));
    }

}
