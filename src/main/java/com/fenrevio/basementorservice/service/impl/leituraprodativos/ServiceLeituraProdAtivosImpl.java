/*
 * Spring service for LeituraProdAtivos entities. All persistence behaviour comes from
 * ServiceGenericEntityImpl, which works through the DaoLeituraProdAtivos that Spring passes to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.leituraprodativos;

import com.fenrevio.basementor.model.vo.LeituraProdAtivos;
import com.fenrevio.basementorservice.dao.interfaces.DaoLeituraProdAtivos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLeituraProdAtivos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeituraProdAtivosImpl extends ServiceGenericEntityImpl<LeituraProdAtivos, Long, DaoLeituraProdAtivos> implements ServiceLeituraProdAtivos {

    @Autowired
    public ServiceLeituraProdAtivosImpl(DaoLeituraProdAtivos genericDao) {
        super(genericDao);
    }

    /**
     * Only calls the parent's getter and returns its result, with the DAO typed as
     * DaoLeituraProdAtivos.
     */
    @Override
    public DaoLeituraProdAtivos getGenericDao() {
        return super.getGenericDao();
    }
}
