/*
 * Queries ItemNotaTerceiros in two ways. One is an HQL query that returns the most recent entries
 * of a gradeCor as maps. The other is an AuxCriteriaBuilder query that adds each range filter only
 * when its inputs allow it.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemNotaTerceirosImpl extends DaoGenericEntityImpl<ItemNotaTerceiros, Long>{

    /**
     * The subquery finds the latest dataEntrada among all items of this gradeCor id. The outer
     * query returns every item of that gradeCor on a note entered on that date, so several rows
     * can come back when notes or items share the date. Each map's keys are the aliases, such as
     * DATA_ENTRADA and FONE.
     */
    public List<Map<String, Object>> findUltimasComprasProduto(Long idGrade) {
        Query q = query("select  n.dataEntrada as DATA_ENTRADA, n.unidadeFatFornecedor.fornecedor.pessoa.nome as FORNECEDOR, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as CNPJ, i.valorUnitario as VALOR_UNITARIO, n.numeroNota as NUMERO_NOTA, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.fone1 as FONE from ItemNotaTerceiros i "
                + " inner join i.grade g inner join i.notaFiscalTerceiros n where n.dataEntrada = "
                + "(select max(nn.dataEntrada) from ItemNotaTerceiros ii inner join ii.grade gg  inner join ii.notaFiscalTerceiros nn  where gg.gradeCor.identificador=:id_grade) "
                + "and g.gradeCor.identificador=:id_grade");
        // One binding fills both :id_grade placeholders, the one in the subquery and the one in
        // the outer filter.
        q.setParameter("id_grade", idGrade);
        return toHashList(q);
    }

    public List<ItemNotaTerceiros> findItemNotaBem(Date dataInicial, Date dataFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Integer nrInicial, Integer nrFinal) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jNotaTerceiros = builder.join("notaFiscalTerceiros");
        // A range is added only when both bounds pass the check; a single bound on its own is
        // ignored.
        if(ToolMethods.isWithData(nrInicial) && ToolMethods.isWithData(nrFinal)) {
            builder.between(jNotaTerceiros, "numeroNota", nrInicial, nrFinal);
        }
        if(ToolMethods.isNotNull(dataInicial) && ToolMethods.isNotNull(dataFinal)) {
            builder.between(jNotaTerceiros, "dataEntrada", dataInicial, dataFinal);
        }
        // The joins to unidadeFatFornecedor and fornecedor are made only inside this branch, so no
        // supplier join exists unless the flag is affirmative.
        if(ToolMethods.isAffirmative(filtrarFornecedor)) {
            Join jUnidadeFatFornecedor = jNotaTerceiros.join("unidadeFatFornecedor");
            Join jFornecedor = jUnidadeFatFornecedor.join("fornecedor");
            builder.between(jFornecedor, "identificador", fornecedorInicial, fornecedorFinal);
        }
        // The produto join is likewise created only when product filtering is affirmative.
        if(ToolMethods.isAffirmative(filtrarProduto)){
            Join jProduto = builder.join("produto");
            builder.between(jProduto, "identificador", produtoInicial, produtoFinal);
        }
        return builder.getResult();
    }
}
