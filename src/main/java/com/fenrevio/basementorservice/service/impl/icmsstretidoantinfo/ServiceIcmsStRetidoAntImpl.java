/*
 * ICMSSTRetidoAntInfo entities are served here. The one method of its own passes a product and
 * company pair to the DAO, and everything else comes from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.icmsstretidoantinfo;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ICMSSTRetidoAntInfo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoIcmsSTRetidoAntInfoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIcmsStRetidoAntImpl extends ServiceGenericEntityImpl<ICMSSTRetidoAntInfo, Long, DaoIcmsSTRetidoAntInfoImpl> {

    @Autowired
    public ServiceIcmsStRetidoAntImpl(DaoIcmsSTRetidoAntInfoImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever the DAO finds for this product and company pair. The DAO decides what
     * happens when nothing matches.
     */
    public ICMSSTRetidoAntInfo get(Produto prod, Empresa emp) {
        return getDao().get(prod, emp);
    }

}
