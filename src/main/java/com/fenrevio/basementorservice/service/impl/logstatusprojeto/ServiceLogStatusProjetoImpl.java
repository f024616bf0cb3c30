/*
 * Spring service for project status log entries. On top of the inherited generic entity operations
 * it adds one query that returns the log list for a given project, answered directly by the
 * injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.logstatusprojeto;

import com.fenrevio.basementor.model.vo.LogStatusProjeto;
import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementorservice.dao.impl.DaoLogStatusProjetoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogStatusProjetoImpl extends ServiceGenericEntityImpl<LogStatusProjeto, Long, DaoLogStatusProjetoImpl> {

    @Autowired
    public ServiceLogStatusProjetoImpl(DaoLogStatusProjetoImpl dao) {
        super(dao);
    }

    /**
     * The project is forwarded as is, so any filtering and ordering of the list come from the DAO.
     */
    public List<LogStatusProjeto> getLogs(Projeto vo) {
        return this.getDao().getLogs(vo);
    }
}
