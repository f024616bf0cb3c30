/*
 * Barcode entity service whose one extra lookup returns the product owning a barcode.
 */
package com.fenrevio.basementorservice.service.impl.codigobarras;

import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoBarrasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoBarrasImpl extends ServiceGenericEntityImpl<CodigoBarras, Long, DaoCodigoBarrasImpl> {

    public ServiceCodigoBarrasImpl(DaoCodigoBarrasImpl repository) {
        super(repository);
    }

    /**
     * Package-private, so only classes in this package, such as the barcode dispatcher, call it;
     * returns a Produto, not a CodigoBarras.
     */
    Produto getByCodigo(String codBarras) {
        return getDao().getProdutoByCodigoBarras(codBarras);
    }
}
