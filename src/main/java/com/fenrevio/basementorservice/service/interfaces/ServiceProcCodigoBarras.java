/*
 * Contract for barcode processing from a collector. Its one method turns a raw barcode string into
 * a list of items whose type is nested in the implementing class ServiceProcCodigoBarrasImpl.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementorservice.service.ServiceGeneric;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceProcCodigoBarras extends ServiceGeneric {

    /**
     * The interface imports its own implementation class to name the item type.
     */
    public List<ServiceProcCodigoBarrasImpl.CodigoBarrasItem> processCodigoBarrasColetor(
            String codigoBarras);
}
