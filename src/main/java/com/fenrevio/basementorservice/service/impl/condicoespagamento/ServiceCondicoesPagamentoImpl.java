/*
 * Checks the average-days limit of conditions flagged MutanteFixa before saving, and otherwise
 * passes queries to its DAO. Those queries cover entrada and saida conditions, mutant conditions
 * and synchronization codes. The entrada and saida lists are also offered as DTOCondicoesPagamento
 * lists.
 */
package com.fenrevio.basementorservice.service.impl.condicoespagamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.condicoespagamento.web.DTOCondicoesPagamento;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCondicoesPagamentoImpl extends ServiceGenericEntityImpl<CondicoesPagamento, Long, DaoCondicoesPagamentoImpl> {

    /**
     * Computes the average number of days for a condition's installments; set once in the
     * constructor.
     */
    HelperCondicoesPagamento helperCondicoesPagamento;

    @Autowired
    public ServiceCondicoesPagamentoImpl(DaoCondicoesPagamentoImpl genericDao, HelperCondicoesPagamento helperCondicoesPagamento) {
        super(genericDao);
        this.helperCondicoesPagamento = helperCondicoesPagamento;
    }

    /**
     * Only conditions whose MutanteFixa flag equals SIM are checked. The helper computes average
     * days from the installments, and if the configured maximum is greater than that result the
     * save is rejected with E.ERP.0104.001 carrying the computed value. Example: a maximum of 30
     * against a computed 25 throws, while a maximum of 25 against 30 passes.
     */
    @Override
    public CondicoesPagamento beforeSaveEntity(CondicoesPagamento aux) {
        if (isEquals(aux.getMutanteFixa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            int res = helperCondicoesPagamento.calcularNrDiasMedios(aux, aux.getParcelasMutante());
            if (aux.getNrMaximoDiasMedios().shortValue() > res) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0104.001", new Object[]{res}));
            }
        }
        return aux;
    }

    public List<CondicoesPagamento> getCondicoesPagamentoSaida() {
        return getGenericDao().getCondicoesPagamentoSaida();
    }


    public List<CondicoesPagamento> getCondicoesPagamentoEntrada() {
        return getGenericDao().getCondicoesPagamentoEntrada();
    }

    public List<CondicoesPagamento> getCondicoesSemPagDev() {
        return getDao().getCondicoesSemPagDev();
    }

    public List<CondicoesPagamento> getCondicoesPagamentoMutante() {
        return getDao().getCondicaoPagamentoMutante();
    }

    /**
     * Maps the saida list into DTOs through the generic builder; the entrada variant below does
     * the same for its list.
     */
    public List<DTOCondicoesPagamento> getCondicoesPagamentoSaidaDTO() {
        return this.buildToDTOGeneric(this.getCondicoesPagamentoSaida(), DTOCondicoesPagamento.class);
    }

    public List<DTOCondicoesPagamento> getCondicoesPagamentoEntradaDTO() {
        return this.buildToDTOGeneric(getCondicoesPagamentoEntrada(), DTOCondicoesPagamento.class);
    }

    public List<CondicoesPagamento> getCondicaoPagMutanteSemFixo() {
        return getDao().getCondicaoPagMutanteSemFixo();
    }

    /**
     * Finds a condition by synchronization code; the overload below also narrows the search by
     * number of installments.
     */
    public CondicoesPagamento getCondicoesPagamentoByCodSincronizacao(String codigo) {
        return getGenericDao().getCondicoesPagamentoByCodSincronizacao(codigo);
    }

    public CondicoesPagamento getCondicoesPagamentoByCodSincronizacao(String codigo, Integer numeroParcelas) {
        return getGenericDao().getCondicoesPagamentoByCodSincronizacao(codigo, numeroParcelas);
    }

}
