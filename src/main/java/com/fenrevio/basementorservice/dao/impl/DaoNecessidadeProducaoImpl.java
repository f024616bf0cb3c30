/*
 * Totals the predicted production quantity per GradeCor for one production period, with product
 * data such as minimum, maximum, reorder point and unit alongside. The HQL is built as a string:
 * the period test is fixed, each filter flag accepted by isAffirmative appends an inclusive range,
 * and grouping and ordering by GradeCor close it. Parameters are bound afterwards under the same
 * flags, so a clause and its binding must be added or removed together, or the query fails on an
 * unbound or unknown parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NecessidadeProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNecessidadeProducaoImpl extends DaoGenericEntityImpl<NecessidadeProducao, java.lang.Long> {

    public List<Map<String, Object>> getPrevQtdProdNecProducao(Short filtraProduto, Long prodInicial, Long prodFinal,
                                                               Short filtraData, Date dataInicial, Date dataFinal,
                                                               Short filtraEspecie, Long especieInicial, Long especieFinal,
                                                               Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
                                                               Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
                                                               Long periodoProducao) {
        // Path navigation through gradeCor, produtoGrade, produto, especie, subEspecie and
        // unidadeMedida is an implicit inner join in HQL, so a product missing any of these is
        // left out. The left joins to the subdivision and its order are filtered by the period in
        // the where clause, so needs without an order are dropped too.
        String st = "select s.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO,"
                + " s.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR,"
                + " s.gradeCor.produtoGrade.produto.nome as PRODUTO,"
                + " s.gradeCor.cor.nome as GRADE,"
                + " s.gradeCor.identificador as ID_GRADE_COR,"
                + " s.gradeCor.produtoGrade.produto.especie.nome as ESPECIE,"
                + " s.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE,"
                + " sum(s.quantidade) as QTD_PREV_PRODUCAO,"
                + " s.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN,"
                + " s.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX,"
                + " s.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO,"
                + " s.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA"
                + " from NecessidadeProducao s"
                + " left join s.subdivisaoOSLinhaProd sub"
                + " left join sub.ordemServicoProdLinhaProd o"
                + " where  o.periodoProducao.identificador = :periodo";

        // Each range uses between, so both bounds are included: products 10 to 20 keeps 10 and 20.
        if (TMethods.isAffirmative(filtraData)) {
            st += " and o.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (TMethods.isAffirmative(filtraProduto)) {
            st += " and s.gradeCor.produtoGrade.produto.identificador between :idInicial and :idFinal";
        }
        if (TMethods.isAffirmative(filtraEspecie)) {
            st += " and s.gradeCor.produtoGrade.produto.especie.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (TMethods.isAffirmative(filtraSubEspecie)) {
            st += " and s.gradeCor.produtoGrade.produto.subEspecie.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (TMethods.isAffirmative(filtraFabricante)) {
            st += " and s.gradeCor.produtoGrade.produto.fabricante.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }

        // Every non-aggregate column of the select is repeated here, so a column added to the
        // select must be added to the group by as well.
        st += " group by s.gradeCor.produtoGrade.produto.identificador,"
                + " s.gradeCor.produtoGrade.produto.codigoAuxiliar,"
                + " s.gradeCor.produtoGrade.produto.nome,"
                + " s.gradeCor.cor.nome,"
                + " s.gradeCor.identificador,"
                + " s.gradeCor.produtoGrade.produto.qtdMin,"
                + " s.gradeCor.produtoGrade.produto.qtdMax,"
                + " s.gradeCor.produtoGrade.produto.pontoRessupEstoque,"
                + " s.gradeCor.produtoGrade.produto.especie.nome,"
                + " s.gradeCor.produtoGrade.produto.subEspecie.nome,"
                + " s.gradeCor.produtoGrade.produto.unidadeMedida.sigla";

        st += " order by s.gradeCor.identificador";

        Query q = query(st);
        // The period is bound unconditionally because its clause is. A null period matches no row,
        // since = with null is never true.
        q.setParameter("periodo", periodoProducao);

        if (TMethods.isAffirmative(filtraData)) {
            q.setParameter("dataInicial", dataInicial);
            q.setParameter("dataFinal", dataFinal);
        }
        if (TMethods.isAffirmative(filtraProduto)) {
            q.setParameter("idInicial", prodInicial);
            q.setParameter("idFinal", prodFinal);
        }
        if (TMethods.isAffirmative(filtraEspecie)) {
            q.setParameter("idEspecieInicial", especieInicial);
            q.setParameter("idEspecieFinal", especieFinal);
        }
        if (TMethods.isAffirmative(filtraSubEspecie)) {
            q.setParameter("idSubEspecieInicial", subEspecieInicial);
            q.setParameter("idSubEspecieFinal", subEspecieFinal);
        }
        if (TMethods.isAffirmative(filtraFabricante)) {
            q.setParameter("idFabricanteInicial", fabricanteInicial);
            q.setParameter("idFabricanteFinal", fabricanteFinal);
        }
        // Returns one row per GradeCor, as a map, ordered by GradeCor identifier.
        return toHashList(q);
    }
}
