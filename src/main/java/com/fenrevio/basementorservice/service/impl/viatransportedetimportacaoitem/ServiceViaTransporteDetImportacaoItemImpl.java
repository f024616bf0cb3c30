/*
 * Spring service that gives ViaTransporteDetImportacaoItem the inherited generic entity
 * operations, with Long ids, through the injected DAO, and adds a lookup by code.
 */
package com.fenrevio.basementorservice.service.impl.viatransportedetimportacaoitem;

import com.fenrevio.basementor.model.vo.ViaTransporteDetImportacaoItem;
import com.fenrevio.basementorservice.dao.impl.DaoViaTransporteDetImportacaoItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceViaTransporteDetImportacaoItemImpl extends ServiceGenericEntityImpl<ViaTransporteDetImportacaoItem, Long, DaoViaTransporteDetImportacaoItemImpl> {

    @Autowired
    public ServiceViaTransporteDetImportacaoItemImpl(DaoViaTransporteDetImportacaoItemImpl dao) {
        super(dao);
    }

    /**
     * Passes the code straight to the DAO's findByCodigo and returns its answer as is, with no
     * check on the code here.
     */
    public ViaTransporteDetImportacaoItem findByCodigo(String codigo){
        return getDao().findByCodigo(codigo);
    }
}
