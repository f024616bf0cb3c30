/*
 * Spring service bean for CategoriaSt with no logic of its own; its behaviour is inherited from
 * ServiceGenericEntityImpl, which gets the DaoCategoriaStImpl injected through the autowired
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.categoriast;

import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaStImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaStImpl extends ServiceGenericEntityImpl<CategoriaSt, Long, DaoCategoriaStImpl> {

    @Autowired
    public ServiceCategoriaStImpl(DaoCategoriaStImpl dao) {
        super(dao);
    }

}
