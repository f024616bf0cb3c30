/*
 * Spring service for TipoEstratFilaContAcesso entities that adds two read operations. Both
 * delegate through the inherited getGenericDao() to DaoTipoEstrategiaFilaImpl and add no logic of
 * their own. The second returns ProtocoloAtendimento records rather than the entity type the class
 * is parameterised with.
 */
package com.fenrevio.basementorservice.service.impl.tipoestrategiafila;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoEstratFilaContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEstrategiaFilaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoEstrategiaFila;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEstrategiaFilaImpl extends ServiceGenericEntityImpl<TipoEstratFilaContAcesso, Long, DaoTipoEstrategiaFilaImpl> implements ServiceTipoEstrategiaFila {

    @Autowired
    public ServiceTipoEstrategiaFilaImpl(DaoTipoEstrategiaFilaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's value as a primitive long; this class does no caching itself.
     */
    @Override
    public long getPesoTotaNrAtendCache() {
        return this.getGenericDao().getPesoTotaNrAtendCache();
    }

    /**
     * date, nrRegistros and subSetor reach the DAO unchanged, so any null handling or limit on the
     * row count happens in the DAO.
     */
    @Override
    public List<ProtocoloAtendimento> getUltimosAtendEncDiaPesoMaior0(Date date, Long nrRegistros, SubSetorEmpresa subSetor) {
        return getGenericDao().getUltimosAtendEncDiaPesoMaior0(date, nrRegistros, subSetor);
    }

}
