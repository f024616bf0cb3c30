/*
 * Spring service for BloqueioAdiantamentoViagem records. It inherits generic entity handling and
 * adds one query that passes a cut-off date and a company straight through to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.bloqueioadiantamentoviagem;

import com.fenrevio.basementor.model.vo.BloqueioAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioAdiantamentoViagemImpl extends ServiceGenericEntityImpl<BloqueioAdiantamentoViagem, Long, DaoBloqueioAdiantamentoViagemImpl> {

    @Autowired
    public ServiceBloqueioAdiantamentoViagemImpl(DaoBloqueioAdiantamentoViagemImpl dao) {
        super(dao);
    }

    /**
     * Returns the list the DAO builds for the given date and company unchanged; no filtering, null
     * checks or defaults are applied here.
     */
    public List<BloqueioAdiantamentoViagem> verificaBloqueio(Date dataFinal, Empresa empresa){
        return getGenericDao().verificaBloqueio(dataFinal, empresa);
    }
}
