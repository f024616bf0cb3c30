/*
 * Manages cheques: it lists an account's cheques within an issue-date range by passing the account
 * and both dates straight to the DAO. It also deletes a cheque after first removing its linked
 * compensation record through the compensation service.
 */
package com.fenrevio.basementorservice.service.impl.cheque;

import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.impl.DaoChequeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.compensacaocheque.ServiceCompensacaoChequeImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings("unchecked")
@Service

public class ServiceChequeImpl extends ServiceGenericEntityImpl<Cheque, Long, DaoChequeImpl> {

    /**
     * Set once by the constructor, which Spring calls with both dependencies.
     */
    ServiceCompensacaoChequeImpl serviceCompensacaoCheque;

    @Autowired
    public ServiceChequeImpl(DaoChequeImpl dao, ServiceCompensacaoChequeImpl serviceCompensacaoCheque) {
        super(dao);
        this.serviceCompensacaoCheque = serviceCompensacaoCheque;
    }

    public List<Cheque> getChequeDataEmissaoPorConta(ContaValores contaValor, Date dataInicial, Date dataFinal) {
        return getGenericDao().getChequeDataEmissaoPorConta(contaValor, dataInicial, dataFinal);
    }

    public void deleteChequeGrupoCompensacao(Cheque cheque) {
        // The compensation record is deleted and the reference cleared before the cheque itself is
        // removed, so the cheque no longer points at the deleted record; a cheque without one is
        // just deleted.
        if (isNotNull(cheque.getCompensacaoCheque())) {
            serviceCompensacaoCheque.delete(cheque.getCompensacaoCheque());
            cheque.setCompensacaoCheque(null);
        }
        delete(cheque);
    }
}
