/*
 * Service for single balance-transfer import items. It differs from the generic entity service
 * only in registering DTOPlanoContaCodigoConverter, so DTOs built for these items use that
 * converter.
 */
package com.fenrevio.basementorservice.service.impl.imptransfsaldocontabil;

import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementorservice.dao.impl.DaoImpTransfSaldoContabilItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaCodigoConverter;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;

import org.springframework.stereotype.Service;

@Service
public class ServiceImpTransfSaldoContabilItemImpl extends ServiceGenericEntityImpl<ImpTransfSaldoContabilItem, Long, DaoImpTransfSaldoContabilItemImpl> {

    private final DTOPlanoContaCodigoConverter dtoPlanoContaCodigoConverter;

    public ServiceImpTransfSaldoContabilItemImpl(DTOPlanoContaCodigoConverter dtoPlanoContaCodigoConverter, DaoImpTransfSaldoContabilItemImpl genericDao) {
        super(genericDao);
        this.dtoPlanoContaCodigoConverter = dtoPlanoContaCodigoConverter;
    }


    /**
     * Called by the generic service when it sets up its DTO builder, so the converter applies to
     * every DTO conversion of these items.
     */
    @Override
    protected void addCustomConverters(ToolDTOBuilder dtoBuilder) {
        dtoBuilder.addDTOConverter(dtoPlanoContaCodigoConverter);
    }
}
