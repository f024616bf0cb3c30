/*
 * Spring service for RegrasCrudAvancadas that inherits generic entity operations and fetches the
 * active rules from the DAO in a separate transaction.
 */
package com.fenrevio.basementorservice.service.impl.regrascrudavancadas;

import com.fenrevio.basementor.model.vo.RegrasCrudAvancadas;
import com.fenrevio.basementorservice.dao.impl.DaoRegrasCrudAvancadasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceRegrasCrudAvancadasImpl extends ServiceGenericEntityImpl<RegrasCrudAvancadas, Long, DaoRegrasCrudAvancadasImpl> {
    @Autowired
    public ServiceRegrasCrudAvancadasImpl(DaoRegrasCrudAvancadasImpl dao) {
        super(dao);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and runs this read in its own, which Spring
     * applies only when the call goes through the proxy, not through a call from within this
     * class.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<RegrasCrudAvancadas> getRegrasAtivas() {
        return getDao().getRegrasAtivas();
    }
}
