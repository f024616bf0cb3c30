/*
 * Spring service for third-party invoice payment information. Both queries go unchanged to the
 * DAO: one lists suppliers and the other lists one person's entries within a date range.
 */
package com.fenrevio.basementorservice.service.impl.infpagamentonfterceiros;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoInfPagamentoNfTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInfPagamentoNfTerceirosImpl extends ServiceGenericEntityImpl<InfPagamentoNfTerceiros, Long, DaoInfPagamentoNfTerceirosImpl> {

    @Autowired
    public ServiceInfPagamentoNfTerceirosImpl(DaoInfPagamentoNfTerceirosImpl dao) {
        super(dao);
    }

    /**
     * Supplier list for billing between the two dates; getDadosFatNfTerceiros takes one person and
     * the same kind of range.
     */
    public List<Fornecedor> getFornecedoresFatura(Date dataInicial, Date dataFinal) {
        return getGenericDao().getFornecedoresFatura(dataInicial, dataFinal);
    }

    public List<InfPagamentoNfTerceiros> getDadosFatNfTerceiros(Pessoa pessoa, Date dataInicial, Date dataFinal) {
        return getGenericDao().getDadosFatNfTerceiros(pessoa, dataInicial, dataFinal);
    }

}
