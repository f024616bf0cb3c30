/*
 * Spring service for BloqueioNotaFiscalPropria entities that adds, to the inherited generic
 * operations, one lookup of blocks by final date and company; the query itself lives in the DAO
 * passed to the base constructor.
 */
package com.fenrevio.basementorservice.service.impl.bloqueionotafiscalpropria;

import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<BloqueioNotaFiscalPropria, Long, DaoBloqueioNotaFiscalPropriaImpl> {
  
    @Autowired
    public ServiceBloqueioNotaFiscalPropriaImpl(DaoBloqueioNotaFiscalPropriaImpl dao) {
        super(dao);
    }
    
    /**
     * Passes both arguments to the DAO held by the base class without changing them; all filtering
     * is done by that DAO method.
     */
    public List<BloqueioNotaFiscalPropria> verificaBloqueios(Date dataFinal, Empresa empresa){
        return getGenericDao().verificaBloqueios(dataFinal, empresa);
    }
    
}
