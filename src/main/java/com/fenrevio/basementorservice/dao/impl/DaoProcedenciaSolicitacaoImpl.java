/*
 * Repository that lists the request origins linked to a given user sector, sorted by their
 * description.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProcedenciaSolicitacao;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProcedenciaSolicitacaoImpl extends DaoGenericEntityImpl<ProcedenciaSolicitacao, Long> {
    
    public List<ProcedenciaSolicitacao> findBySetorUsuario(SetorUsuario setor) {
        Criteria c = criteria();
        
        // createAlias uses an inner join through the link association, so origins that have no
        // sector link never appear in the result.
        c.createAlias("procedenciaSolicitacaoSetorUsuario", "pssu");
        
        c.add(eq("pssu.setorUsuario", setor));
        
        // Results are sorted ascending by descricao. c.list() returns them as a raw list that is
        // treated as the entity type.
        c.addOrder(Order.asc("descricao"));
        
        return c.list();
    }
}
