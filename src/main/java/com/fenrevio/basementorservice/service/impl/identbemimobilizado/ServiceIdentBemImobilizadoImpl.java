/*
 * IdentBemImobilizado entities are served through ServiceGenericEntityImpl alone: the constructor
 * passes the DAO up, and no operation of its own is added.
 */
package com.fenrevio.basementorservice.service.impl.identbemimobilizado;

import com.fenrevio.basementor.model.vo.IdentBemImobilizado;
import com.fenrevio.basementorservice.dao.impl.DaoIdentBemImobilizadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIdentBemImobilizadoImpl extends ServiceGenericEntityImpl<IdentBemImobilizado, Long, DaoIdentBemImobilizadoImpl> {

    /**
     * Spring constructor injection supplies the DAO bean.
     */
    @Autowired
    public ServiceIdentBemImobilizadoImpl(DaoIdentBemImobilizadoImpl dao) {
        super(dao);
    }

}
