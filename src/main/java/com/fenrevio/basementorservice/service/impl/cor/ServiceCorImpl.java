/*
 * Service for Cor entities that, beyond the generic operations, exposes one paged query for
 * colours changed or created since a sync date.
 */
package com.fenrevio.basementorservice.service.impl.cor;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.impl.DaoCorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceCorImpl extends ServiceGenericEntityImpl<Cor, Long, DaoCorImpl> {


    public ServiceCorImpl(DaoCorImpl repository) {
        super(repository);
    }

    /**
     * Passes the sync date, base price table, first-result offset and page size straight to the
     * DAO.
     */
    public List<Cor> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        return getDao().getAlteradosCriados(lastSinc, tabBase, firstRes, maxRegs);
    }
}
