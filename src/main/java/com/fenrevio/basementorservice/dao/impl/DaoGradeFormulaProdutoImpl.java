/*
 * Reads formulation records (GradeFormulaProduto) tied to a product color grade, through the
 * generic entity DAO it extends. Four HQL report queries select one row per formulation by a range
 * of product group, formulation id or product id, and ResultTransfFormulacaoEngProdutos turns each
 * aliased row into a VOEngenhariaProdutos; a fifth query lists one formulation's items the same
 * way. The remaining lookups use Criteria or the builder from queryBuilder() to pick one active
 * formulation by grade, revision, product or principal flag, or to list formulations changed since
 * a sync date. The methods share no state, and each one builds and runs its own query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfFormulacaoEngProdutos;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Binds the generic DAO to GradeFormulaProduto with Long ids and registers it as a Spring
 * repository bean.
 */
@Repository
public class DaoGradeFormulaProdutoImpl extends DaoGenericEntityImpl<GradeFormulaProduto, Long> {

    /**
     * Lists formulations whose product belongs to a group with an id in the inclusive range
     * idInicial..idFinal. Each SIM/NAO argument is bound by its short value, and the clause ':flag
     * = 0 or ...' turns a filter off when that value is 0. For example, filtraEspecie with value 0
     * ignores species ids, while any other value keeps only products whose species id lies in the
     * range. The range ids are bound even when their filter is off, and setLong takes a primitive,
     * so a null Long fails with NullPointerException.
     */
    public List<VOEngenhariaProdutos> getFormulacoesByGrupoProdutosEngProd(
            Long idInicial, Long idFinal,
            EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie,
            EnumConstantsMentorSimNao somenteFormAtivas) {
        // Inner joins drop formulations that lack a grade cor, color, product grade, product, unit
        // or group. Species, sub-species and SPED item type are left joins. A product without a
        // species therefore has a null e.identificador and fails the species range whenever that
        // filter is on. DISTINCT removes rows that the joins repeat.
        Query q = query("select \n" +
                "distinct g.identificador as ID_FORMULACAO \n" +
                ",p.identificador as ID_PRODUTO \n" +
                ",g.quantidadeReferenciaProd as QTD_REF \n" +
                ",c.nome as GRADE_PRODUTO \n" +
                ",p.nome as PRODUTO \n" +
                ",p.qtdMin as QTD_MIN \n" +
                ",p.qtdMax as QTD_MAX \n" +
                ",p.pontoRessupEstoque as QTD_RESSUPRIMENTO \n" +
                ",p.codigoAuxiliar as COD_AUX_PRODUTO \n" +
                ",un.sigla as UN_PRODUTO \n" +
                ",e.nome as ESPECIE_PRODUTO \n" +
                ",g.descricao as NOME_FORMULACAO \n" +
                ",gc.identificador as ID_GRADE_COR \n" +
                ",s.nome as SUB_ESPECIE_PRODUTO \n" +
                ", tis.codigo as COD_TIPO_ITEM_SPED, tis.descricao as TIPO_ITEM_SPED " +
                "from GradeFormulaProduto g  " +
                "inner join g.gradeCor gc\n" +
                "inner join gc.cor c\n" +
                "inner join gc.produtoGrade pg\n" +
                "inner join pg.produto p\n" +
                "inner join p.unidadeMedida un\n" +
                "inner join p.grupoProdutos gr\n" +
                "left join p.especie e\n" +
                "left join p.subEspecie s\n" +
                "left join p.tipoIemSped tis\n" +
                "where gr.identificador between :grupoInicial and :grupoFinal " +
                "and (:somenteFormulacoesAtivas = 0 or g.ativo = :sim) " +
                "and (:filtrarEspecie = 0 or e.identificador between :idEspecieInicial and :idEspecieFinal)  " +
                "and (:filtrarSubEspecie = 0 or s.identificador between :idSubEspecieInicial and :idSubEspecieFinal)");
        q.setLong("grupoInicial", idInicial);
        q.setLong("grupoFinal", idFinal);
        // The ':sim' parameter feeds the active check, so when somenteFormAtivas is non-zero only
        // formulations whose ativo equals 1 pass.
        q.setShort("sim", (short) 1);
        q.setShort("somenteFormulacoesAtivas", somenteFormAtivas.value);
        q.setLong("idEspecieInicial", idInicialEspecie);
        q.setLong("idEspecieFinal", idFinalEspecie);
        q.setShort("filtrarEspecie", filtraEspecie.value);
        q.setLong("idSubEspecieInicial", idInicialSubEspecie);
        q.setLong("idSubEspecieFinal", idFinalSubEspecie);
        q.setShort("filtrarSubEspecie", filtraSubEspecie.value);
        // The transformer receives each row together with its column aliases, such as
        // ID_FORMULACAO and QTD_REF. Renaming an alias in the HQL therefore changes what the value
        // object is built from.
        q.setResultTransformer(new ResultTransfFormulacaoEngProdutos());
        return q.list();
    }

