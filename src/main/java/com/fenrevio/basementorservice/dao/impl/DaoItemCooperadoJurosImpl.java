/*
 * Lists ItemCooperadoJuros rows whose provisaoJuros dataMovimento falls between the dates
 * ToolDate.getDataInicial and ToolDate.getDataFinal derive from periodo. The result is limited to
 * cooperados whose cliente's pessoa complemento has the given tipoPessoa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemCooperadoJuros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemCooperadoJurosImpl  extends DaoGenericEntityImpl<ItemCooperadoJuros, java.lang.Long> {
     public List<ItemCooperadoJuros> findItemDistribuicaoSobraCooperado(Date periodo, Short tipoPessoa){         
         Criteria criteria = criteria();        
         criteria.createAlias("provisaoJuros", "d");
         criteria.createAlias("cooperado", "c");
         criteria.createAlias("c.cliente", "l");
         // The aliases chain cooperado, cliente, pessoa and complemento. Each is an inner join, so
         // a cooperado missing any link is left out, and "o" must exist before tipoPessoa can be
         // restricted.
         criteria.createAlias("l.pessoa", "p");
         criteria.createAlias("p.complemento", "o");
         criteria.add(between("d.dataMovimento", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
         criteria.add(eq("o.tipoPessoa", tipoPessoa));        
        return criteria.list();
     }

    
}
