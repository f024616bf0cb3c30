/*
 * Builds a Hibernate Criteria over AtendPedidoAlmoxItemGrade. The query walks up through the
 * attendance item and the attendance to its group, where the company and date filters apply. It
 * then drops grade items that are already tied to an atendPedItemGradeNecCompra.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAtendPedidoAlmoxItemGradeImpl extends DaoGenericEntityImpl<AtendPedidoAlmoxItemGrade, Long>{

    @SuppressWarnings("unchecked")
    public List<AtendPedidoAlmoxItemGrade> findAtendimentosCompra(Date dataInicial, Date dataFinal, Empresa emp) {
        Criteria c = criteria();        
        c.createAlias("atendPedidoAlmoxItem", "apai");
        c.createAlias("apai.atendPedidoAlmox", "apa");
        c.createAlias("apa.grupoAtendPedidoAlmox", "gapa");
        // The left outer join plus the isNull test below keeps only items with no
        // atendPedItemGradeNecCompra. An inner join would drop exactly the items this method is
        // meant to return.
        c.createAlias("atendPedItemGradeNecCompra", "apignc", JoinType.LEFT_OUTER_JOIN);
        c.add(isNull("apignc.identificador"));
        // between is inclusive, so attendances dated on dataInicial or on dataFinal are included.
        c.add(between("gapa.dataAtendimento", dataInicial, dataFinal));
        c.add(eq("gapa.empresa", emp));
        c.add(greather("quantidadeCotar", 0.0));
        // Removes repeated root items that the joins can produce, so each item appears once in the
        // list.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }
}
