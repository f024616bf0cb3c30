/*
 * Spring service for ItemEvtDestConsumoPessoal records, with all operations inherited from
 * ServiceGenericEntityImpl over the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemevtdestconsumopessoal;

import com.fenrevio.basementor.model.vo.ItemEvtDestConsumoPessoal;
import com.fenrevio.basementorservice.dao.impl.DaoItemEvtDestConsumoPessoalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemEvtDestConsumoPessoalImpl extends ServiceGenericEntityImpl<ItemEvtDestConsumoPessoal, Long, DaoItemEvtDestConsumoPessoalImpl> {

    /**
     * The only work done here is to pass the injected DAO to the superclass so the inherited
     * operations can use it.
     */
    @Autowired
    public ServiceItemEvtDestConsumoPessoalImpl(DaoItemEvtDestConsumoPessoalImpl daoItemEvtDestConsumoPessoal) {
        super(daoItemEvtDestConsumoPessoal);
    }


}
