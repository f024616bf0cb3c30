/*
 * Runs one bank-statement reconciliation: getting a token, listing accounts and fetching
 * statements are left to each bank's subclass. conciliar first gets a token, then walks the
 * accounts in order and fetches statements for each one over the date range. The first account
 * with statement data is built into a ConciliacaoBancaria and handed to
 * SCompProcessarExtratoBancario with both opening balances. That reconciliation is returned, and
 * any later accounts are not processed.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorbanks.auth.model.BankToken;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.services.accounts.model.BankAccounts;
import com.fenrevio.basementorbanks.services.statements.model.BankStatements;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.ServiceConciliacaoBancariaImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompProcessarExtratoBancario;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Abstract; Spring only creates concrete subclasses, and they inherit the three injected services
 * below.
 */
@Service
public abstract class SCompConciliacaoGeneric extends ServiceGenericImpl {

    @Autowired
    private ServiceContaValoresImpl serviceContaValores;
    @Autowired
    private ServiceConciliacaoBancariaImpl serviceConciliacaoBancaria;
    @Autowired
    private SCompProcessarExtratoBancario compProcessarExtrato;

    /**
     * Returns null when there is no token, when there are no accounts, or when no account has
     * statements in the range. Exceptions from the subclass hooks or from the lookups pass
     * straight to the caller.
     */
    public ConciliacaoBancaria conciliar(
            Long contaValores,
            Long configuracaoCertificado,
            Date dataInicial, Date dataFinal,
            Short gerarBloqueio) throws BankException, ExceptionObjNotFound, ExceptionInvalidData {

        BankToken token = this.getToken(configuracaoCertificado);

        if (isNotNull(token)) {

            BankAccounts accounts = this.findAccounts(token);
            if (isNotNull(accounts) && isWithData(accounts.getAccounts())) {

                // Stops at the first account whose statements have data; for example, if the first
                // account has no statements and the second does, only the second is reconciled and
                // any third is never asked for.
                for (BankAccounts.Account account : accounts.getAccounts()) {

                    BankStatements statements = this.findStatements(account, token, dataInicial, dataFinal);

                    if (isNotNull(statements) && isWithData(statements.getStatements())) {

                        // The build must come first, because both balance lookups use the account
                        // it resolves from the statement.
                        ConciliacaoBancaria conciliacao = this.build(statements, contaValores, dataInicial, dataFinal, gerarBloqueio);
                        // The statement-side and movement-side opening balances are both taken as
                        // of dataInicial for the same account.
                        Double saldoAnteriorExtrato = serviceConciliacaoBancaria.getSaldoAnterior(dataInicial, conciliacao.getContaValores());
                        Double saldoAnteriorMovimento = serviceConciliacaoBancaria.getSaldoAnteriorMov(dataInicial, conciliacao.getContaValores());

                        // Passes SIM as the first argument, together with the unsaved
                        // reconciliation and the raw statement list; it is returned once
                        // processing completes.
                        compProcessarExtrato.processar(EnumConstantsMentorSimNao.SIM.getValue(), conciliacao, saldoAnteriorExtrato, saldoAnteriorMovimento, statements.getStatements());

                        return conciliacao;

                    }

                }
            }
        }

        return null;

    }

    /**
     * Subclasses turn the certificate configuration id into a bank token; null makes conciliar
     * return null.
     */
    protected abstract BankToken getToken(Long configuracaoCertificado) throws BankException, ExceptionObjNotFound;

    /**
     * Subclasses list the bank accounts that the token can reach.
     */
    protected abstract BankAccounts findAccounts(BankToken token) throws BankException, ExceptionObjNotFound, ExceptionInvalidData;


    /**
     * Subclasses fetch one account's statements for the inclusive date pair the caller gives.
     */
    protected abstract BankStatements findStatements(BankAccounts.Account account, BankToken token, Date dataInicial, Date dataFinal) throws BankException;

    /**
     * getOrThrow fails when the contaValores id is unknown, before anything is built.
     */
    private ConciliacaoBancaria build(BankStatements statement, Long contaValores, Date dataInicial, Date dataFinal, Short gerarBloqueio) throws ExceptionObjNotFound {

        ContaValores contaParam = serviceContaValores.getOrThrow(contaValores);
        // The account is matched by the account number and branch code that the statement params
        // carry, not by the id the caller passed.
        ContaValores contaStatement = serviceContaValores.findByNrContaAndAgencia(statement.getParams().getAccount(), statement.getParams().getBranchCode());

        ConciliacaoBancaria vo = new ConciliacaoBancaria();

        vo.setDataCadastro(new Date());
        // The company comes from the caller's account, while the account set on the reconciliation
        // comes from the statement match.
        vo.setEmpresa(contaParam.getAgenciaValor().getEmpresa());
        vo.setContaValores(contaStatement);
        vo.setDataInicial(dataInicial);
        vo.setDataFinal(dataFinal);
        vo.setGerarBloqueioMovBancario(gerarBloqueio);
        // Every new reconciliation starts as AGUARDANDO_REVISAO and dated now.
        vo.setStatusConciliacaoBancaria(EnumConstStatusObjeto.AGUARDANDO_REVISAO.getValue());

        return vo;

    }

}
