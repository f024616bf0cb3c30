/*
 * Database maintenance service over DaoFirebird. It resolves entity classes or names to table
 * names with ToolReflections, then recomputes those tables' indexes, detaches records linked by
 * foreign keys, or lists what references a table's records. It also lists and cancels running
 * database processes and sets a default id across a map of references. Methods marked REQUIRES_NEW
 * each run in a new transaction, suspending any transaction the caller holds.
 */
package com.fenrevio.basementorservice.service.impl.database;

import com.fenrevio.basementor.model.impl.MapaVinculacoesRegistrosBD;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.impl.database.DaoFirebird;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchvomodel.temp.database.DTODBIndex;
import com.fenrevio.touchvomodel.temp.database.DTODBProcess;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceFirebird extends ServiceGenericImpl {

    @Autowired
    DaoFirebird daoFirebird;

    /**
     * All named entities share one new transaction, and an empty argument list does nothing. Names
     * that resolve to a null table are skipped by recomputeIndexInternal.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void recomputeIndex(String... entities) throws ExceptionReflection {
        for (String entity : entities) {
            String table = ToolReflections.getTableName(entity);
            recomputeIndexInternal(table);
        }
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void recomputeIndex(Class... entities) {
        for (Class entity : entities) {
            String table = ToolReflections.getTableName(entity);
            recomputeIndexInternal(table);
        }
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void desvinculaRegistrosForeignKeys(Class... entities) throws ExceptionReflection {
        for (Class entity : entities) {
            String table = ToolReflections.getTableName(entity);
            daoFirebird.desvinculaRegistrosForeignKeys(table);
        }
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<MapaVinculacoesRegistrosBD> getMapaVinculacaoTabela(String table, Long idRegistroPesq) {
        return daoFirebird.getMapaVinculacaoTabela(table, idRegistroPesq);
    }

    /**
     * Passes a null record id to the two-argument overload, which hands it to the DAO unchanged.
     */
    public List<MapaVinculacoesRegistrosBD> getMapaVinculacaoEntidade(Class<?> aClass) {
        return getMapaVinculacaoEntidade(aClass, null);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<MapaVinculacoesRegistrosBD> getMapaVinculacaoEntidade(Class<?> entidade, Long idRegistroPesq) {
        String table = ToolReflections.getTableName(entidade);
        return daoFirebird.getMapaVinculacaoTabela(table, idRegistroPesq);
    }

    /**
     * Reads the table's index list first and passes exactly that list to the DAO for
     * recomputation. A null table name makes this a no-op.
     */
    private void recomputeIndexInternal(String table) {
        if (table != null) {
            List<DTODBIndex> indexes = daoFirebird.getIndex(table);
            daoFirebird.recomputeIndex(indexes);
        }
    }

    public List<DTODBProcess> getRunningProccess() {
        return daoFirebird.getRunningProcess();
    }

    /**
     * Returns true only when the DAO call returns a positive number; zero or a negative value
     * gives false.
     */
    public boolean cancelRunningProcess(Long processId) {
        return daoFirebird.cancelRunningProcess(processId) > 0;
    }

    public void setDefaultId(Long identificador, List<MapaVinculacoesRegistrosBD> mapaVinculacoes) {
        daoFirebird.setDefaultId(identificador, mapaVinculacoes);
    }
}
