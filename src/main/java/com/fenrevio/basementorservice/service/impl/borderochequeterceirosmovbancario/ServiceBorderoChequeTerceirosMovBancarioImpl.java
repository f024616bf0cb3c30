/*
 * Spring service for BorderoChequeTerceirosMovBancario entities that adds two cheque-based lookups
 * to the generic entity service, each passed unchanged to the DAO held by the base class.
 */
package com.fenrevio.basementorservice.service.impl.borderochequeterceirosmovbancario;

import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoBorderoChequeTerceirosMovBancarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBorderoChequeTerceirosMovBancarioImpl extends ServiceGenericEntityImpl<BorderoChequeTerceirosMovBancario, Long, DaoBorderoChequeTerceirosMovBancarioImpl> {

    /**
     * Spring injects the DAO, which the base class keeps and hands back through its getters.
     */
    @Autowired
    public ServiceBorderoChequeTerceirosMovBancarioImpl(DaoBorderoChequeTerceirosMovBancarioImpl dao) {
        super(dao);
    }

    /**
     * Lists the entries for a cheque id, passing the Long as is to the DAO.
     */
    public List<BorderoChequeTerceirosMovBancario> findBorderosCheque(Long cheque) {
        return getDao().findBorderosCheque(cheque);
    }

    /**
     * Takes the whole cheque object rather than an id, and goes through getGenericDao instead of
     * getDao.
     */
    public BorderoChequeTerceirosMovBancario pesquisarUltimoBorderoChequeTerceiro(ChequeTerceiros cheque) {
        return getGenericDao().pesquisarUltimoBorderoChequeTerceiro(cheque);
    }
}
