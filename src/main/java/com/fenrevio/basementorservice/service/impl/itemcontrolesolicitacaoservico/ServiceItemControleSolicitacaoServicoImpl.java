/*
 * Spring service for ItemControleSolicitacaoServico records, with all behaviour inherited from
 * ServiceGenericEntityImpl and backed by the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemcontrolesolicitacaoservico;

import com.fenrevio.basementor.model.vo.ItemControleSolicitacaoServico;
import com.fenrevio.basementorservice.dao.impl.DaoItemControleSolicitacaoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemControleSolicitacaoServicoImpl extends ServiceGenericEntityImpl<ItemControleSolicitacaoServico, Long, DaoItemControleSolicitacaoServicoImpl> {

    /**
     * The only extra work is to hand the injected DAO to the superclass, which backs every
     * inherited operation.
     */
    @Autowired
    public ServiceItemControleSolicitacaoServicoImpl(DaoItemControleSolicitacaoServicoImpl dao) {
        super(dao);
    }

}
