/*
 * Service for technical sheet model configurations. Before saving, it links the nested tree back
 * to its parents: each item to the model, and each item's product entry to that item.
 */
package com.fenrevio.basementorservice.service.impl.confmodelofichatecnicaproduto;

import com.fenrevio.basementor.model.vo.ConfModeloFichaTecnicaProduto;
import com.fenrevio.basementor.model.vo.ItemConfModeloFichaTecnicaProduto;
import com.fenrevio.basementor.model.vo.ItemConfModeloFichaTecnicaProdutoProd;
import com.fenrevio.basementorservice.dao.impl.DaoConfModeloFichaTecnicaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfModeloFichaTecnicaProdutoImpl extends ServiceGenericEntityImpl<ConfModeloFichaTecnicaProduto, Long, DaoConfModeloFichaTecnicaProdutoImpl> {

    @Autowired
    public ServiceConfModeloFichaTecnicaProdutoImpl(DaoConfModeloFichaTecnicaProdutoImpl dao) {
        super(dao);
    }

    @Override
    public ConfModeloFichaTecnicaProduto beforeSave(ConfModeloFichaTecnicaProduto entity) {
        for (ItemConfModeloFichaTecnicaProduto it : entity.getItemConfModelo()) {
            it.setConfModeloFichaTec(entity);
            for (ItemConfModeloFichaTecnicaProdutoProd itpr : it.getProdutos()) {
                itpr.setItemConfModelo(it);
            }
        }
        return entity;
    }

}
