/*
 * Gives ItemRemessaCnabCobranca the generic entity service operations keyed by Long, backed by the
 * injected DAO. It adds one check, boletoPossuiRemessa, which the DAO answers on its own.
 */
package com.fenrevio.basementorservice.service.impl.itemremessacnabcobranca;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabCobranca;
import com.fenrevio.basementorservice.dao.impl.DaoItemRemessaCnabCobrancaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemRemessaCnabCobrancaImpl extends ServiceGenericEntityImpl<ItemRemessaCnabCobranca, Long, DaoItemRemessaCnabCobrancaImpl> {

    @Autowired
    public ServiceItemRemessaCnabCobrancaImpl(DaoItemRemessaCnabCobrancaImpl dao) {
        super(dao);
    }

    /**
     * The item goes to the DAO unchanged, and the DAO's boxed Boolean is returned as is, with no
     * checks here.
     */
    public Boolean boletoPossuiRemessa(ItemRemessaCnabCobranca i) {
        return getDao().boletoPossuiRemessa(i);
    }
}
