/*
 * Spring service for EncerramentoContabilItem with only the inherited generic operations. The DAO
 * reaches the base class through the single constructor, which Spring uses for injection even
 * without @Autowired.
 */
package com.fenrevio.basementorservice.service.impl.encerramentocontabil;

import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementorservice.dao.impl.DaoEncerramentoContabilItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEncerramentoContabilItemImpl extends ServiceGenericEntityImpl<EncerramentoContabilItem, Long, DaoEncerramentoContabilItemImpl> {

    public ServiceEncerramentoContabilItemImpl(DaoEncerramentoContabilItemImpl genericDao) {
        super(genericDao);
    }
}
