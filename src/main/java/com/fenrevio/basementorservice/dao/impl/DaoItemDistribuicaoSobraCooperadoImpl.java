/*
 * Lists ItemDistribuicaoSobraCooperado rows whose distribuicaoSobraCooperado dataVencimento falls
 * between the dates ToolDate derives from periodo. The result is limited to cooperados whose
 * cliente's pessoa complemento has the given tipoPessoa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemDistribuicaoSobraCooperado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemDistribuicaoSobraCooperadoImpl  extends DaoGenericEntityImpl<ItemDistribuicaoSobraCooperado, java.lang.Long> {
     public List<ItemDistribuicaoSobraCooperado> findItemDistribuicaoSobraCooperado(Date periodo, Short tipoPessoa){         
         Criteria criteria = criteria();        
         criteria.createAlias("distribuicaoSobraCooperado", "d");
         criteria.createAlias("cooperado", "c");
         // The inner-join alias chain must reach complemento as "o" before the tipoPessoa
         // restriction. A missing cliente, pessoa or complemento excludes the row.
         criteria.createAlias("c.cliente", "l");
         criteria.createAlias("l.pessoa", "p");
         criteria.createAlias("p.complemento", "o");
         // The date filter here is on dataVencimento, whereas the ItemCooperadoJuros lookup
         // filters on dataMovimento.
         criteria.add(between("d.dataVencimento", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
         criteria.add(eq("o.tipoPessoa", tipoPessoa));
        
        return criteria.list();
     }
    
    
}
