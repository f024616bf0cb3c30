/*
 * Spring service that gives ViradaTrocaMedidor the inherited generic entity operations, with Long
 * ids, backed by the DAO passed to its constructor, and adds nothing further.
 */
package com.fenrevio.basementorservice.service.impl.viradatrocamedidor;

import com.fenrevio.basementor.model.vo.ViradaTrocaMedidor;
import com.fenrevio.basementorservice.dao.impl.DaoViradaTrocaMedidorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceViradaTrocaMedidorImpl extends ServiceGenericEntityImpl<ViradaTrocaMedidor, Long, DaoViradaTrocaMedidorImpl> {

    @Autowired
    public ServiceViradaTrocaMedidorImpl(DaoViradaTrocaMedidorImpl dao) {
        super(dao);
    }
}
