/*
 * Exposes fiscal coupons through the generic entity service and adds a fiscal-book summary query.
 * The constructor gives the injected DAO to the base class. Both methods reach the DAO only
 * through getGenericDao, so the query always runs against that same instance.
 */
package com.fenrevio.basementorservice.service.impl.cupomfiscal;

import com.fenrevio.basementor.model.vo.CupomFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoCupomFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCupomFiscal;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCupomFiscalImpl extends ServiceGenericEntityImpl<CupomFiscal, Long, DaoCupomFiscalImpl> implements ServiceCupomFiscal {

    @Autowired
    public ServiceCupomFiscalImpl(DaoCupomFiscalImpl genericDao) {
        super(genericDao);
    }

    @Override
    public DaoCupomFiscalImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * Each summary row is a column-name-to-value map built by the DAO. The date range and printer
     * pass through unchanged, with no validation or ordering check.
     */
    @Override
    public List<Map<String, Object>> findResumoDadosLivroFiscal(Date dataInicial, Date dataFinal, ImpressoraFiscal impressoraFiscal) {
        return getGenericDao().findResumoDadosLivroFiscal(dataInicial, dataFinal, impressoraFiscal);
    }
}
