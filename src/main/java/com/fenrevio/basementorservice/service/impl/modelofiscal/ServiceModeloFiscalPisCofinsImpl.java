/*
 * Spring service for ModeloFiscalPisCofins entities that adds a pre-save hook to the generic
 * entity service, linking the F100 child back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalPisCofinsImpl extends ServiceGenericEntityImpl<ModeloFiscalPisCofins, Long, DaoModeloFiscalPisCofinsImpl> {

    public ServiceModeloFiscalPisCofinsImpl(DaoModeloFiscalPisCofinsImpl repository) {
        super(repository);
    }

    /**
     * Points the F100 record at this PIS/COFINS model before saving, so the child side of the link
     * is set. Nothing is done when there is no F100 record.
     */
    @Override
    public ModeloFiscalPisCofins beforeSave(ModeloFiscalPisCofins vo) {

        if (vo.getModeloPisCofinsF100() != null) {
            vo.getModeloPisCofinsF100().setModeloFiscalPisCofins(vo);
        }
        return vo;
    }
}
