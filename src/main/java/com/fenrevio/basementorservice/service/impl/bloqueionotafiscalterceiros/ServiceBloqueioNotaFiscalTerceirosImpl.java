/*
 * Spring service for BloqueioNotaFiscalTerceiros entities that adds, to the inherited generic
 * operations, one lookup of blocks by final date and company; the query runs in the DAO that the
 * constructor hands to the base class.
 */
package com.fenrevio.basementorservice.service.impl.bloqueionotafiscalterceiros;

import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioNotaFiscalTerceirosImpl extends ServiceGenericEntityImpl<BloqueioNotaFiscalTerceiros, Long, DaoBloqueioNotaFiscalTerceirosImpl> {
    
    @Autowired
    public ServiceBloqueioNotaFiscalTerceirosImpl(DaoBloqueioNotaFiscalTerceirosImpl dao) {
        super(dao);
    }
    
    /**
     * Forwards the arguments unchanged to the DAO's verificaBloqueio and returns its list as is,
     * with no checks here.
     */
    public List<BloqueioNotaFiscalTerceiros> verificaBloqueio(Date dataFinal, Empresa empresa){
        return getGenericDao().verificaBloqueio(dataFinal, empresa);
    }
    
}
