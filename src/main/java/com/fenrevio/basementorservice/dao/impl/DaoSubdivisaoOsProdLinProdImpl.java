/*
 * Queries SubdivisaoOSProdLinhaProd rows, and the events, equipment and report figures that depend
 * on them, in three styles: HQL strings through query(), Hibernate Criteria through criteria() and
 * restrictions(), and an AuxCriteriaBuilder for column projections. Single lookups match by parent
 * order code and nrOrdem, by gradeCor, by barcode or by company. List methods return rows changed
 * since a sync date or closed within a date range. The two open-lookup methods pass their
 * predicates to one private builder, which joins order, product and routing phases and folds one
 * row per phase into a DTOSubOsLinhaProdRes. The report methods build HQL from optional range
 * filters and return rows as maps through toHashList.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.oslinhaprod.DTOSubOsLinhaProdRes;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSubdivisaoOsProdLinProdImpl extends DaoGenericEntityImpl<SubdivisaoOSProdLinhaProd, java.lang.Long> {

    /**
     * Sums the grade quantities of production reports reached through this sub's events. Only
     * grade lines whose gradeCor is the sub's own gradeCor count, and only items whose production
     * type matches the enum's value. For example, matching lines of 10 and 5.5 give 15.5. When no
     * line matches, the SQL sum is null and the method returns 0.
     */
    public Double getQuantidadeApontada(EnumConstTipoProducao enumConstTipoProducao, SubdivisaoOSProdLinhaProd subdivisaoOSProd) {
        org.hibernate.query.Query q = query("select sum(g.quantidade) "
                + "from EventoOsProducaoLinhaProd e "
                + "inner join e.comunicadoProducao c "
                + "inner join c.itemComunicadoProducao i "
                + "inner join i.gradeItemComunicadoProducao g "
                + "where g.gradeCor = :gradeCor and e.subdivisaoOSProd = :sub and i.tipoProducao.tipo = :tipo ");
        // gradeCor is read from the sub itself, so subdivisaoOSProd must not be null; lines of
        // other colors reported on the same event are left out.
        q.setEntity("gradeCor", subdivisaoOSProd.getGradeCor());
        q.setEntity("sub", subdivisaoOSProd);
        q.setShort("tipo", (enumConstTipoProducao.getValue()));
        // The cast relies on quantidade being floating-point, because HQL sum returns Double for
        // floating types.
        Double d = ((Double) (q.uniqueResult()));
        return d != null ? d : 0d;
    }

    /**
     * Matches on the parent order's codigo (not its identificador), the sub's nrOrdem and
     * gradeCor; uniqueResult gives null for no row and throws NonUniqueResultException for more
     * than one.
     */
    public SubdivisaoOSProdLinhaProd getSubDivOsProducao(Long codOs, Short codSubOs, GradeCor gradeCor) {
        org.hibernate.query.Query q = query("SELECT s FROM SubdivisaoOSProdLinhaProd s INNER JOIN s.ordemServicoProdLinhaProd o WHERE o.codigo = :codOs AND s.nrOrdem = :codSubOs AND s.gradeCor = :gradeCor");
        q.setLong("codOs", codOs);
        q.setShort("codSubOs", codSubOs);
        q.setEntity("gradeCor", gradeCor);
        return (SubdivisaoOSProdLinhaProd) q.uniqueResult();
    }

    /**
     * Same match as getSubDivOsProducao but scoped by the order's empresa instead of gradeCor, so
     * two subs with equal codigo and nrOrdem in one company make uniqueResult throw.
     */
    public SubdivisaoOSProdLinhaProd getSubOsProducaoEmpresa(Long codOs, Short codSubOs, Empresa empresa) {
        org.hibernate.query.Query q = query("SELECT s FROM SubdivisaoOSProdLinhaProd s INNER JOIN s.ordemServicoProdLinhaProd o WHERE o.codigo = :codOs AND s.nrOrdem = :codSubOs AND o.empresa = :empresa");
        q.setLong("codOs", codOs);
        q.setShort("codSubOs", codSubOs);
        q.setEntity("empresa", empresa);
        return (SubdivisaoOSProdLinhaProd) q.uniqueResult();
    }

    /**
     * Returns rows for incremental sync: a sub qualifies when it or its parent order has
     * dataAtualizacao at or after lastDateSync. When a group id is given, only products in that
     * group are returned, and a change to the group or its relation also counts as a change.
     */
    public List<SubdivisaoOSProdLinhaProd> getAltCriadas(Date lastDateSync, Long idGrupoProdutos) {
        Criteria crit = criteria();
        crit.createAlias("ordemServicoProdLinhaProd", "os");
        // The OR terms gathered here are added as one restriction, which is ANDed with any group
        // equality added before it.
        Disjunction d = Restrictions.or();
        if (ToolMethods.isWithData(idGrupoProdutos)) {
            crit.createAlias("gradeCor", "gc");
            crit.createAlias("gc.produtoGrade", "pg");
            crit.createAlias("pg.produto", "p");
            crit.createAlias("p.grupoProdutosRel", "gpr");
            crit.createAlias("gpr.grupoProdutosRel", "gp");
            // The group test is an AND condition outside the disjunction, so a sub whose product
            // is not in the group is excluded even if it was updated.
            crit.add(eq("gp.identificador", idGrupoProdutos));
            d.add(greatherEqual("gpr.dataAtualizacao", lastDateSync));
            d.add(greatherEqual("gp.dataAtualizacao", lastDateSync));
        }
        d.add(greatherEqual("dataAtualizacao", lastDateSync));
        d.add(greatherEqual("os.dataAtualizacao", lastDateSync));
        crit.add(d);
        // The joins through product group relations can give one sub several rows;
        // DISTINCT_ROOT_ENTITY keeps each sub once in the returned list.
        crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return crit.list();
    }

    /**
     * Returns subs of the company whose dataFechamento falls within the inclusive date range. The
     * cast to date drops the time of day, so a sub closed in the evening of dataFinal still
     * matches. Open subs, with a null dataFechamento, never match.
     */
    public List<SubdivisaoOSProdLinhaProd> getSubOS(Date dataInicial, Date dataFinal, Empresa empresa) {
        org.hibernate.query.Query q = query("select s from SubdivisaoOSProdLinhaProd s "
                + "inner join s.ordemServicoProdLinhaProd o "
                + "where cast(s.dataFechamento as date) between :dataInicial and :dataFinal and o.empresa = :empresa");
        q.setParameter("empresa", empresa);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Returns every event linked to the given sub, with no ORDER BY, so callers must not rely on
     * the order of the list.
     */
    public List<EventoOsProducaoLinhaProd> pesquisarEventosSubOS(SubdivisaoOSProdLinhaProd subDivisaoOSProd) {
        org.hibernate.Query q = query("SELECT e FROM EventoOsProducaoLinhaProd e "
                + "WHERE e.subdivisaoOSProd = :subDivisaoOSProd");
        q.setEntity("subDivisaoOSProd", subDivisaoOSProd);
        return q.list();
    }

    /**
     * Unlike getSubOSAberta, this ignores dataFechamento, so closed subs of the same gradeCor also
     * match.
     */
    public SubdivisaoOSProdLinhaProd getByGradeCor(GradeCor gradeCor) {
        return toUnique(restrictions(eq("gradeCor", gradeCor)));
    }

    /**
     * Restricts to the open sub of the gradeCor, the one with no dataFechamento.
     */
    public SubdivisaoOSProdLinhaProd getSubOSAberta(GradeCor gradeCor) {
        return toUnique(restrictions(eq("gradeCor", gradeCor), isNull("dataFechamento")));
    }

    /**
     * Exact barcode match, whether the sub is open or closed.
     */
    public SubdivisaoOSProdLinhaProd getByCodigoBarras(String codBarrasLinha) {
        return toUnique(restrictions(eq("codigoBarras", codBarrasLinha)));
    }

    /**
     * Finds the open sub with this barcode in the company's orders and returns its header plus one
     * entry per routing phase; the company predicate uses the order join made here.
     */
    public DTOSubOsLinhaProdRes getDadosBasicosOSAbertaCodBarras(String codigo, Empresa empresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jOS = aux.join("ordemServicoProdLinhaProd");
        return getDadosBasicosOSCodBarrasBuilder(aux,
                aux.equal(jOS, "empresa", empresa),
                aux.equal("codigoBarras", codigo),
                aux.isNull("dataFechamento")
        );
    }

    /**
     * Same result as the barcode variant, but the open sub is located by the order's codigo, the
     * sub's nrOrdem and the order's empresa.
     */
    public DTOSubOsLinhaProdRes getDadosBasicosAbertaOS(Long codigoOs, Short codigoSubOs, Empresa empresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jOS = aux.join("ordemServicoProdLinhaProd");
        return getDadosBasicosOSCodBarrasBuilder(aux,
                aux.equal("nrOrdem", codigoSubOs),
                aux.isNull("dataFechamento"),
                aux.equal(jOS, "empresa", empresa),
                aux.equal(jOS, "codigo", codigoOs)
        );
    }

    /**
     * Joins the sub to its order, then the order's gradeCor, cor, produtoGrade, product and unit.
     * It also joins the sub's roteiroProducao, its fasesProdutivas and each phase's cell. The
     * caller's predicates are applied and 15 aliased columns are projected, which gives one result
     * row per routing phase. The header is taken from the first row, and each row adds a
     * DTOFaseProdutiva.
     */
    private DTOSubOsLinhaProdRes getDadosBasicosOSCodBarrasBuilder(AuxCriteriaBuilder aux, Predicate... preds) {
        Join jOS = aux.join("ordemServicoProdLinhaProd");
        Join jGradeCor = aux.join(jOS, "gradeCor");
        Join jCor = aux.join(jGradeCor, "cor");
        Join jProdGrade = aux.join(jGradeCor, "produtoGrade");
        Join jProd = aux.join(jProdGrade, "produto");
        Join jProdUN = aux.join(jProd, "unidadeMedida");

        // The routing branch multiplies rows: a sub whose routing has 3 phases yields 3 rows that
        // repeat the same header columns.
        Join jRotProducao = aux.join("roteiroProducao");
        Join jRotProdFases = aux.join(jRotProducao, "fasesProdutivas");
        Join jRotProducaoFasesCel = aux.join(jRotProdFases, "celulaProdutiva");

        aux.where(preds);

        // Each alias given here is the map key read below, so renaming one means changing the
        // matching data.get call.
        aux.select(
                AuxCriteriaBuilder.pair("codigoBarras", "CODIGO_BARRAS"),
                AuxCriteriaBuilder.pair(jOS, "codigo", "CODIGO_OS"),
                AuxCriteriaBuilder.pair(jOS, "identificador", "IDENTIFICADOR_OS"),
                AuxCriteriaBuilder.pair(jProd, "codigoAuxiliar", "CODIGO_PRODUTO"),
                AuxCriteriaBuilder.pair("nrOrdem", "CODIGO_SUB_OS"),
                AuxCriteriaBuilder.pair("dataPrevisao", "DATA_PREVISAO"),
                AuxCriteriaBuilder.pair(jCor, "nome", "GRADE_COR"),
                AuxCriteriaBuilder.pair("identificador", "ID_SUB_OS"),
                AuxCriteriaBuilder.pair(jGradeCor, "identificador", "ID_GRADE_COR"),
                AuxCriteriaBuilder.pair(jProd, "identificador", "ID_PRODUTO"),
                AuxCriteriaBuilder.pair(jProd, "nome", "PRODUTO"),
                AuxCriteriaBuilder.pair(jProdUN, "sigla", "UN"),
                AuxCriteriaBuilder.pair(jRotProdFases, "identificador", "ID_FASE_PRODUTIVA"),
                AuxCriteriaBuilder.pair(jRotProducaoFasesCel, "descricao", "CELULA_PRODUTIVA"),
                AuxCriteriaBuilder.pair(jRotProdFases, "descricaoAuxiliar", "DESC_AUXILIAR_FASE")
        );

        List<Map<String, Object>> res = aux.getResultMap();
        // A null result gives null; an empty list also ends with null, because dto is created only
        // inside the loop.
        if (res == null) {
            return null;
        }
        // Uma linha por fase produtiva: os dados da sub OS vem da primeira linha
        DTOSubOsLinhaProdRes dto = null;
        for (Map<String, Object> data : res) {
            // Only the first row fills the header fields; later rows are assumed to repeat them
            // and contribute only their phase columns.
            if (dto == null) {
                dto = new DTOSubOsLinhaProdRes();
                dto.setCodigoBarras((String) data.get("CODIGO_BARRAS"));
                dto.setIdentificadorOS((Long) data.get("IDENTIFICADOR_OS"));
                dto.setCodigoOS((Long) data.get("CODIGO_OS"));
                dto.setCodigoAuxiliarProduto((String) data.get("CODIGO_PRODUTO"));
                dto.setCodigoSubOS((Short) data.get("CODIGO_SUB_OS"));
                dto.setDataPrevisao((Date) data.get("DATA_PREVISAO"));
                dto.setGradeCor((String) data.get("GRADE_COR"));
                dto.setIdentificador((Long) data.get("ID_SUB_OS"));
                dto.setIdentificadorGradeCor((Long) data.get("ID_GRADE_COR"));
                dto.setIdentificadorProduto((Long) data.get("ID_PRODUTO"));
                dto.setProduto((String) data.get("PRODUTO"));
                dto.setUnidadeMedidaProduto((String) data.get("UN"));
            }
            // Phases are added in the order the rows arrive, because the projection sets no
            // ordering.
            DTOSubOsLinhaProdRes.DTOFaseProdutiva faseProd = new DTOSubOsLinhaProdRes.DTOFaseProdutiva();
            faseProd.setDescricao((String) data.get("CELULA_PRODUTIVA"));
            faseProd.setFaseProdutiva((String) data.get("DESC_AUXILIAR_FASE"));
            faseProd.setIdentificadorFaseProdutiva((Long) data.get("ID_FASE_PRODUTIVA"));
            dto.getFasesProdutivas().add(faseProd);
        }
        return dto;
    }

    /**
     * Lists equipment for one phase of the sub's routing, reached through phase equipment, its
     * cell-equipment link and the equipment itself; the link and the equipment must both be
     * active. It excludes equipment already bound to any open event (null dataFechamento) through
     * a link flagged naoPermitirMultiplaVinculacao, whichever sub that event belongs to. Each map
     * has the keys identificadorEquipamento, codigoEquipamento and nomeEquipamento.
     */
    public List<Map<String, Object>> getEquipamentos(Long idSubOS, Long idFaseProdutiva) {
        Query q = query("   SELECT eq.identificador as identificadorEquipamento,\n"
                        + "               eq.codigo as codigoEquipamento,\n"
                        + "               eq.nome as nomeEquipamento \n"
                        + "        FROM SubdivisaoOSProdLinhaProd s \n"
                        + "        inner join s.roteiroProducao r \n"
                        + "        inner join r.fasesProdutivas fp \n"
                        + "        inner join fp.equipamentos e \n"
                        + "        inner join e.celProdutivaEquip cpe \n"
                        + "        inner join cpe.equipamento eq \n"
                        + "        WHERE s.identificador = :idSubOS \n"
                        + "              and fp.identificador = :idFaseProdutiva \n"
                        + "              and cpe.ativo = :SIM \n"
                        + "              and eq.ativo = :SIM \n"
                        + "        and not exists( \n"
                        + "                        SELECT evt.identificador \n"
                        + "                        FROM EventoOsProducaoLinhaProd evt \n"
                        + "                        inner join evt.equipamentos evtEquips \n"
                        + "                        inner join evtEquips.faseProdutivaEquip evef \n"
                        + "                        inner join evef.celProdutivaEquip celulaEquipamento \n"
                        + "                        inner join celulaEquipamento.equipamento equip \n"
                        + "                        WHERE eq.identificador = equip.identificador and evt.dataFechamento is null and celulaEquipamento.naoPermitirMultiplaVinculacao = :SIM )"
        );
        q.setLong("idSubOS", idSubOS);
        q.setLong("idFaseProdutiva", idFaseProdutiva);
        // A single SIM value serves all three comparisons: the two ativo flags and the
        // multiple-binding flag in the subquery.
        q.setShort("SIM", EnumConstantsMentorSimNao.SIM.getValue());
        return toHashList(q);
    }

    /*Retorna a previsao de qtd de produto por referencia da estrutura*/
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getFormProdPSubOS(Short filtraProduto, Long prodInicial, Long prodFinal,
                                                       Short filtraData, Date dataInicial, Date dataFinal,
                                                       Short filtraEspecie, Long especieInicial, Long especieFinal,
                                                       Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
                                                       Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
                                                       Long periodoProducao, PlanejamentoProdLinhaProd pl) {
        // For open subs of the period, each sub's grade formula is expanded into its items, each
        // item giving ((percAdicional/100 × quantidade) + quantidade) × quantidadeRefPrevProd. For
        // example, quantidade 2, percAdicional 10 and a reference of 50 give (0.2 + 2) × 50 = 110.
        // The casts make the division floating, so 10/100 is 0.1 rather than 0. Rows are grouped
        // per product, grade and partner; the left joins keep orders without a partner or plan.
        String st = " select pr.identificador as ID_PRODUTO, "
                + "    pr.codigoAuxiliar as CODIGO_AUXILIAR,"
                + "    pr.nome as PRODUTO, "
                + "    cor.nome as GRADE, "
                + "    gc.identificador as ID_GRADE_COR,"
                + "    sum(((cast(itForm.percAdicional as double)/100 * "
                + "     cast(itForm.quantidade as double)) +itForm.quantidade) * s.quantidadeRefPrevProd) as QUANTIDADE, "
                + "    pr.qtdMin as QTD_MIN, "
                + "    pr.qtdMax as QTD_MAX, "
                + "    esp.nome as ESPECIE, "
                + "    sub.nome as SUB_ESPECIE, "
                + "    unid.sigla as UNIDADE_MEDIDA, "
                + "    pr.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "    parc.identificador as PARCEIRO "
                + " from SubdivisaoOSProdLinhaProd s"
                + " inner join s.gradeFormulaProduto form"
                + " inner join form.itemGradeFormulaProduto itForm "
                + " inner join itForm.gradeCor gc"
                + " inner join gc.cor cor"
                + " inner join gc.produtoGrade pg "
                + " inner join pg.produto pr"
                + " inner join pr.unidadeMedida unid"
                + " inner join pr.especie esp"
                + " inner join pr.subEspecie sub"
                + " inner join pr.fabricante fab"
                + " inner join s.ordemServicoProdLinhaProd o"
                + " inner join o.periodoProducao periodo "
                + " left join o.pessoaParceiro parc"
                + " left join o.itemPlanProducaoOSLinProd i"
                + " left join i.itemPlanejamentoProducao ip"
                + " left join ip.planejamentoProdLinProd p "
                + " where s.dataFechamento is null "
                + " and periodo.identificador = :periodo ";

        // Each optional filter appends an inclusive between range only when its flag is
        // affirmative.
        if (TMethods.isAffirmative(filtraData)) {
            st = st + " and s.dataPrevisao between :dataInicial and :dataFinal";

        }
        if (TMethods.isAffirmative(filtraProduto)) {
            st = st + " and pr.identificador between :idInicial and :idFinal";
        }

        if (TMethods.isAffirmative(filtraEspecie)) {
            st = st + " and esp.identificador between :idEspecieInicial and :idEspecieFinal";
        }

        if (TMethods.isAffirmative(filtraSubEspecie)) {
            st = st + " and sub.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }

        if (TMethods.isAffirmative(filtraFabricante)) {
            st = st + " and fab.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }

        // When a plan is given, rows tied to it are excluded; rows whose order has no plan also
        // drop out, because comparing a null plan id with <> is not true.
        if (pl != null && pl.getIdentificador() > 0) {
            st = st + " and p.identificador<>:planejamento";
        }

        // The group by must list every non-aggregated select column; including parc.identificador
        // yields one row per product, grade and partner, with a separate row for orders without a
        // partner.
        st = st
                + " group by pr.identificador,"
                + " pr.codigoAuxiliar, "
                + " pr.nome, "
                + " cor.nome,"
                + " gc.identificador,"
                + " pr.qtdMin,"
                + " pr.qtdMax,"
                + " pr.pontoRessupEstoque,"
                + " esp.nome,"
                + " unid.sigla,"
                + " sub.nome, "
                + " parc.identificador";

        st = st + " order by pr.nome";

        Query q = query(st);
        q.setParameter("periodo", periodoProducao);

        // The bindings repeat the same flag tests as the string building; Hibernate rejects a
        // parameter that is not in the query, so both blocks must change together.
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
        if (pl != null && pl.getIdentificador() > 0) {
            q.setParameter("planejamento", pl.getIdentificador());
        }

        return this.toHashList(q);
    }

    /*Retorna a quantidade prevista de producao por produto e grade das sub OS abertas*/
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getPrevQtdProdFormProdPSubOS(Short filtraProduto, Long prodInicial, Long prodFinal,
                                                                  Short filtraData, Date dataInicial, Date dataFinal,
                                                                  Short filtraEspecie, Long especieInicial, Long especieFinal,
                                                                  Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
                                                                  Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
                                                                  Long periodoProducao) {

        // Sums quantidadeRefPrevProd of open subs in the period per product and the sub's own
        // gradeCor, without expanding formula items and without partner grouping or plan
        // exclusion. The inner join on gradeFormulaProduto is not projected but still drops subs
        // that have no formula.
        String st = " select p.identificador as ID_PRODUTO,"
                + " p.codigoAuxiliar as CODIGO_AUXILIAR,"
                + " p.nome as PRODUTO, "
                + " c.nome as GRADE,"
                + " gc.identificador as ID_GRADE_COR,"
                + " sum(s.quantidadeRefPrevProd) as QTD_PREV_PRODUCAO,"
                + " p.qtdMin as QTD_MIN,"
                + " p.qtdMax as QTD_MAX,"
                + " e.nome as ESPECIE,"
                + " su.nome as SUB_ESPECIE, "
                + " un.sigla as UNIDADE_MEDIDA,"
                + " p.pontoRessupEstoque as PTO_RESSUPRIMENTO "
                + " from SubdivisaoOSProdLinhaProd s"
                + " inner join s.gradeFormulaProduto form"
                + " inner join s.gradeCor gc"
                + " inner join gc.cor c"
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto p"
                + " inner join p.especie e"
                + " inner join p.subEspecie su"
                + " inner join p.fabricante f"
                + " inner join p.unidadeMedida un"
                + " inner join s.ordemServicoProdLinhaProd os"
                + " inner join os.periodoProducao pp "
                + " where s.dataFechamento is null"
                + " and pp.identificador = :periodo ";

        // Same optional inclusive ranges as getFormProdPSubOS, keyed to this query's aliases.
        if (TMethods.isAffirmative(filtraData)) {
            st = st + " and s.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (TMethods.isAffirmative(filtraProduto)) {
            st = st + " and p.identificador between :idInicial and :idFinal";
        }

        if (TMethods.isAffirmative(filtraEspecie)) {
            st = st + " and e.identificador between :idEspecieInicial and :idEspecieFinal";
        }

        if (TMethods.isAffirmative(filtraSubEspecie)) {
            st = st + " and su.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }

        if (TMethods.isAffirmative(filtraFabricante)) {
            st = st + " and f.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }

        st = st
                + " group by p.identificador,"
                + " p.codigoAuxiliar, "
                + " p.nome, "
                + " c.nome,"
                + " gc.identificador,"
                + " p.qtdMin,"
                + " p.qtdMax,"
                + " p.pontoRessupEstoque,"
                + " e.nome,"
                + " un.sigla,"
                + " su.nome";
        // Ordered by grade id, unlike the formula report, which orders by product name.
        st = st + " order by gc.identificador";

        Query q = query(st);
        q.setParameter("periodo", periodoProducao);

        // Parameters are bound under the same flags that added their placeholders, so the two
        // blocks must stay in step.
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

        return this.toHashList(q);
    }
}
