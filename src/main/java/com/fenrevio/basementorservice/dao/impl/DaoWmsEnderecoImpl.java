/*
 * Looks up warehouse addresses (WmsEndereco) within one Empresa. Callers can match exactly on
 * codigo or descricao, or run a free-text search that returns only identificador, descricao and
 * codigo. getEnderecos builds one Hibernate Criteria: an OR of text matches, ANDed with the
 * empresa filter and projected to three columns. buildResp then turns each row array into a
 * DTOEntidadeCodigoRes by position.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsEnderecoImpl extends DaoGenericEntityImpl<WmsEndereco, Long> {

    /**
     * Returns the single record whose codigo equals the given value inside the given empresa,
     * through toUnique over both restrictions combined.
     */
    public WmsEndereco getByCodigo(String codigo, Empresa empresa) {
        return toUnique(
                restrictions(
                        eq("codigo", codigo),
                        eq("empresa", empresa)
                )
        );
    }

    /**
     * Works like getByCodigo, but matches descricao exactly instead of codigo.
     */
    public WmsEndereco getByDescricao(String descricao, Empresa empresa) {
        return toUnique(
                restrictions(
                        eq("descricao", descricao),
                        eq("empresa", empresa)
                )
        );
    }

    public List<DTOEntidadeCodigoRes> getEnderecos(String text, Empresa empresa) {
        Criteria c = criteria();
        Disjunction disjunction = Restrictions.disjunction();

        // Numeric text adds exact matches on top of the pattern matches below. For example, "123"
        // adds codigo = "123" and, since it fits the limit, identificador = 123.
        if (TString.isALongNumber(text)) {
            disjunction.add(eq("codigo", text));
            //O identificador só é comparado quando o valor cabe em um inteiro
            if (Long.parseLong(text) < Integer.MAX_VALUE) {
                disjunction.add(eq("identificador", Long.valueOf(text)));
            }
        }

        // Text that starts with a space uses ilike on descricao, and any other text uses
        // ilikeRight. Codigo uses ilike in both branches, so only the descricao match changes.
        if (text.startsWith(" ")) {
            disjunction.add(ilike("descricao", text));
            disjunction.add(ilike("codigo", text));
        } else {
            disjunction.add(ilikeRight("descricao", text));
            disjunction.add(ilike("codigo", text));
        }
        // The disjunction ORs every text term, and the empresa equality is then ANDed, so a match
        // is never returned from another company.
        c.add(disjunction);
        c.add(eq("empresa", empresa));
        ProjectionList fields = Projections.projectionList();
        // Index 0 is identificador, 1 is descricao and 2 is codigo; buildResp reads them in
        // exactly this order, so reordering here breaks its casts.
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        fields.add(Projections.property("codigo"));
        c.setProjection(fields);

        List<Object[]> res = c.list();
        return buildResp(res);
    }

    /**
     * Reads each row positionally with casts (Long, String, String) that must match the projection
     * above; an empty result gives an empty list.
     */
    private List<DTOEntidadeCodigoRes> buildResp(List<Object[]> res) {
        List<DTOEntidadeCodigoRes> ret = new LinkedList<>();
        res.forEach(i -> {
            DTOEntidadeCodigoRes a = new DTOEntidadeCodigoRes();
            Long id = (Long) i[0];
            String descricao = (String) i[1];
            String codigo = (String) i[2];
            a.setIdentificador(id);
            a.setDescricao(descricao);
            a.setCodigo(codigo);
            ret.add(a);
        });
        return ret;
    }
}
