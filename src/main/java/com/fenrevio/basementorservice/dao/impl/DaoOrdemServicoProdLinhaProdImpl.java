/*
 * Reads production-line service orders and their subdivisions through HQL. Two lookups each return
 * at most one open subdivision or stock centre, and two report methods return rows of maps with
 * summed planned quantities. Both report methods share one pattern: a fixed select limited to one
 * production period, more between-clauses appended for each flag that TMethods.isAffirmative
 * accepts, and a group by over every non-summed column. Parameters are then bound under the same
 * flags.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOrdemServicoProdLinhaProdImpl extends DaoGenericEntityImpl<OrdemServicoProdLinhaProd, Long> {

    /**
     * Returns the open subdivision, meaning one with no dataFechamento, that has the highest
     * identificador for the product's grade and the given manufacturing lot, or null when none
     * matches. The descending order and the one-row limit let uniqueResult return a single row
     * instead of failing when several open subdivisions qualify.
     */
    public SubdivisaoOSProdLinhaProd findSubdivisaoOsSobEncPorProdutoAndLote(Produto produto, String loteFab) {
        String query =
                "select distinct s" +
                        " from SubdivisaoOSProdLinhaProd s" +
                        " inner join s.ordemServicoProdLinhaProd o" +
                        " where s.gradeCor.produtoGrade.produto = :produto" +
                        " and s.loteFabricacao.loteFabricacao = :lote" +
                        " and s.dataFechamento is null" +
                        " order by s.identificador desc";

        Query q = query(query);
        q.setEntity("produto", produto);
        q.setString("lote", loteFab);
        q.setMaxResults(1);
        return (SubdivisaoOSProdLinhaProd) q.uniqueResult();
    }

    /**
     * Finds a stock centre used on a production communication item for product p, where that item
     * is raised by an event of one of the order's subdivisions. The one-row limit lets
     * uniqueResult return one centre when the product went to several centres, and null when there
     * are none.
     */
    public CentroEstoque findCentroEstoqueUltApt(Produto p, OrdemServicoProdLinhaProd os) {

        String query =
                "select distinct ii.centroEstoque" +
                        " from EventoOsProducaoLinhaProd o" +
                        " inner join o.comunicadoProducao i" +
                        " inner join i.itemComunicadoProducao ii" +
                        " where ii.produto = :prod " +
                        " and o.subdivisaoOSProd.ordemServicoProdLinhaProd = :os";

        Query q = query(query);
        q.setEntity("prod", p);
        q.setEntity("os", os);
        q.setMaxResults(1);
        return (CentroEstoque) q.uniqueResult();
    }

    /**
     * Report of formula item demand. For each formula item of the orders in the period, the item
     * quantity is raised by its additional percentage, multiplied by the order's
     * quantidadeRefPrevProd, then summed per item grade and partner. With decimal fields,
     * percAdicional 10, quantidade 5 and quantidadeRefPrevProd 20 add (0.1*5 + 5)*20 = 110 to
     * QUANTIDADE. Each filter range is closed at both ends and applies only when its flag is
     * affirmative; the period filter always applies.
     */
    public List<Map<String, Object>> getFormProdPOSLinha(
            Short filtraProduto, Long prodInicial, Long prodFinal,
            Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal,
            Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
            Long periodoProducao
    ) {
        String st = "select itemForm.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, " +
                "itemForm.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, " +
                "itemForm.gradeCor.produtoGrade.produto.nome as PRODUTO, " +
                "itemForm.gradeCor.cor.nome as GRADE, " +
                "itemForm.gradeCor.identificador as ID_GRADE_COR, " +
                "itemForm.gradeCor.produtoGrade.produto.especie.nome as ESPECIE, " +
                "itemForm.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, " +
                "sum(((itemForm.percAdicional/100 * itemForm.quantidade)+itemForm.quantidade) *  s.quantidadeRefPrevProd) as QUANTIDADE, " +
                "itemForm.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN, " +
                "itemForm.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX, " +
                "itemForm.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO, " +
                "itemForm.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA," +
                " s.pessoaParceiro.identificador as PARCEIRO" +
                " from OrdemServicoProdLinhaProd s" +
                " inner join s.gradeFormulaProduto form" +
                " inner join form.itemGradeFormulaProduto itemForm" +
                " where " +
                " s.periodoProducao.identificador = :periodo";

        // Each flag appends its clause here and binds its parameters further down, so the two
        // checks must stay in step. A bound name missing from the text, or a name in the text left
        // unbound, makes the query fail.
        if (TMethods.isAffirmative(filtraData)) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
        }

        if (TMethods.isAffirmative(filtraProduto)) {
            st += " and itemForm.gradeCor.produtoGrade.produto.identificador between :idInicial and :idFinal";
        }

        if (TMethods.isAffirmative(filtraEspecie)) {
            st += " and itemForm.gradeCor.produtoGrade.produto.especie.identificador between :idEspecieInicial and :idEspecieFinal";
        }

        if (TMethods.isAffirmative(filtraSubEspecie)) {
            st += " and itemForm.gradeCor.produtoGrade.produto.subEspecie.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }

        // The manufacturer range is tested on the order's own grade (s), so it selects orders by
        // the product they make, not formula items by their own manufacturer.
        if (TMethods.isAffirmative(filtraFabricante)) {
            st += " and s.gradeCor.produtoGrade.produto.fabricante.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }

        // Every non-aggregated select column, the partner included, must appear here or the
        // database rejects the grouped query. Grouping by partner yields one row per item grade
        // and partner.
        st += " group by itemForm.gradeCor.produtoGrade.produto.identificador, "
                + "itemForm.gradeCor.produtoGrade.produto.codigoAuxiliar, "
                + "itemForm.gradeCor.produtoGrade.produto.nome, "
                + "itemForm.gradeCor.cor.nome, "
                + "itemForm.gradeCor.identificador, "
                + "itemForm.gradeCor.produtoGrade.produto.qtdMin, "
                + "itemForm.gradeCor.produtoGrade.produto.qtdMax, "
                + "itemForm.gradeCor.produtoGrade.produto.pontoRessupEstoque, "
                + "itemForm.gradeCor.produtoGrade.produto.especie.nome, "
                + "itemForm.gradeCor.produtoGrade.produto.subEspecie.nome, "
                + "itemForm.gradeCor.produtoGrade.produto.unidadeMedida.sigla, "
                + "s.pessoaParceiro.identificador";

        // Rows come out sorted by the item product name.
        st += " order by itemForm.gradeCor.produtoGrade.produto.nome ";

        Query q = query(st);
        // The period is bound in every case because its clause is always present; a null
        // periodoProducao matches no rows under SQL equality.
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
        return toHashList(q);
    }

    /**
     * Uses the same flags, ranges and binding rule as getFormProdPOSLinha, but reads the order's
     * own product grade and sums quantidadeRefPrevProd per grade. Three orders of one grade
     * planning 10, 15 and 5 give a single row with QTD_PREV_PRODUCAO 30. With no partner column,
     * the orders of all partners merge into that row.
     */
    public List<Map<String, Object>> getPrevQtdProdFormProdPOSLinha(
            Short filtraProduto, Long prodInicial, Long prodFinal,
            Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal,
            Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
            Long periodoProducao) {
        String st = "select s.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "s.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "s.gradeCor.produtoGrade.produto.nome as PRODUTO, "
                + "s.gradeCor.cor.nome as GRADE, "
                + "s.gradeCor.identificador as ID_GRADE_COR, "
                + "s.gradeCor.produtoGrade.produto.especie.nome as ESPECIE, "
                + "s.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, "
                + "sum(s.quantidadeRefPrevProd) as QTD_PREV_PRODUCAO, "
                + "s.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN, "
                + "s.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX, "
                + "s.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "s.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA "
                + "from OrdemServicoProdLinhaProd s where "
                + " s.periodoProducao.identificador = :periodo";

        if (TMethods.isAffirmative(filtraData)) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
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

        // Lists every non-summed select column; a new select column needs a matching entry here.
        st += " group by s.gradeCor.produtoGrade.produto.identificador, "
                + "s.gradeCor.produtoGrade.produto.codigoAuxiliar, "
                + "s.gradeCor.produtoGrade.produto.nome, "
                + "s.gradeCor.cor.nome, "
                + "s.gradeCor.identificador, "
                + "s.gradeCor.produtoGrade.produto.qtdMin, "
                + "s.gradeCor.produtoGrade.produto.qtdMax, "
                + "s.gradeCor.produtoGrade.produto.pontoRessupEstoque, "
                + "s.gradeCor.produtoGrade.produto.especie.nome, "
                + "s.gradeCor.produtoGrade.produto.subEspecie.nome, "
                + "s.gradeCor.produtoGrade.produto.unidadeMedida.sigla";
        // Sorted by grade identificador, whereas getFormProdPOSLinha sorts by product name.
        st += " order by s.gradeCor.identificador";

        Query q = query(st);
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

        return toHashList(q);
    }
}
