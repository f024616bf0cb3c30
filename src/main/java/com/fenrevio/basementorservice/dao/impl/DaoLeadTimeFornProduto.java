/*
 * Looks up supplier lead-time settings per product color grade. It lists the settings for a grade
 * and company, tests whether a supplier billing unit is the preferred purchase source, and lists
 * the lead times that apply to the items and suppliers of a purchase quotation. Three query styles
 * are used: Hibernate Criteria with aliases, the project's AuxCriteriaBuilder joins, and HQL whose
 * rows are mapped through alias maps into DTOLeadTimeSimples.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.DTOLeadTimeSimples;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLeadTimeFornProduto extends DaoGenericEntityImpl<LeadTimeFornProduto, Long> {

    public List<LeadTimeFornProduto> findLeadTimeGradeCorHomologado(GradeCor gradeCor, Empresa empresa, Short filtrarHomologados) {
        Criteria criteria = criteria();
        criteria.add(eq("gradeCor", gradeCor));
        // The approval filter is added only when filtrarHomologados is affirmative; otherwise
        // approved and unapproved records are returned alike.
        if (TMethods.isAffirmative(filtrarHomologados)) {
            criteria.add(eq("homologado", EnumConstantsMentorSimNao.SIM.getValue()));
        }

        // The aliases reach the companies linked to the supplier lead time; createAlias uses an
        // inner join by default, so records without a linked company entry are not returned.
        criteria.createAlias("leadTimeFornecedor", "lf");
        criteria.createAlias("lf.leadTimeFornEmpresa", "le");
        criteria.add(eq("le.empresa", empresa));

        return criteria.list();
    }

    /**
     * Counts the records for the grade, company and billing unit that are flagged as preferred
     * purchase; a count above zero yields true, and a null count yields false.
     */
    public boolean isAquisicaoPreferencial(Long idUnidadeFatForn, Long idGradeCor, Long idEmpresa) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jLeadGradeCor = builder.join("gradeCor");
        Join jLeadTime = builder.join("leadTimeFornecedor");
        // Company and billing unit are reached through the supplier lead time, not through the
        // product record itself.
        Join jEmpresas = builder.join(jLeadTime, "leadTimeFornEmpresa");
        Join jLeadUnidadeFat = builder.join(jLeadTime, "unidadeFatFornecedor");
        Join jLeadEmpresa = builder.join(jEmpresas, "empresa");
        builder.equal(jLeadUnidadeFat, "identificador", idUnidadeFatForn);
        builder.equal(jLeadEmpresa, "identificador", idEmpresa);
        builder.equal(jLeadGradeCor, "identificador", idGradeCor);
        builder.equal("aquisicaoPreferencial", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
        builder.select(builder.getCount("identificador"));
        Number nr = (Number) builder.getUniqueGenericResult();
        return nr != null && nr.longValue() > 0;
    }

    /**
     * Matches each quotation item to lead times whose billing unit equals the item supplier's,
     * whose company equals the quotation's and whose grade equals the item's. The column aliases
     * become the map keys produced by the result transformer, one map per row.
     */
    public List<DTOLeadTimeSimples> getLeadsTimeAssociadosCotacao(Long idCotacao) {
        String quuery = "select \n"
                + " lg.gradeCor.identificador as F_ID_GRADE_COR,\n"
                + " le.empresa.identificador as F_ID_EMPRESA,\n"
                + " l.unidadeFatFornecedor.identificador as F_ID_UNIDADE_FAT_FON,\n"
                + " lg.aquisicaoPreferencial as F_AQUISICAO_PREF,\n"
                + " lg.leadTime as F_LEAD_TIME\n "
                + " from CotacaoCompra c\n"
                + " inner join c.itensCotacaoCompra i\n"
                + " inner join i.fornecedoresItemCotacaoCompra f\n"
                + " inner join LeadTimeFornecedor l on l.unidadeFatFornecedor=f.unidadeFaturamentoFornecedor\n"
                + " inner join l.leadTimeFornEmpresa le on le.empresa=c.empresa\n"
                + " inner join l.leadTimeFornProduto lg on lg.gradeCor=i.gradeCor\n"
                + " where c.identificador=:idCotacaoCompra\n";
        Query q = query(quuery).setLong("idCotacaoCompra", idCotacao);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map> data = q.list();
        List<DTOLeadTimeSimples> aux = new LinkedList<>();
        for (Map map : data) {
            DTOLeadTimeSimples dto = new DTOLeadTimeSimples();
            dto.setAquisicaoPreferencial(Short.MIN_VALUE);
            // The casts assume the query returns Long ids, a Short flag and an Integer lead time;
            // any other mapped type raises ClassCastException here.
            dto.setIdEmpresa((Long) map.get("F_ID_EMPRESA"));
            dto.setIdGradeCor((Long) map.get("F_ID_GRADE_COR"));
            dto.setIdUnidadeFatFornecedor((Long) map.get("F_ID_UNIDADE_FAT_FON"));
            dto.setAquisicaoPreferencial((Short) map.get("F_AQUISICAO_PREF"));
            dto.setLeadTime((Integer) map.get("F_LEAD_TIME"));
            aux.add(dto);
        }

        return aux;
    }

}
