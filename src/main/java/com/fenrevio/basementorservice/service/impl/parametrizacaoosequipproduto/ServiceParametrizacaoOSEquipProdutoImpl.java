/*
 * Spring service for ParametrizacaoOSEquipProduto that adds no behaviour of its own; every
 * operation comes from the generic entity service, bound to DaoParametrizacaoOSEquipProdutoImpl
 * through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoosequipproduto;

import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoOSEquipProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoOSEquipProdutoImpl
        extends ServiceGenericEntityImpl<ParametrizacaoOSEquipProduto, Long, DaoParametrizacaoOSEquipProdutoImpl> {

    @Autowired
    public ServiceParametrizacaoOSEquipProdutoImpl(DaoParametrizacaoOSEquipProdutoImpl dao) {
        super(dao);
    }

}
