/*
 * Service for production packaging barcodes that adds a lookup by barcode string to the generic
 * entity operations.
 */
package com.fenrevio.basementorservice.service.impl.codigobarrasembproducao;

import com.fenrevio.basementor.model.vo.CodigoBarrasEmbProducao;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoBarrasEmbProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoBarrasEmbProducaoImpl extends ServiceGenericEntityImpl<CodigoBarrasEmbProducao, Long, DaoCodigoBarrasEmbProducaoImpl> {


    @Autowired
    public ServiceCodigoBarrasEmbProducaoImpl(DaoCodigoBarrasEmbProducaoImpl dao) {
        super(dao);
    }

    /**
     * Delegates straight to the DAO's getCodigoBarra with the string as given; no null or empty
     * check is made here.
     */
    public CodigoBarrasEmbProducao getCodigoBarrasProduto(String codBarras) {
        return getGenericDao().getCodigoBarra(codBarras);
    }

}
