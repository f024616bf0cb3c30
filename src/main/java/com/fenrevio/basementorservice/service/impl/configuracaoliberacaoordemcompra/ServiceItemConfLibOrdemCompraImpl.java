/*
 * Generic entity service for ItemConfLibOrdemCompraUsuario records, adding a lookup of a user's
 * purchase-order release item within a given company.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemConfLibOrdemCompraImpl extends ServiceGenericEntityImpl<ItemConfLibOrdemCompraUsuario, Long, DaoItemConfLibOrdemCompraUsuario> {

    public ServiceItemConfLibOrdemCompraImpl(DaoItemConfLibOrdemCompraUsuario genericDao) {
        super(genericDao);
    }

    /**
     * Company and user go unchanged, in that order, to the DAO's get(Empresa, Usuario). Any
     * no-match result comes from there.
     */
    public ItemConfLibOrdemCompraUsuario get(Empresa empresa, Usuario usuario){
        return getGenericDao().get(empresa, usuario);
    }
}
