/*
 * Spring service for NaturezaBCCredito entities that adds lookup by code. A single code is
 * resolved by the DAO, and several codes are resolved one at a time through that same single-code
 * method.
 */
package com.fenrevio.basementorservice.service.impl.naturezabccredito;

import com.fenrevio.basementor.model.vo.NaturezaBCCredito;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaBCCreditoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaBCCreditoImpl extends ServiceGenericEntityImpl<NaturezaBCCredito, Long, DaoNaturezaBCCreditoImpl> {

    @Autowired
    public ServiceNaturezaBCCreditoImpl(DaoNaturezaBCCreditoImpl daoNaturezaBCCreditoImpl) {
        super(daoNaturezaBCCreditoImpl);
    }

    public NaturezaBCCredito getByCodigo(String codigo){
        return getGenericDao().getByCodigo(codigo);
    }

    /**
     * Each code is looked up separately and in argument order, so the list has one entry per
     * argument. For example, getByCodigo("01", "01") yields two entries. With no arguments the
     * list is empty.
     */
    public List<NaturezaBCCredito> getByCodigo(String... codigo){
        List<NaturezaBCCredito> ret = new LinkedList<>();
        for (String cod : codigo) {
            ret.add(getByCodigo(cod));
        }
        return ret;
    }

}
