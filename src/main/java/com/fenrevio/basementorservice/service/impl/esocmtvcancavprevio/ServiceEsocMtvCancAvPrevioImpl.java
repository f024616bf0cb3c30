/*
 * Serves EsocMtvCancAvPrevio records keyed by Long, relying only on the operations inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocmtvcancavprevio;

import com.fenrevio.basementor.model.vo.EsocMtvCancAvPrevio;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMtvCancAvPrevioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMtvCancAvPrevioImpl extends ServiceGenericEntityImpl<EsocMtvCancAvPrevio, Long, DaoEsocMtvCancAvPrevioImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation.
     */
    @Autowired
    public ServiceEsocMtvCancAvPrevioImpl(DaoEsocMtvCancAvPrevioImpl dao) {
        super(dao);
    }
}
