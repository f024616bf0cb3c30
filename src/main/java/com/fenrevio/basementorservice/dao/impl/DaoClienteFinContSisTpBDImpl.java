/*
 * Repository for ClienteFinContSisTpBD keyed by Long, adding one lookup that filters by a client
 * key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteFinContSisTpBD;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoClienteFinContSisTpBDImpl extends DaoGenericEntityImpl<ClienteFinContSisTpBD, Long> {

    /**
     * Walks from clienteFinanceiroConSistemas to clienteContSistemas to clienteContSistCnpj
     * through aliases. It keeps every row whose cj.chave equals chaveCliente.
     */
    public List<ClienteFinContSisTpBD> getTiposBD(String chaveCliente) {
        Criteria c = criteria();
        c.createAlias("clienteFinanceiroConSistemas", "cf");
        c.createAlias("cf.clienteContSistemas", "cc");
        c.createAlias("cc.clienteContSistCnpj", "cj");
        return toList(restrictions(c, eq("cj.chave", chaveCliente)));
    }

}
