/*
 * Spring service for own-invoice payment information that forwards each query unchanged to its DAO
 * and adds no logic of its own.
 */
package com.fenrevio.basementorservice.service.impl.infpagamentonfpropria;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoInfPagamentoNfPropriaImp;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class InfPagamentoNfPropriaService extends ServiceGenericEntityImpl<InfPagamentoNfPropria, Long, DaoInfPagamentoNfPropriaImp> {

    public InfPagamentoNfPropriaService(DaoInfPagamentoNfPropriaImp genericDao) {
        super(genericDao);
    }

    /**
     * Returns the company's payment entries whose instalment count is zero for the given issue
     * date, as filtered by the DAO.
     */
    public List<InfPagamentoNfPropria> getInfPagamentoNfPropriaComNumeroParcelasZerados(Empresa e, Date dataEmissao) {
        return getDao().getInfPagamentoNfPropriaComNumeroParcelasZerados(e, dataEmissao);
    }

    public List<InfPagamentoNfPropria> getDadosFatNfPropria(Pessoa pessoa, Date dataInicial, Date dataFinal) {
        return getGenericDao().getDadosFatNfPropria(pessoa, dataInicial, dataFinal);
    }

    /**
     * Lists the customers that have billing data between the two dates, as selected by the DAO;
     * getDadosFatNfPropria then fetches one person's entries for a date range.
     */
    public List<Cliente> getClientesFatura(Date dataInicial, Date dataFinal) {
        return getGenericDao().getClientesFatura(dataInicial, dataFinal);
    }

}
