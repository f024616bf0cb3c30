/*
 * Service for technical sheet model items. On top of the inherited CRUD operations, it adds a
 * lookup of items by product and company.
 */
package com.fenrevio.basementorservice.service.impl.confmodelofichatecnicaproduto;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfModeloFichaTecnicaProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoItemConfModeloFichaTecnicaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemConfModeloFichaTecnicaProdutoImpl extends ServiceGenericEntityImpl<ItemConfModeloFichaTecnicaProduto, Long, DaoItemConfModeloFichaTecnicaProdutoImpl> {

    @Autowired
    public ServiceItemConfModeloFichaTecnicaProdutoImpl(DaoItemConfModeloFichaTecnicaProdutoImpl genericDao) {
        super(genericDao);
    }

    /**
     * No null check happens here, and both arguments go to the DAO unchanged, so the result is
     * whatever list the DAO query returns.
     */
    public List<ItemConfModeloFichaTecnicaProduto> get(Produto produto, Empresa empresa) {
        return getDao().get(produto, empresa);
    }

}
