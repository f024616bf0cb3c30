/*
 * Looks up MeioPagamento records through Hibernate Criteria built by the generic base class. One
 * lookup finds a single record by the code of its linked tipoPagamentoNFe, and the other queries
 * return lists sorted by descricao. Those lists can be all records, the active ones, or the active
 * ones whose payment type is the no-payment kind.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tipopagamentonfe.EnumConstTipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMeioPagamentoImpl extends DaoGenericEntityImpl<MeioPagamento, Long> {

    /**
     * createAlias makes an inner join by default, so a payment method with no tipoPagamentoNFe can
     * never match here.
     */
    public MeioPagamento getPorTipoPagamento(String codigoTipoPagamento) {
        Criteria crit = criteria();
        crit.createAlias("tipoPagamentoNFe", "t");
        return toUnique(restrictions(crit, eq("t.codigo", codigoTipoPagamento)));
    }

    public List<MeioPagamento> getMeiosOrdemAlfabetica() {
        return toList(order(criteria(), "descricao"));
    }

    /**
     * A record counts as active when its ativo field equals the SIM value of EnumConstantsSimNao.
     */
    public List<MeioPagamento> getAllAtivos() {
        Criteria crit = criteria();
        restrictions(crit, eq("ativo", EnumConstantsSimNao.SIM.value));
        order(crit, "descricao");
        return toList(crit);
    }

    /**
     * Both restrictions are ANDed together, so a row must be active and have the no-payment type
     * code. The inner join from the alias drops rows that have no payment type.
     */
    public List<MeioPagamento> getAllAtivosSemPagamento() {
        Criteria crit = criteria();
        crit.createAlias("tipoPagamentoNFe", "t");
        restrictions(crit, eq("ativo", EnumConstantsSimNao.SIM.value));
        restrictions(crit, eq("t.codigo", EnumConstTipoPagamentoNFe.SEM_PAGAMENTO.getValue()));
        order(crit, "descricao");
        return toList(crit);
    }

}
