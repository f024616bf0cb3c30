/*
 * Finds WMS address links for a GradeCor: every link, one link through toUnique, or one link whose
 * address codigo starts with a given parent code. The prefix lookups bind gradeCor as an entity
 * and append a wildcard to the parent code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsEnderecoGradeCorImpl extends DaoGenericEntityImpl<WmsEnderecoGradeCor, Long> {

    public WmsEnderecoGradeCor getFirstByGradeCor(GradeCor grade) {
        return toUnique(restrictions(eq("gradeCor", grade)));
    }

    public List<WmsEnderecoGradeCor> getByGradeCor(GradeCor grade) {
        return toList(restrictions(eq("gradeCor", grade)));
    }

    /**
     * The appended % makes the LIKE a prefix match: a codigoPai of "A01" matches the addresses
     * "A01" and "A01-03" but not "B01".
     */
    public WmsEnderecoGradeCor getEnderecoProdVinculado(GradeCor gradeCor, String codigoPai) {
        codigoPai = codigoPai + "%";
        String query = ""
                + "select w from WmsEnderecoGradeCor w "
                + "inner join w.wmsEndereco we "
                + "where w.gradeCor=:gradeCor "
                + "and we.codigo like :codigoPai";
        Query q = query(query);
        q.setEntity("gradeCor", gradeCor);
        q.setString("codigoPai", codigoPai);
        return toUnique(q);
    }

    /**
     * Runs the same prefix query as getEnderecoProdVinculado, binding gradeCor as an entity and
     * returning one match through toUnique.
     */
    public WmsEnderecoGradeCor getEnderecoProdExcecao(GradeCor gradeCor, String codigoPai) {
        codigoPai = codigoPai + "%";
        String query = ""
                + "select w from WmsEnderecoGradeCor w "
                + "inner join w.wmsEndereco we "
                + "where w.gradeCor=:gradeCor "
                + "and we.codigo like :codigoPai";
        Query q = query(query);
        q.setEntity("gradeCor", gradeCor);
        q.setString("codigoPai", codigoPai);
        return toUnique(q);
    }

}
