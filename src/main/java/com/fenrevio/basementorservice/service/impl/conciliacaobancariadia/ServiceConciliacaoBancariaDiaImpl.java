/*
 * Service for per-day bank reconciliation records: before saving it links child items to their
 * day, and it finds a day by account and movement date, delegating storage to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancariadia;

import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementorservice.dao.impl.DaoConciliacaoBancariaDiaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConciliacaoBancariaDiaImpl extends ServiceGenericEntityImpl<ConciliacaoBancariaDia, Long, DaoConciliacaoBancariaDiaImpl> {

    @Autowired
    public ServiceConciliacaoBancariaDiaImpl(DaoConciliacaoBancariaDiaImpl dao) {
        super(dao);
    }

    /**
     * Points each statement item and each movement item back to this day before saving, so items
     * added to the lists without a parent reference are saved linked to it. Null or empty lists
     * are skipped.
     */
    @Override
    public ConciliacaoBancariaDia beforeSave(ConciliacaoBancariaDia vo) {
        if (isWithData(vo.getItemConciliacaoExtrato())) {
            vo.getItemConciliacaoExtrato().forEach(i -> i.setConciliacaoBancariaDia(vo));
        }
        if (isWithData(vo.getItemConciliacaoMovimento())) {
            for (ItemConciliacaoMovimento mov : vo.getItemConciliacaoMovimento()) {
                mov.setConciliacaoBancariaDia(vo);
            }
        }
        return vo;
    }

    /**
     * Looks up the day record for one account and movement date through the DAO.
     */
    public ConciliacaoBancariaDia find(ContaValores conta, Date dataMovimento) {
        return getGenericDao().find(conta, dataMovimento);
    }

}
