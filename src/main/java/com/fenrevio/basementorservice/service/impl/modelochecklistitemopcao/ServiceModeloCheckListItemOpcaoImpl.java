/*
 * Spring service for checklist item option rows. It inherits all operations from the generic base
 * service and redeclares the DAO accessor as a public method typed to the concrete option DAO.
 */
package com.fenrevio.basementorservice.service.impl.modelochecklistitemopcao;

import com.fenrevio.basementor.model.vo.ModeloCheckListItemOpcao;
import com.fenrevio.basementorservice.dao.impl.DaoModeloCheckListItemOpcaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloCheckListItemOpcaoImpl extends ServiceGenericEntityImpl<ModeloCheckListItemOpcao, Long, DaoModeloCheckListItemOpcaoImpl> {

    @Autowired
    public ServiceModeloCheckListItemOpcaoImpl(DaoModeloCheckListItemOpcaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Delegates straight to the base accessor without adding behaviour. Its public declaration
     * with the concrete DAO type is all the override contributes.
     */
    @Override
    public DaoModeloCheckListItemOpcaoImpl getGenericDao() {
        return super.getGenericDao();
    }


}
