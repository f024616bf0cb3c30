/*
 * Service for AnalisePrVendaProdEnc aggregates keyed by Long. It overrides the pre-save hook to
 * wire every nested child object back to its owner, so a whole tree can be saved in one pass.
 * Nested objects run from cells, to their function, other and material items, to the features of
 * each material.
 */
package com.fenrevio.basementorservice.service.impl.analiseprvendaprodenc;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdEncImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrVendaProdEncImpl extends ServiceGenericEntityImpl<AnalisePrVendaProdEnc, Long, DaoAnalisePrVendaProdEncImpl> {

    @Autowired
    public ServiceAnalisePrVendaProdEncImpl(DaoAnalisePrVendaProdEncImpl dao) {
        super(dao);
    }

    /**
     * Walks the tree top-down and sets each child's back-reference to its parent before saving.
     * Each collection is skipped when isWithData rejects it. The same vo is returned after its
     * children have been changed in place.
     */
    @Override
    public AnalisePrVendaProdEnc beforeSaveEntity(AnalisePrVendaProdEnc vo) {
        if (isWithData(vo.getItensCelulaAnalPreco())) {
            for (AnalisePrVendaProdCelEnc apce : vo.getItensCelulaAnalPreco()) {
                apce.setAnalisePrVendaProdPCPEnc(vo);

                if (isWithData(apce.getItemFunCelulas())) {
                    apce.getItemFunCelulas().forEach(i -> i.setAnalisePrVendaProdCelPCPEnc(apce));
                }

                if (isWithData(apce.getItemOutros())) {
                    apce.getItemOutros().forEach(i -> i.setAnalisePrVendaProdCelPCPEnc(apce));
                }

                if (isWithData(apce.getItemMatCelulas())) {
                    // Each material is first linked to its cell, and then its features are linked
                    // to that material, so the two links stay consistent.
                    for (AnalisePrVendaProdCelMatEnc mat : apce.getItemMatCelulas()) {
                        mat.setAnalisePrVendaProdCelPCPEnc(apce);

                        if (isWithData(mat.getCaracteristicas())) {
                            mat.getCaracteristicas().forEach(i -> i.setAnalisePrVendaProdCelMatEnc(mat));
                        }

                    }
                }
            }
        }
        return vo;
    }
}
