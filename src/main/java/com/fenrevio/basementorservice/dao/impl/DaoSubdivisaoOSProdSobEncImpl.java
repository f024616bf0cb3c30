/*
 * Reads SubdivisaoOSProdSobEnc rows through JPA Criteria queries. Two lookups, one by barcode and
 * one by parent order code plus nrOrdem, build their filters on a shared AuxCriteriaBuilder: open
 * rows only (dataFechamento null), and optionally the parent order's company. They then hand those
 * filters to one private builder, which joins order, color grade, product, unit, phase and cell,
 * projects named columns into a map and copies it into a DTO. getEquipamentos runs a plain
 * Criteria query for active equipment of the subdivision's phase. It can narrow that list by text
 * and leaves out equipment held by an open event that forbids multiple bindings.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.ossobencomenda.DTOSubOsSobEncomendaRes;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubdivisaoOSProdSobEncImpl extends DaoGenericEntityImpl<SubdivisaoOSProdSobEnc, java.lang.Long> {

    /**
     * Finds the open subdivision with the given barcode. The company filter is skipped only when
     * filtrarEmpresa is non-null and ToolMethods.isAffirmative rejects its value, so a null flag
     * still filters by company.
     */
    public DTOSubOsSobEncomendaRes getDadosBasicosOSAbertaCodBarras(String codigo, Empresa empresa, EnumConstantsMentorSimNao filtrarEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();

        if (filtrarEmpresa != null && !ToolMethods.isAffirmative(Short.valueOf(filtrarEmpresa.getValue()))) {
            return getDadosBasicosOSCodBarrasBuilder(aux, aux.equal("codigoBarras", codigo), aux.isNull("dataFechamento"));
        } else {
            // The company is read from the parent order, so this join must exist before the
            // company predicate can be built.
            Join jOS = aux.join("ordemServicoProdSobEnc");
            return getDadosBasicosOSCodBarrasBuilder(aux, aux.equal(jOS, "empresa", empresa), aux.equal("codigoBarras", codigo), aux.isNull("dataFechamento"));
        }

    }

    /**
     * Same lookup, keyed by the parent order code plus nrOrdem within that order, with the same
     * open-only rule and company-flag logic as the barcode variant.
     */
    public DTOSubOsSobEncomendaRes getDadosBasicosAbertaOS(Long codigoOs, Short codigoSubOs, Empresa empresa, EnumConstantsMentorSimNao filtrarEmpresa) {

        AuxCriteriaBuilder aux = queryBuilder();

        // Joined before the branch because both branches filter on the parent order's codigo.
        Join jOS = aux.join("ordemServicoProdSobEnc");

        if (filtrarEmpresa != null && !ToolMethods.isAffirmative(Short.valueOf(filtrarEmpresa.getValue()))) {
            return getDadosBasicosOSCodBarrasBuilder(aux, aux.equal("nrOrdem", codigoSubOs), aux.isNull("dataFechamento"),
                    aux.equal(jOS, "codigo", codigoOs));
        } else {
            return getDadosBasicosOSCodBarrasBuilder(aux, aux.equal("nrOrdem", codigoSubOs), aux.equal(jOS, "empresa", empresa), aux.isNull("dataFechamento"),
                    aux.equal(jOS, "codigo", codigoOs));
        }

    }

    /**
     * Shared by both lookups. Callers build their predicates on the same aux that this method then
     * joins, selects from and runs. Each pair maps an entity path to the key read back from the
     * result map.
     */
    private DTOSubOsSobEncomendaRes getDadosBasicosOSCodBarrasBuilder(AuxCriteriaBuilder aux, Predicate... preds) {

        Join jOS = aux.join("ordemServicoProdSobEnc");
        Join jGradeCor = aux.join(jOS, "gradeCor");
        Join jCor = aux.join(jGradeCor, "cor");
        Join jProdGrade = aux.join(jGradeCor, "produtoGrade");
        Join jProd = aux.join(jProdGrade, "produto");
        Join jProdUN = aux.join(jProd, "unidadeMedida");
        Join jFaseProd = aux.join("faseProdutiva");
        Join jCelProd = aux.join(jFaseProd, "celulaProdutiva");

        aux.where(preds);
        aux.select(
                AuxCriteriaBuilder.pair("codigoBarras", "CODIGO_BARRAS"),
                AuxCriteriaBuilder.pair(jOS, "codigo", "CODIGO_OS"),
                AuxCriteriaBuilder.pair(jProd, "codigoAuxiliar", "CODIGO_PRODUTO"),
                AuxCriteriaBuilder.pair("nrOrdem", "CODIGO_SUB_OS"),
                AuxCriteriaBuilder.pair("dataPrevFechamento", "DATA_PREVISAO"),
                AuxCriteriaBuilder.pair(jCor, "nome", "GRADE_COR"),
                AuxCriteriaBuilder.pair("identificador", "ID_SUB_OS"),
                AuxCriteriaBuilder.pair(jGradeCor, "identificador", "ID_GRADE_COR"),
                AuxCriteriaBuilder.pair(jProd, "identificador", "ID_PRODUTO"),
                AuxCriteriaBuilder.pair(jProd, "nome", "PRODUTO"),
                AuxCriteriaBuilder.pair(jProdUN, "sigla", "UN"),
                AuxCriteriaBuilder.pair(jFaseProd, "descricaoAuxiliar", "DESC_AUXILIAR"),
                AuxCriteriaBuilder.pair(jCelProd, "descricao", "CELULA")
        );

        // A null map means no row matched, and the caller gets null rather than an empty DTO.
        Map<String, Object> data = aux.getUniqueResultMap();

        if (data == null) {
            return null;
        }

        // Each cast must agree with the mapped attribute type; for example, nrOrdem is read as
        // Short, and any other type throws ClassCastException here.
        DTOSubOsSobEncomendaRes dto = new DTOSubOsSobEncomendaRes();
        dto.setCodigoBarras((String) data.get("CODIGO_BARRAS"));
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
        dto.setCelulaProdutiva((String) data.get("CELULA"));
        dto.setDescricaoAuxFaseProd((String) data.get("DESC_AUXILIAR"));

        return dto;
    }

    /**
     * Lists active equipment linked to the subdivision's productive phase, as maps of id, code and
     * name. When pesquisaDinamica is affirmative, query narrows the list by exact id or by partial
     * code or name.
     */
    public List<Map<String, Object>> getEquipamentos(Short pesquisaDinamica, Long idSubOS, String query) {
        CriteriaBuilder builder = criteriaBuilder(SubdivisaoOSProdSobEnc.class);

        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root root = crit.from(SubdivisaoOSProdSobEnc.class);
        Join jFaseProdutiva = root.join("faseProdutiva", JoinType.INNER);
        Join jEquipamentos = jFaseProdutiva.join("equipamentos", JoinType.INNER);
        Join jCelProdutivaEquip = jEquipamentos.join("celProdutivaEquip", JoinType.INNER);
        Join jEquipamento = jCelProdutivaEquip.join("equipamento", JoinType.INNER);

        // Every join is inner, so a subdivision with no phase or no linked equipment yields an
        // empty list.
        exps.add(builder.equal(root.get("identificador"), idSubOS));
        // Both the cell-equipment link and the equipment itself must be flagged SIM.
        exps.add(builder.equal(jCelProdutivaEquip.get("ativo"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        exps.add(builder.equal(jEquipamento.get("ativo"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));

        if (ToolMethods.isAffirmative(pesquisaDinamica)) {
            // A numeric query such as "42" is taken as an equipment id and matched exactly, with
            // no text search.
            if (ToolString.isALongNumber(query)) {
                exps.add(builder.equal(jEquipamento.get("identificador"), Long.valueOf(query)));
            } else {
                List<Predicate> preds = new LinkedList<>();
                int nrCaractCodEq = 20;
                int nrCaractNomeEq = 80;

                // The code is searched only when the query fits in 20 characters. The "%" + query
                // + "%" pattern is then passed through ToolString.cut with that limit plus room for
                // the two wildcards.
                if (query.length() <= nrCaractCodEq) {
                    String queryCodEquip = ToolString.cut(("%" + query + "%"), nrCaractCodEq + 2);
                    preds.add(builder.like(jEquipamento.get("codigo"), queryCodEquip));
                }

                // The name pattern is upper-cased, so "abc" becomes "%ABC%", while the column is
                // compared as stored. The cut limit of 80 here counts the wildcards too.
                String queryNomeEquip = ToolString.cut(("%" + query.toUpperCase() + "%"), nrCaractNomeEq);
                preds.add(builder.like(jEquipamento.get("nome"), queryNomeEquip));

                // Code and name matches are ORed, so a query over 20 characters can still match by
                // name.
                exps.add(builder.or(preds.toArray(Predicate[]::new)));
            }
        }

        // Excludes equipment already bound to an open event that does not allow multiple bindings
        Subquery subquery = crit.subquery(EventoOsProdSobEnc.class);

        Root rootSub = subquery.from(EventoOsProdSobEnc.class);
        Join jSubEquipamentos = rootSub.join("equipamentos", JoinType.INNER);
        Join jSubFaseProdutivaEquip = jSubEquipamentos.join("faseProdutivaEquip", JoinType.INNER);
        Join jSubCelProdutivaEquip = jSubFaseProdutivaEquip.join("celProdutivaEquip", JoinType.INNER);
        Join jSubEquipamento = jSubCelProdutivaEquip.join("equipamento", JoinType.INNER);

        // Correlated on the outer query's equipment id, so the exclusion is checked for each
        // candidate equipment.
        subquery.where(builder.and(
                builder.equal(jEquipamento.get("identificador"), jSubEquipamento.get("identificador")),
                builder.isNull(rootSub.get("dataFechamento")),
                builder.equal(jSubCelProdutivaEquip.get("naoPermitirMultiplaVinculacao"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))
        ));

        subquery.select(rootSub);

        exps.add(builder.not(builder.exists(subquery)));

        // Distinct collapses duplicates when the joins reach the same equipment more than once.
        crit.multiselect(jEquipamento.get("identificador").alias("identificadorEquipamento"),
                jEquipamento.get("codigo").alias("codigoEquipamento"),
                jEquipamento.get("nome").alias("nomeEquipamento")).distinct(true);

        crit.where(exps.toArray(new Predicate[0]));

        // Each row is an Object[] in multiselect order, so indexes 0 to 2 below must follow the
        // alias order above.
        List<Object[]> result = getEntityManager().createQuery(crit).getResultList();
        List<Map<String, Object>> aux = new LinkedList<>();

        if (result != null) {
            for (Object[] i : result) {
                Map map = new HashMap<>();
                map.put("identificadorEquipamento", i[0]);
                map.put("codigoEquipamento", i[1]);
                map.put("nomeEquipamento", i[2]);
                aux.add(map);
            }
        }
        return aux;
    }

    /**
     * Unlike the lookups above, no open-status or company filter applies here, so a closed
     * subdivision with this barcode is also returned.
     */
    public SubdivisaoOSProdSobEnc getByCodigoBarras(String codBarras) {
        return toUnique(restrictions(
                eq("codigoBarras", codBarras)
        ));
    }

}
