/*
 * Generic entity service for the sub-species children of the auxiliary product code parameter; it
 * only hands its DAO to the base class, which supplies all behaviour.
 */
package com.fenrevio.basementorservice.service.impl.paramcodauxproduto;

import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoSubEspecie;
import com.fenrevio.basementorservice.dao.impl.DaoParamCodAuxProdutoSubEspecieImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamCodAuxProdutoSubEspecieImpl extends ServiceGenericEntityImpl<ParamCodAuxProdutoSubEspecie, Long, DaoParamCodAuxProdutoSubEspecieImpl> {

    public ServiceParamCodAuxProdutoSubEspecieImpl(DaoParamCodAuxProdutoSubEspecieImpl genericDao) {
        super(genericDao);
    }
}
