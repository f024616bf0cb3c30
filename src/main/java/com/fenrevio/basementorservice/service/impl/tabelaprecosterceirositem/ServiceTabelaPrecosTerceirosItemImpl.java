/*
 * Spring service for third-party price table items. It adds a single lookup of competitor items
 * for a product on top of the inherited generic entity operations, and sends that lookup straight
 * to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecosterceirositem;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecosTerceirosItem;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecosTerceirosItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecosTerceirosItemImpl extends ServiceGenericEntityImpl<TabelaPrecosTerceirosItem, Long, DaoTabelaPrecosTerceirosItemImpl> {

    @Autowired
    public ServiceTabelaPrecosTerceirosItemImpl(DaoTabelaPrecosTerceirosItemImpl dao) {
        super(dao);
    }
    
    /**
     * Passes the product and the maxRegs row cap to the DAO unchanged. Any result limiting or
     * ordering happens there.
     */
    public List<TabelaPrecosTerceirosItem> getItensConcorrente( Produto produto, int maxRegs ){
    	return getDao().getItensConcorrente( produto, maxRegs );
    }

}
