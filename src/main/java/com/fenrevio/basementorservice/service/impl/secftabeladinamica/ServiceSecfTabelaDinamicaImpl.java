/*
 * Service for SecfTabelaDinamica entities that adds one lookup by code and type to the generic
 * entity service.
 */
package com.fenrevio.basementorservice.service.impl.secftabeladinamica;

import com.fenrevio.basementor.model.vo.SecfTabelaDinamica;
import com.fenrevio.basementorservice.dao.impl.DaoSecfTabelaDinamicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSecfTabelaDinamicaImpl extends ServiceGenericEntityImpl<SecfTabelaDinamica, Long, DaoSecfTabelaDinamicaImpl> {

    @Autowired
    public ServiceSecfTabelaDinamicaImpl(DaoSecfTabelaDinamicaImpl dao) {
        super(dao);
    }

    public SecfTabelaDinamica pesquisarTabelaDinamicaCodigoTipo(String codigo, String tipo) {
        // Passes codigo and tipo to the DAO unchanged and without checks, and returns its result
        // as is.
        return this.getGenericDao().pesquisarTabelaDinamicaCodigoTipo(codigo, tipo);
    }
}
