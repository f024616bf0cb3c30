/*
 * Pulls bank statements through a bank API component and stores the resulting reconciliation.
 * Every public overload ends in the account-plus-date-range variant: list overloads loop over
 * accounts, the id overload loads the account first, and the no-date overload derives the range
 * from the last saved reconciliation. The range variant loads the API service configuration, picks
 * the bank component by bank number, asks it to reconcile, and saves what it returns.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.components.banksapi.SCompBanksSincConciliacao;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCConciliacaoBancariaAPIServiceImpl extends ServiceGenericImpl {

    @Autowired
    ServiceContaValoresImpl serviceContaValoresImpl;

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicosImpl;

    @Autowired
    ServiceConciliacaoBancariaImpl serviceConciliacaoBancariaImpl;


    /**
     * The single bank component injected here; getConciliacao returns it only for bank number 033.
     */
    @Autowired
    SCompBanksSincConciliacao scompConciliacaoSantander;

    /**
     * Accounts are handled in list order, each saved before the next starts, so an exception on
     * one account stops the loop but keeps earlier accounts' reconciliations.
     */
    public void conciliarExtratoAPI(List<ContaValores> contavalor) throws ExceptionBase, BankException, BankNotSupportedException {
        for (ContaValores contaValores : contavalor) {
            conciliarExtratoAPI(contaValores);
        }
    }

    /**
     * Applies the same date range to every account, with the same stop-on-first-failure behaviour
     * as the overload above.
     */
    public void conciliarExtratoAPI(List<ContaValores> contavalor, Date dataIn, Date dataFinal) throws ExceptionBase, BankException, BankNotSupportedException {
        for (ContaValores contaValores : contavalor) {
            conciliarExtratoAPI(contaValores, dataIn, dataFinal);
        }
    }

    /**
     * The id is resolved to an account first, so a failed lookup surfaces before any configuration
     * or bank work.
     */
    public void conciliarExtratoAPI(String idConta, Date dataIn, Date dataFinal) throws ExceptionObjNotFound, ExceptionBase, BankException, BankNotSupportedException {
        ContaValores conta = serviceContaValoresImpl.getOrThrow(idConta);
        conciliarExtratoAPI(conta, dataIn, dataFinal);
    }

    public void conciliarExtratoAPI(ContaValores contavalor) throws ExceptionBase, BankException, BankNotSupportedException {
        // Both ends default to yesterday, so an account with no previous reconciliation requests a
        // single day.
        Date dataInicial = ToolDate.previousDays(new Date(), 1);
        Date dataFinal = ToolDate.previousDays(new Date(), 1);
        Date dataUltconc = serviceConciliacaoBancariaImpl.getDataFinalUltimaConciliacao(contavalor);
        if (dataUltconc != null) {
            // Resumes the day after the last reconciled end date: a last end on day 10 gives a
            // start on day 11.
            dataInicial = ToolDate.nextDays(dataUltconc, 1);
        }

        // Clamps the window to 90 days: if the last reconciliation ended 200 days ago, the start
        // becomes yesterday minus 90 days.
        if (dataInicial.before(ToolDate.previousDays(dataFinal, 90))) {
            dataInicial = ToolDate.previousDays(dataFinal, 90);
        }

        conciliarExtratoAPI(contavalor, dataInicial, dataFinal);
    }

    public void conciliarExtratoAPI(ContaValores contavalor, Date dataInicial, Date dataFinal) throws ExceptionBase, BankException, BankNotSupportedException {

        // Loaded on every call, so the list overloads fetch the configuration once per account.
        ConfigServicos cs = serviceConfigServicosImpl.getOrThrow(EnumConstConfigServicos.CONCILIACAO_FINANCEIRA_API);
        // Runs after the configuration lookup, so a missing configuration is reported before an
        // unsupported bank.
        SCompBanksSincConciliacao conciliacao = getConciliacao(contavalor);

        ConciliacaoBancaria conc = conciliacao.conciliar(contavalor, cs, dataInicial, dataFinal);

        // Reached only when the bank component returns normally; a thrown BankException leaves
        // nothing saved for this account.
        serviceConciliacaoBancariaImpl.saveOrUpdate(conc);
    }

    private SCompBanksSincConciliacao getConciliacao(ContaValores contavalor) throws ExceptionInvalidData {
        String bank = contavalor.getAgenciaValor().getInstituicaoValor().getNrBanco();
        // Switching on a null String throws NullPointerException, so an institution without a bank
        // number fails here rather than with ExceptionInvalidData.
        switch (bank) {
            case "033":
                return scompConciliacaoSantander;
            default:
                // Any other bank number raises ExceptionInvalidData, passing the number as its
                // only parameter.
                throw new ExceptionInvalidData("E.ERP.1671.012", new Object[]{bank});
        }
    }
}
