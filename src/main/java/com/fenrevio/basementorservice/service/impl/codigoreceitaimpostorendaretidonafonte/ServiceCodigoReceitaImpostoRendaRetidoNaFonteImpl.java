/*
 * Binds the generic entity service to withholding-tax revenue codes and their DAO, adding no
 * behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.codigoreceitaimpostorendaretidonafonte;

import com.fenrevio.basementor.model.vo.CodigoReceitaImpostoRendaRetidoNaFonte;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoReceitaImpostoRendaRetidoNaFonteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoReceitaImpostoRendaRetidoNaFonteImpl extends ServiceGenericEntityImpl<CodigoReceitaImpostoRendaRetidoNaFonte, Long, DaoCodigoReceitaImpostoRendaRetidoNaFonteImpl> {


    /**
     * The DAO arrives through constructor injection and is handed to the superclass, which holds
     * it for the inherited operations.
     */
    @Autowired
    public ServiceCodigoReceitaImpostoRendaRetidoNaFonteImpl(DaoCodigoReceitaImpostoRendaRetidoNaFonteImpl dao) {
        super(dao);
    }


}
