/*
 * Spring service for MeioPagamento that forwards two kinds of query to DaoMeioPagamentoImpl:
 * lookups by payment-type code, and filtered or alphabetically ordered listings.
 * getPorTipoPagamentoOrThrow builds on the plain code lookup by handing its possibly null result
 * to the inherited throwIfNull.
 */
package com.fenrevio.basementorservice.service.impl.meiopagamento;

import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMeioPagamentoImpl extends ServiceGenericEntityImpl<MeioPagamento, Long, DaoMeioPagamentoImpl> {

    @Autowired
    public ServiceMeioPagamentoImpl(DaoMeioPagamentoImpl genericDao) {
        super(genericDao);
    }

    public MeioPagamento getPorTipoPagamento(String codigoTipoPagamento) {
        return getGenericDao().getPorTipoPagamento(codigoTipoPagamento);
    }

    public List<MeioPagamento> getMeiosOrdemAlfabetica() {
        return getDao().getMeiosOrdemAlfabetica();
    }

    public List<MeioPagamento> getAllAtivos() {
        return getDao().getAllAtivos();
    }

    public List<MeioPagamento> getAllAtivosSemPagamento() {
        return getGenericDao().getAllAtivosSemPagamento();
    }

    /**
     * Use this instead of getPorTipoPagamento when an unknown code is an error. The code is passed
     * to throwIfNull along with the result, and the entity is returned only after that check,
     * which may raise the declared ExceptionObjNotFound.
     */
    public MeioPagamento getPorTipoPagamentoOrThrow(String codigo) throws ExceptionObjNotFound {
        MeioPagamento meioPagto = this.getPorTipoPagamento(codigo);
        throwIfNull(meioPagto, codigo);
        return meioPagto;
    }
}
