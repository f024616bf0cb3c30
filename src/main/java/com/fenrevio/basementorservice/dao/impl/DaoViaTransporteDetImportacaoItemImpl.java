/*
 * Finds one ViaTransporteDetImportacaoItem by codigo with HQL. setMaxResults(1) keeps uniqueResult
 * from failing when several rows share the code; it returns whichever row the database gives
 * first, or null when none match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ViaTransporteDetImportacaoItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoViaTransporteDetImportacaoItemImpl extends DaoGenericEntityImpl<ViaTransporteDetImportacaoItem, Long> {


    public ViaTransporteDetImportacaoItem findByCodigo(String codigo) {
        String query = "SELECT DISTINCT v FROM ViaTransporteDetImportacaoItem v WHERE v.codigo = :codigo";
        Query q = query(query);
        q.setString("codigo", codigo);
        q.setMaxResults(1);
        return (ViaTransporteDetImportacaoItem) q.uniqueResult();
    }
}
