/*
 * Handles OpcoesPCPOp entities through the generic entity service. Its one addition is a lookup of
 * a single operation by its parent options id and its code.
 */
package com.fenrevio.basementorservice.service.impl.opcoespcpop;

import com.fenrevio.basementor.model.vo.OpcoesPCPOp;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesPCPOpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPCPOpImpl extends ServiceGenericEntityImpl<OpcoesPCPOp, Long, DaoOpcoesPCPOpImpl> {

    @Autowired
    public ServiceOpcoesPCPOpImpl(DaoOpcoesPCPOpImpl dao) {
        super(dao);
    }

    public OpcoesPCPOp getByOptionsAndCode(Long opcoes, String codigo) {
        // Both arguments are passed unchanged to the DAO query, so any handling of nulls or of no
        // match depends on the DAO.
        return getDao().getByOptionsAndCode(opcoes, codigo);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