    /**
     * Same row shape and filters as the group query, but the inclusive range applies to the
     * formulation id itself. No product group join is made, so products without a group are
     * included.
     */
    public List<VOEngenhariaProdutos> getFormulacoesEngProd(
            Long idInicial, Long idFinal,
            EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie,
            EnumConstantsMentorSimNao somenteFormAtivas) {
        Query q = query("select " +
                "distinct g.identificador as ID_FORMULACAO " +
                ",p.identificador as ID_PRODUTO " +
                ",g.quantidadeReferenciaProd as QTD_REF  " +
                ",c.nome as GRADE_PRODUTO  " +
                ",p.nome as PRODUTO  " +
                ",p.qtdMin as QTD_MIN  " +
                ",p.qtdMax as QTD_MAX  " +
                ",p.pontoRessupEstoque as QTD_RESSUPRIMENTO  " +
                ",p.codigoAuxiliar as COD_AUX_PRODUTO  " +
                ",un.sigla as UN_PRODUTO  " +
                ",e.nome as ESPECIE_PRODUTO   " +
                ",g.descricao as NOME_FORMULACAO  " +
                ",gc.identificador as ID_GRADE_COR  " +
                ",s.nome as SUB_ESPECIE_PRODUTO " +
                ", tis.codigo as COD_TIPO_ITEM_SPED, tis.descricao as TIPO_ITEM_SPED " +
                "from GradeFormulaProduto g " +
                "inner join g.gradeCor gc " +
                "inner join gc.cor c " +
                "inner join gc.produtoGrade pg " +
                "inner join pg.produto p " +
                "inner join p.unidadeMedida un " +
                "left join p.especie e left join p.subEspecie s " +
                "left join p.tipoIemSped tis " +
                "where g.identificador between :formIn and :formFim  " +
                "and (:somenteFormulacoesAtivas = 0 or g.ativo = :sim) " +
                "and (:filtrarEspecie = 0 or e.identificador between :idEspecieInicial and :idEspecieFinal)  " +
                "and (:filtrarSubEspecie = 0 or s.identificador between :idSubEspecieInicial and :idSubEspecieFinal)");
        q.setShort("somenteFormulacoesAtivas", somenteFormAtivas.value);
        q.setLong("formIn", idInicial);
        q.setLong("formFim", idFinal);
        q.setShort("sim", (short) 1);
        q.setLong("idEspecieInicial", idInicialEspecie);
        q.setLong("idEspecieFinal", idFinalEspecie);
        q.setShort("filtrarEspecie", filtraEspecie.value);
        q.setLong("idSubEspecieInicial", idInicialSubEspecie);
        q.setLong("idSubEspecieFinal", idFinalSubEspecie);
        q.setShort("filtrarSubEspecie", filtraSubEspecie.value);
        q.setResultTransformer(new ResultTransfFormulacaoEngProdutos());
        return q.list();
    }

