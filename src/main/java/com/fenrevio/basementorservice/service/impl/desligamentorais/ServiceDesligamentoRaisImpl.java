/*
 * Spring service for DesligamentoRais entities that adds nothing of its own: all behaviour comes
 * from ServiceGenericEntityImpl, working with Long keys through the injected
 * DaoDesligamentoRaisImpl.
 */
package com.fenrevio.basementorservice.service.impl.desligamentorais;

import com.fenrevio.basementor.model.vo.DesligamentoRais;
import com.fenrevio.basementorservice.dao.impl.DaoDesligamentoRaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDesligamentoRaisImpl extends ServiceGenericEntityImpl<DesligamentoRais, Long, DaoDesligamentoRaisImpl> {
    @Autowired
    public ServiceDesligamentoRaisImpl(DaoDesligamentoRaisImpl dao) {
        super(dao);
    }
}
