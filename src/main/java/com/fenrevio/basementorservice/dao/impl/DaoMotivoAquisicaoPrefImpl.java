/*
 * Lists the MotivoAquisicaoPref records whose ativo equals the SIM value, in ascending descricao
 * order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.MotivoAquisicaoPref;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoAquisicaoPrefImpl extends DaoGenericEntityImpl<MotivoAquisicaoPref, java.lang.Long> {

    public List<MotivoAquisicaoPref> findAtivos() {
        Criteria crit = criteria();
        // The order is added before the restriction, which has no effect on the result, since
        // Criteria applies both regardless of call order.
        crit.addOrder(Order.asc("descricao"));
        crit.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return crit.list();
    }

}
