/*
 * Lists the PlanejamentoProdSobEnc rows whose liberarCompras equals the SIM value and that have no
 * grupoNecCompra assigned, with no ordering.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.PlanejamentoProdSobEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanejamentoProdSobEncImpl extends DaoGenericEntityImpl<PlanejamentoProdSobEnc, Long> {

    @SuppressWarnings("unchecked")
    public List<PlanejamentoProdSobEnc> pesqPlanejProdLinProdParaGerarNecCompraSobEnc() {
        Criteria criteria = criteria();
        criteria.add(eq("liberarCompras", EnumConstantsMentorSimNao.SIM.getValue()));
        criteria.add(isNull("grupoNecCompra"));

        // Returns an empty list when no plan qualifies.
        return criteria.list();
    }
}