    /**
     * The range is over product id. Unlike the two queries above, unit of measure is a left join,
     * so products without a unit still appear with a null UN_PRODUTO.
     */
    public List<VOEngenhariaProdutos> getFormulacoesByProdutoEngProd(
            Long idInicial, Long idFinal,
            EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie,
            EnumConstantsMentorSimNao somenteFormAtivas) {
        Query q = query("select distinct \n" +
                "g.identificador as ID_FORMULACAO,\n" +
                "p.identificador as ID_PRODUTO \n" +
                ",g.quantidadeReferenciaProd as QTD_REF,\n" +
                "c.nome as GRADE_PRODUTO,\n" +
                "p.nome as PRODUTO \n" +
                ",p.qtdMin as QTD_MIN \n" +
                ",p.qtdMax as QTD_MAX \n" +
                ",p.pontoRessupEstoque as QTD_RESSUPRIMENTO,\n" +
                "p.codigoAuxiliar as COD_AUX_PRODUTO,\n" +
                "un.sigla as UN_PRODUTO,\n" +
                "e.nome as ESPECIE_PRODUTO, \n" +
                "g.descricao as NOME_FORMULACAO,\n" +
                "gc.identificador as ID_GRADE_COR, \n" +
                "s.nome as SUB_ESPECIE_PRODUTO \n" +
                ", tis.codigo as COD_TIPO_ITEM_SPED, tis.descricao as TIPO_ITEM_SPED \n" +
                "from GradeFormulaProduto g  \n" +
                "inner join g.gradeCor gc \n" +
                "inner join gc.cor c  \n" +
                "inner join gc.produtoGrade pg \n" +
                "inner join pg.produto p  \n" +
                "left join p.unidadeMedida un \n" +
                "left join p.especie e left join p.subEspecie s \n" +
                "left join p.tipoIemSped tis \n" +
                "where p.identificador between :prodInicial and :prodFinal  \n" +
                "and (:somenteFormulacoesAtivas = 0 or g.ativo = :sim) \n" +
                "and (:filtrarEspecie =0 or e.identificador between :idEspecieInicial and :idEspecieFinal) \n" +
                " and (:filtrarSubEspecie =0 or s.identificador between :idSubEspecieInicial and :idSubEspecieFinal)");
        q.setLong("prodInicial", idInicial);
        q.setLong("prodFinal", idFinal);
        q.setShort("sim", (short) 1);
        q.setShort("somenteFormulacoesAtivas", somenteFormAtivas.value);
        q.setLong("idEspecieInicial", idInicialEspecie);
        q.setLong("idEspecieFinal", idFinalEspecie);
        q.setShort("filtrarEspecie", filtraEspecie.value);
        q.setLong("idSubEspecieInicial", idInicialSubEspecie);
        q.setLong("idSubEspecieFinal", idFinalSubEspecie);
        q.setShort("filtrarSubEspecie", filtraSubEspecie.value);
        q.setResultTransformer(new ResultTransfFormulacaoEngProdutos());
        return q.list();
    }

    /**
     * Lists the items of one formulation. Rows come from ItemGradeFormulaProduto, and each item's
     * own grade cor leads to its product. QTD_REF and NOME_FORMULACAO come from the parent
     * formulation, while QUANTIDADE, reference code, dimensions, volume and notes come from the
     * item. No DISTINCT, active filter or ORDER BY is applied, so row order is left to the
     * database.
     */
    public List<VOEngenhariaProdutos> getItensFormulacaoEngProd(Long idFormulacao) {
        Query q = query("select \n" +
                "p.identificador as ID_PRODUTO \n" +
                ",p.nome as PRODUTO \n" +
                ",gg.quantidadeReferenciaProd as QTD_REF \n" +
                ",p.qtdMin as QTD_MIN \n" +
                ",p.qtdMax as QTD_MAX \n" +
                ",p.pontoRessupEstoque as QTD_RESSUPRIMENTO \n" +
                ",p.codigoAuxiliar as COD_AUX_PRODUTO \n" +
                ",c.nome as GRADE_PRODUTO \n" +
                ",un.sigla as UN_PRODUTO \n" +
                ",e.nome as ESPECIE_PRODUTO \n" +
                ",s.nome as SUB_ESPECIE_PRODUTO \n" +
                ",g.quantidade as QUANTIDADE \n" +
                ",gc.identificador aS ID_GRADE_COR \n" +
                ",gg.descricao aS NOME_FORMULACAO \n" +
                ", tis.codigo as COD_TIPO_ITEM_SPED, tis.descricao as TIPO_ITEM_SPED" +
                ", g.codReferencia as COD_REFERENCIA" +
                ", g.comprimento as COMPRIMENTO" +
                ", g.altura as ALTURA" +
                ", g.largura as LARGURA" +
                ", g.volume as VOLUME" +
                ", g.observacao as OBSERVACAO" +
                ", p.pesoUnitario as PESO_UNITARIO \n" +

                "from ItemGradeFormulaProduto g \n" +
                "inner join g.gradeFormulaProduto gg \n" +
                "inner join g.gradeCor gc \n" +
                "inner join gc.cor c  \n" +
                "inner join gc.produtoGrade pg \n" +
                "inner join pg.produto p \n" +
                "left join p.especie e\n" +
                "left join p.subEspecie s \n" +
                "left join p.unidadeMedida un \n" +
                "left join p.tipoIemSped tis \n" +
                "where gg.identificador =:idForm");
        q.setLong("idForm", idFormulacao);

        q.setResultTransformer(new ResultTransfFormulacaoEngProdutos());
        return q.list();
    }

