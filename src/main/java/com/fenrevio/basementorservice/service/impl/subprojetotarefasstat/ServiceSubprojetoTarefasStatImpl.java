/*
 * Spring service for SubprojetoTarefasStat entities on the generic Long-keyed entity service, with
 * one extra read.
 */
package com.fenrevio.basementorservice.service.impl.subprojetotarefasstat;

import com.fenrevio.basementor.model.vo.SubprojetoTarefasStat;
import com.fenrevio.basementorservice.dao.impl.DaoSubprojetoTarefasStatImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceSubprojetoTarefasStatImpl extends ServiceGenericEntityImpl<SubprojetoTarefasStat, Long, DaoSubprojetoTarefasStatImpl> {

    public ServiceSubprojetoTarefasStatImpl(DaoSubprojetoTarefasStatImpl genericDao) {
        super(genericDao);
    }

    /**
     * Takes no filter argument, so any selection of rows comes from the DAO query alone.
     */
    public List<SubprojetoTarefasStat> getStatus() {
        return getDao().getStatus();
    }

}
