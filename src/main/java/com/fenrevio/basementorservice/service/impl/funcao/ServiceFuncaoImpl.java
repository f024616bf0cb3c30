/*
 * Spring service for Funcao entities that adds lookups on top of the generic entity service: a
 * date-bounded query returning DTOPontoCargo records, and lookups by CBO code and by codigo. Both
 * code lookups return null for a code without data and never reach the DAO in that case. The
 * OrThrow variant turns that null into a failure through the inherited throwIfNull.
 */
package com.fenrevio.basementorservice.service.impl.funcao;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoFuncaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFuncaoImpl extends ServiceGenericEntityImpl<Funcao, Long, DaoFuncaoImpl> {

    @Autowired
    public ServiceFuncaoImpl(DaoFuncaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Both dates go unchanged to the DAO, which decides how they bound the result.
     */
    public List<DTOPontoCargo> findFuncoesPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        return getGenericDao().findFuncoesPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

public Funcao getFuncaoByCodigoCBO(String codigoCbo) throws ExceptionObjNotFound {
        // A null or empty code, as judged by ToolMethods.isStrWithData, yields null rather than an
        // exception, so callers must still check for null.
        if (!ToolMethods.isStrWithData(codigoCbo)) {
            return null;
        }
        return getDao().getByCodigoCBO(codigoCbo);
    }

    public Funcao getFuncaoByCodigoCBOOrThrow(String codigoCbo) throws ExceptionObjNotFound {
        Funcao func = getFuncaoByCodigoCBO(codigoCbo);
        // Covers both the blank-code null and a DAO miss, passing the requested code along to
        // throwIfNull.
        throwIfNull(func, codigoCbo);
        return func;
    }

    public Funcao getFuncaoByCodigo(String codCargo) throws ExceptionObjNotFound {
        // The same blank-code short-circuit as the CBO lookup: null comes back without a DAO
        // query.
        if (!ToolMethods.isStrWithData(codCargo)) {
            return null;
        }
        return getDao().getByCodigo(codCargo);
    }

}
