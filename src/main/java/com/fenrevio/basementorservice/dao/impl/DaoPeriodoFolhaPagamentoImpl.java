/*
 * Lists a company's active payroll periods, where ativo is 1, with the latest dataPagamento first,
 * built with the generic Criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoFolhaPagamentoImpl extends DaoGenericEntityImpl<PeriodoFolhaPagamento, Long> {

    public List<PeriodoFolhaPagamento> getByEmpresaAtivos(Empresa empresa){
        // The flag literal is cast to short so the compared value has the same type as the ativo
        // flag.
        Criteria crit = restrictions(eq("empresa", empresa), eq("ativo", ((short) 1)));
        crit.addOrder(Order.desc("dataPagamento"));
        return toList(crit);
    }
}
