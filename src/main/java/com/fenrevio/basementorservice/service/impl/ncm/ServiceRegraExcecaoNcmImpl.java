/*
 * Spring service for RegraExcecaoNCM entities with no methods of its own; all operations come from
 * the generic base, using the DAO Spring passes to the single constructor.
 */
package com.fenrevio.basementorservice.service.impl.ncm;

import com.fenrevio.basementor.model.vo.RegraExcecaoNCM;
import com.fenrevio.basementorservice.dao.impl.DaoRegraExcecaoNCMImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceRegraExcecaoNcmImpl extends ServiceGenericEntityImpl<RegraExcecaoNCM, Long, DaoRegraExcecaoNCMImpl> {

    public ServiceRegraExcecaoNcmImpl(DaoRegraExcecaoNCMImpl repository) {
        super(repository);
    }
}