    /**
     * Returns the id of one formulation for the given grade cor, or null when none match. The
     * active filter applies only when somenteFormAtivas is non-zero. setMaxResults(1) keeps
     * uniqueResult from seeing more than one row, and with no ORDER BY the database decides which
     * matching id comes back.
     */
    public Long getPrimeiroIdGradeFormulaProdutoAtivaEngProd(
            Long idGradeCor, EnumConstantsMentorSimNao somenteFormAtivas) {
        Query q = query("select g.identificador "
                + "from GradeFormulaProduto g inner join g.gradeCor gc where gc.identificador =:idGrade "
                + "and (:somenteFormulacoesAtivas = 0 or g.ativo = :sim)");
        q.setLong("idGrade", idGradeCor);
        q.setShort("sim", (short) 1);
        q.setShort("somenteFormulacoesAtivas", somenteFormAtivas.value);
        q.setMaxResults(1);
        return (Long) q.uniqueResult();
    }

    /**
     * Same product-range query as getFormulacoesByProdutoEngProd, plus 'g.formulacaoPrincipal =
     * :sim', so only formulations flagged principal with value 1 are returned. The one ':sim'
     * parameter serves both this condition and the active check.
     */
    public List<VOEngenhariaProdutos> getFormulacoesEngProdPrincProd(
            Long idInicial, Long idFinal,
            EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie,
            EnumConstantsMentorSimNao somenteFormAtivas) {
        Query q = query("select distinct \n" +
                "g.identificador as ID_FORMULACAO,\n" +
                "p.identificador as ID_PRODUTO \n" +
                ",g.quantidadeReferenciaProd as QTD_REF,\n" +
                "c.nome as GRADE_PRODUTO,\n" +
                "p.nome as PRODUTO \n" +
                ",p.qtdMin as QTD_MIN \n" +
                ",p.qtdMax as QTD_MAX \n" +
                ",p.pontoRessupEstoque as QTD_RESSUPRIMENTO,\n" +
                "p.codigoAuxiliar as COD_AUX_PRODUTO,\n" +
                "un.sigla as UN_PRODUTO,\n" +
                "e.nome as ESPECIE_PRODUTO, \n" +
                "g.descricao as NOME_FORMULACAO,\n" +
                "gc.identificador as ID_GRADE_COR, \n" +
                "s.nome as SUB_ESPECIE_PRODUTO \n" +
                ", tis.codigo as COD_TIPO_ITEM_SPED, tis.descricao as TIPO_ITEM_SPED \n" +
                "from GradeFormulaProduto g  \n" +
                "inner join g.gradeCor gc \n" +
                "inner join gc.cor c  \n" +
                "inner join gc.produtoGrade pg \n" +
                "inner join pg.produto p  \n" +
                "left join p.unidadeMedida un \n" +
                "left join p.especie e left join p.subEspecie s \n" +
                "left join p.tipoIemSped tis \n" +
                "where p.identificador between :prodInicial and :prodFinal  \n" +
                "and (:somenteFormulacoesAtivas = 0 or g.ativo = :sim) \n" +
                "and g.formulacaoPrincipal = :sim \n" +
                "and (:filtrarEspecie =0 or e.identificador between :idEspecieInicial and :idEspecieFinal) \n" +
                " and (:filtrarSubEspecie =0 or s.identificador between :idSubEspecieInicial and :idSubEspecieFinal)");
        q.setLong("prodInicial", idInicial);
        q.setLong("prodFinal", idFinal);
        q.setShort("sim", (short) 1);
        q.setShort("somenteFormulacoesAtivas", somenteFormAtivas.value);
        q.setLong("idEspecieInicial", idInicialEspecie);
        q.setLong("idEspecieFinal", idFinalEspecie);
        q.setShort("filtrarEspecie", filtraEspecie.value);
        q.setLong("idSubEspecieInicial", idInicialSubEspecie);
        q.setLong("idSubEspecieFinal", idFinalSubEspecie);
        q.setShort("filtrarSubEspecie", filtraSubEspecie.value);
        q.setResultTransformer(new ResultTransfFormulacaoEngProdutos());
        return q.list();
    }

