/*
 * Spring service that exposes the validation message queries of DaoErrosValidacoesAdvImpl. The DAO
 * is injected through the constructor and handed to the generic base, and both methods pass their
 * arguments through getDao() unchanged.
 */
package com.fenrevio.basementorservice.service.impl.errosvalidacoesadv;

import com.fenrevio.basementor.constants.enums.errosadvertvalidacoes.EnumErrosAdvertValidacoes;
import com.fenrevio.basementor.model.vo.ErrosValidacoesAdv;
import com.fenrevio.basementorservice.dao.impl.DaoErrosValidacoesAdvImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceErrosValidacoesAdvImpl extends ServiceGenericEntityImpl<ErrosValidacoesAdv, Long, DaoErrosValidacoesAdvImpl> {

    /**
     * Constructor injection passes the DAO to the base class, which makes it available to
     * getDao().
     */
    @Autowired
    public ServiceErrosValidacoesAdvImpl(DaoErrosValidacoesAdvImpl dao) {
        super(dao);
    }

    public List<ErrosValidacoesAdv> getAll(String codRecurso, EnumErrosAdvertValidacoes tp){
        return getDao().getAll(codRecurso,tp);
    }
    /**
     * Keeps the DAO's raw List type, so callers receive elements without a compile-time type.
     */
    public List getGenericos(EnumErrosAdvertValidacoes tp){
        return getDao().getGenericos(tp);
    }
}
