/*
 * Plain CRUD service for single BI panel items; it declares only its constructor, so every
 * operation is inherited from ServiceGenericEntityImpl working on the item DAO passed to super.
 */
package com.fenrevio.basementorservice.service.impl.configuracaopainelbi;

import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIItem;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoPainelBIItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoPainelBIItemImpl extends ServiceGenericEntityImpl<ConfiguracaoPainelBIItem, Long, DaoConfiguracaoPainelBIItemImpl> {

    @Autowired
    public ServiceConfiguracaoPainelBIItemImpl(DaoConfiguracaoPainelBIItemImpl dao) {
        super(dao);
    }

}
