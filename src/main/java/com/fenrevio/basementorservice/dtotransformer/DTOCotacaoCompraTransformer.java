/*
 * Converts a CotacaoCompra value object into a DTOCotacaoCompra. buildDTO looks up both services
 * from the Spring context on each call. It maps the VO's own fields with the quote service's DTO
 * builder, then loads the item list by the VO's identifier. Reflection failures are logged and
 * rethrown unchecked. levelAccess returns 1 in place of the base class's Integer.MAX_VALUE.
 */
package com.fenrevio.basementorservice.dtotransformer;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.itemcotacaocompra.ServiceItemCotacaoCompraImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOCotacaoCompra;

public class DTOCotacaoCompraTransformer extends DTOTransformer<CotacaoCompra, DTOCotacaoCompra> {

    @SuppressWarnings("unchecked")
    public <S> S buildDTO(CotacaoCompra aux) {
        try {
            ServiceItemCotacaoCompraImpl serviceItemCotacaoCompra = ConfApplicationContext.getBean(ServiceItemCotacaoCompraImpl.class);
            ServiceCotacaoCompraImpl serviceCotacaoCompra = ConfApplicationContext.getBean(ServiceCotacaoCompraImpl.class);

            DTOCotacaoCompra dto = serviceCotacaoCompra.getDtoBuilder(CotacaoCompra.class, DTOCotacaoCompra.class).toDTO(aux);
            dto.setItensCotacaoCompra(serviceItemCotacaoCompra.getItens(aux.getIdentificador()));

            // The cast is unchecked because S is a method type parameter chosen by the caller, so
            // a caller expecting another type fails at its own assignment.
            return (S) dto;
        } catch (ExceptionReflection e) {
            TLogger.get(getClass()).error(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public Integer levelAccess() {
        return 1;
    }

}