    /**
     * Delegates with a null revision, which drops the revision condition.
     */
    public GradeFormulaProduto get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor) {
        return get(tipoProducaoSped, gradeCor, null);
    }


    /**
     * Finds the active principal formulation for a grade cor that is linked, through
     * gradeFormProdTpSpedProd, to the given SPED production type. A null revisao skips the
     * revision condition; otherwise the revision must match exactly. Results are ordered by
     * ascending identificador before getUniqueResult runs.
     */
    public GradeFormulaProduto get(TipoProducaoSped tipoProducao, GradeCor gradeCor, String revisao) {
        AuxCriteriaBuilder<GradeFormulaProduto> builder = queryBuilder();
        Join jTpProd = builder.join("gradeFormProdTpSpedProd");
        builder.equal("gradeCor", gradeCor);
        builder.equal("formulacaoPrincipal", (short) 1);
        builder.equal("ativo", (short) 1);
        if (revisao != null) {
            builder.equal("revisao", revisao);
        }
        builder.equal(jTpProd, "tipoProducaoSped", tipoProducao);
        builder.orderAsc("identificador");
        return builder.getUniqueResult();
    }

    /**
     * Lists formulations touched since lastDateSync. A formulation qualifies when it, any of its
     * items, its grade cor, its product grade or its product has a dataAtualizacao at or after
     * that date. createAlias makes inner joins, so formulations without items are not returned.
     */
    public List<GradeFormulaProduto> getFormulacoesAltCriadas(Date lastDateSync, Long idGrupoProdutos) {
        Criteria crit = criteria();
        /* CHAVES ESTRANGEIRAS E JOINS */
        crit.createAlias("itemGradeFormulaProduto", "it");
        crit.createAlias("gradeCor", "gc");
        crit.createAlias("gc.produtoGrade", "pg");
        crit.createAlias("pg.produto", "p");
        /* FILTROS */
        Disjunction or = Restrictions.or();
        // When a product group id is given, results are limited to products related to that group,
        // and the update dates of the group link and of the group also count as changes.
        if (ToolMethods.isWithData(idGrupoProdutos)) {
            crit.createAlias("p.grupoProdutosRel", "gpr");
            crit.createAlias("gpr.grupoProdutosRel", "gp");
            crit.add(eq("gp.identificador", idGrupoProdutos));      //IDGRUPOPRODUTOS
            or.add(greatherEqual("gpr.dataAtualizacao", lastDateSync));
            or.add(greatherEqual("gp.dataAtualizacao", lastDateSync));
        }
        or.add(greatherEqual("dataAtualizacao", lastDateSync));
        or.add(greatherEqual("it.dataAtualizacao", lastDateSync));
        or.add(greatherEqual("p.dataAtualizacao", lastDateSync));
        or.add(greatherEqual("gc.dataAtualizacao", lastDateSync));
        or.add(greatherEqual("pg.dataAtualizacao", lastDateSync));
        crit.add(or);
        // The item join yields one row per item, and DISTINCT_ROOT_ENTITY collapses these so each
        // formulation appears once. For example, a changed formulation with three items comes back
        // once, not three times.
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return toList(crit);
    }

    /**
     * Picks one active formulation for the grade cor, preferring a principal one. Descending order
     * on formulacaoPrincipal puts a row with 1 ahead of a row with 0, and setMaxResults(1) keeps
     * that first row. Returns null when the grade has no active formulation.
     */
    public GradeFormulaProduto findMelhorGradeFormulaProduto(GradeCor gradeCor) {
        String query = "select\n" +
                "g\n" +
                "from GradeFormulaProduto g\n" +
                "where g.gradeCor = :gradeCor\n" +
                "and g.ativo = :ativo\n" +
                "order by g.formulacaoPrincipal desc";
        org.hibernate.query.Query q = query(query);
        q.setEntity("gradeCor", gradeCor);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (GradeFormulaProduto) q.uniqueResult();
    }

    /**
     * Unlike findMelhorGradeFormulaProduto, this excludes non-principal formulations. The first
     * sort key is then constant, so among active principal rows the lowest identificador is
     * returned.
     */
    public GradeFormulaProduto findMelhorGradeFormulaProdutoPrincipal(GradeCor gradeCor) {
        String query = "select\n" +
                "g\n" +
                "from GradeFormulaProduto g\n" +
                "where g.gradeCor = :gradeCor\n" +
                "and g.ativo = :ativo\n" +
                " and g.formulacaoPrincipal = :formulacaoPrincipal order by g.formulacaoPrincipal,\n" +
                "g.identificador";
        org.hibernate.query.Query q = query(query);
        q.setEntity("gradeCor", gradeCor);
        q.setShort("ativo", (short) 1);
        q.setShort("formulacaoPrincipal", (short) 1);
        q.setMaxResults(1);
        return (GradeFormulaProduto) q.uniqueResult();
    }

    /**
     * Looks up the active formulation of the product with this auxiliary code and revision,
     * walking the gradeCor, produtoGrade and produto aliases to reach the code.
     */
    public GradeFormulaProduto getByCodProdRevisao(String codigoAuxiliar, String revisao) {
        Criteria c = criteria();
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        return toUnique(restrictions(c,
                eq("ativo", (short) 1),
                eq("p.codigoAuxiliar", codigoAuxiliar),
                eq("revisao", revisao)
        ));
    }

    /**
     * Looks for an active principal formulation on the grade cor other than the one with id
     * idFormulacao. A null id becomes 0L so the not-equal restriction always has a value to
     * compare.
     */
    public GradeFormulaProduto getFormulacaoPrincipal(GradeCor gradeCor, Long idFormulacao) {
        if (idFormulacao == null) {
            idFormulacao = 0L;
        }
        return toUnique(restrictions(
                eq("gradeCor", gradeCor),
                eq("ativo", (short) 1),
                eq("formulacaoPrincipal", (short) 1),
                notEqual("identificador", idFormulacao)
        ));
    }

    /**
     * Same lookup as the code-based overload, but the product is matched by id instead of by
     * auxiliary code.
     */
    public GradeFormulaProduto getByCodProdRevisao(Long idProduto, String revisao) {
        Criteria c = criteria();
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        return toUnique(restrictions(c,
                eq("ativo", (short) 1),
                eq("p.identificador", idProduto),
                eq("revisao", revisao)
        ));
    }

    /**
     * Matches the grade cor by id. The product grade and product aliases add inner joins, so a
     * grade cor without them yields no result.
     */
    public GradeFormulaProduto getByIdGradeCorRevisao(Long idGradeCor, String revisao) {
        Criteria c = criteria();
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        return toUnique(restrictions(c,
                eq("ativo", (short) 1),
                eq("gc.identificador", idGradeCor),
                eq("revisao", revisao)
        ));
    }

    /**
     * Finds another active formulation on the same grade cor with this revision, excluding
     * idFormulacao. A null id becomes 0L, as in getFormulacaoPrincipal.
     */
    public GradeFormulaProduto getByGradeCorRevisao(GradeCor gradeCor, String revisao, Long idFormulacao) {
        if (idFormulacao == null) {
            idFormulacao = 0L;
        }
        Criteria c = criteria();
        return toUnique(restrictions(c,
                eq("ativo", (short) 1),
                eq("gradeCor", gradeCor),
                eq("revisao", revisao),
                notEqual("identificador", idFormulacao)
        ));
    }

    /**
     * Returns the formulation with this id only when it is active and flagged principal with SIM's
     * value.
     */
    public GradeFormulaProduto getFormulacaoPrincipal(Long idGradeFormula) {
        return toUnique(restrictions(
                eq("identificador", idGradeFormula),
                eq("ativo", (short) 1),
                eq("formulacaoPrincipal", EnumConstantsMentorSimNao.SIM.getValue())
        ));
    }

    /**
     * Lists the formulations of a grade cor, given by id, sorted by descricao. Only filtrarAtivos
     * equal to SIM adds the active filter; NAO lists inactive formulations too.
     */
    public List<GradeFormulaProduto> getGradesFormulas(Long gradeCor, EnumConstantsMentorSimNao filtrarAtivos) {
        Criteria c = criteria();
        c.createAlias("gradeCor", "gc");
        c.add(eq("gc.identificador", gradeCor));
        if (ToolMethods.isEquals(filtrarAtivos, EnumConstantsMentorSimNao.SIM)) {
            c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        }
        c.addOrder(Order.asc("descricao"));
        return c.list();
    }

    /**
     * Passes NAO, so inactive formulations are included.
     */
    public List<GradeFormulaProduto> getGradesFormulas(Long gradeCor) {
        return getGradesFormulas(gradeCor, EnumConstantsMentorSimNao.NAO);
    }
}
