/*
 * Builds a summary of reconciled statement items from the past year as raw Object arrays. Each
 * item is joined through its reconciliation day and movement to the bank movement, and from there
 * to its posting model, account, agency and institution.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemConciliacaoExtratoImpl extends DaoGenericEntityImpl<ItemConciliacaoExtrato, Long> {

    public List<Object[]> findResumeItensExtConciliacao() {
        Criteria criteria = criteria();
        // Aliases are inner joins by default, so an item missing any link in this chain, such as a
        // movement with no posting model, drops out of the result.
        criteria.createAlias("conciliacaoBancariaDia", "cbd");
        criteria.createAlias("cbd.itemConciliacaoMovimento", "icm");
        criteria.createAlias("icm.movimentoBancario", "mb");
        criteria.createAlias("mb.modeloLancamentoBancario", "mlb");
        criteria.createAlias("mb.contaValor", "conta");
        criteria.createAlias("conta.agenciaValor", "av");
        criteria.createAlias("av.instituicaoValor", "iv");
        // ToolDate.nextYear is called with -1 on the current date to go one year back, so only
        // items with dataMovimento on or after that point are kept.
        criteria.add(greatherEqual("dataMovimento", ToolDate.nextYear(new Date(), -1)));
        // Each Object[] holds, in this order, the posting model name, its id, the item descricao
        // and the institution id. Callers read the values by position; the aliases only name the
        // columns.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.property("mlb.nome"), "modeloLancBancarioNome")
                .add(Projections.property("mlb.identificador"), "modeloLancBancarioIdentificador")
                .add(Projections.property("descricao"), "descricaoItemConcExtrato")
                .add(Projections.property("iv.identificador"), "instituicaoValorIdentificador")
        );
        return criteria.list();
    }
}
