/*
 * Queries purchase orders and the quantities still pending on their grid items. One lookup lists
 * orders by quotation, and another lists open orders containing a product, optionally for one
 * company. A third is an HQL aggregate that works out, per grid item, how much of the ordered
 * amount has not yet been received.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ordemcompra.EnumConstOrdemCompraStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOrdemCompraImpl extends DaoGenericEntityImpl<OrdemCompra, java.lang.Long> {

    /**
     * Lists every order whose cotacaoCompra has the given identificador, with no status or company
     * filter.
     */
    public List<OrdemCompra> findOrdensByCotacao(Long cotacao) {
        return toList(restrictions(eq("cotacaoCompra.identificador", cotacao)));
    }

    /**
     * Busca no banco as Ordens de Compra Abertas do Produto informado.
     *
     * @param produto identificador do produto.
     * @param empresa empresa das ordens; se nula, não filtra por empresa.
     */
    public List<OrdemCompra> findOrdensComprasAbertasPorProdutoSemFornecedor(Long produto, Empresa empresa) {
        // Each alias is an inner join, so orders without items, status or company drop out. The
        // empresa alias is created even when no company is given, so that case still excludes
        // orders lacking one.
        Criteria c = criteria();
        c.createAlias("itemOrdemCompra", "i");
        c.createAlias("statusOrdemCompra", "s");
        c.createAlias("i.produto", "p");
        c.createAlias("empresa", "e");
        c.add(eq("p.identificador", produto));
        if (empresa != null) {
            c.add(eq("e.identificador", empresa.getIdentificador()));
        }
        // Only orders whose status equals the ABERTO constant qualify.
        c.add(eq("s.status", EnumConstOrdemCompraStatus.ABERTO.value));
        return c.list();
    }

    public List<Map<String, Object>> findQuantidadeCompradaItem(Long idGradeCor){
        // For each grid item of the colour grid, the amount is ordered quantity minus the sum of
        // received quantities. The left join lets items with no receipts count that sum as 0.
        // Example: ordered 10 with receipts 4 and 3 gives 3. Receipts summing to 10 give 0, and
        // the having clause drops that row. Only items whose order is open are read.
        // fatorConversao is grouped because it is selected.
        final String query = " select " +
                "  i.identificador as ID_GRADE, " +
                " ioc.fatorConversao AS FATOR_CONVERSAO,"+
                " coalesce(i.quantidade - coalesce(sum(g.quantidade),0),0) as QUANTIDADE_COMPRADA " +
                " from GradeItemOrdemCompra i " +
                "  left join i.gradeItemRecepcaoMercadorias g " +
                " inner join i.itemOrdemCompra ioc"+
                " where i.gradeCor.identificador=:id_grade_cor " +
                " and ioc.ordemCompra.statusOrdemCompra.status = :status " +
                " group by " +
                " i.identificador , " +
                " i.quantidade, ioc.fatorConversao" +
                " having " +
                " coalesce(i.quantidade - coalesce(sum(g.quantidade),0),0)>0 ";

        // Binds the grid id and the ABERTO status, then returns one map per item with the aliased
        // columns ID_GRADE, FATOR_CONVERSAO and QUANTIDADE_COMPRADA.
        Query q = query(query);
        q.setParameter("id_grade_cor", idGradeCor);
        q.setParameter("status", EnumConstOrdemCompraStatus.ABERTO.value);
        return toHashList(q);
    }


}
