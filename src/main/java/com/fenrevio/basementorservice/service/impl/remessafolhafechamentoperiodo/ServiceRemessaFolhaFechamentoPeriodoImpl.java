/*
 * Thin service for payroll remittances of a period closing, which adds one DAO lookup to the
 * inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.remessafolhafechamentoperiodo;

import com.fenrevio.basementor.model.vo.RemessaFolhaFechamentoPeriodo;
import com.fenrevio.basementorservice.dao.impl.DaoRemessaFolhaFechamentoPeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceRemessaFolhaFechamentoPeriodoImpl extends ServiceGenericEntityImpl<RemessaFolhaFechamentoPeriodo, Long, DaoRemessaFolhaFechamentoPeriodoImpl> {

    @Autowired
    public ServiceRemessaFolhaFechamentoPeriodoImpl(DaoRemessaFolhaFechamentoPeriodoImpl dao) {
        super(dao);
    }

    // Passes the closing-period id unchanged to the DAO and returns the list of remittances the
    // DAO finds for it.
    public List<RemessaFolhaFechamentoPeriodo> getRemessaFolhaFechamentoPeriodoByFechamentoPeriodo(Long idFechamentoPeriodo) {
        return getGenericDao().getRemessaFolhaFechamentoPeriodoByFechamentoPeriodo(idFechamentoPeriodo);
    }

}
