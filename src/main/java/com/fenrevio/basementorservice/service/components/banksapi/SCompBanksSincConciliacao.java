/*
 * Reconciles one account's bank statement for a date range using a bank API. conciliar loads the
 * certificate configuration of the account's company. It then asks the bank for its account list
 * and finds the account matching the local bank, branch and account numbers. It fetches that
 * account's statements for the period, builds a new reconciliation awaiting review, and passes it,
 * two prior balances and the statement list to the statement processor. Each bank request first
 * gets its own token from the workspace of the account's institution. The config and certificate
 * are stored in fields on every conciliar call, so the getters return values from the latest call.
 */
package com.fenrevio.basementorservice.service.components.banksapi;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankFactory;
import com.fenrevio.basementorbanks.services.impl.accounts.BankAccounts;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.accounts.model.AccountsParams;
import com.fenrevio.basementorbanks.services.impl.statements.BankStatements;
import com.fenrevio.basementorbanks.services.impl.statements.model.StatementParams;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.ServiceConciliacaoBancariaImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompProcessarExtratoBancario;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompBanksSincConciliacao extends ServiceGenericImpl{

    @Autowired
    ServiceWorkspaceBancoImpl serviceWorkspace;

    @Autowired
    HelperWorkspaceBanco helperWorkspaceBanco;

    @Autowired
    private ServiceContaValoresImpl serviceContaValores;

    @Autowired
    private ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl;

    @Autowired
    private ServiceConciliacaoBancariaImpl serviceConciliacaoBancaria;

    @Autowired
    private SCompProcessarExtratoBancario compProcessarExtrato;

    @Autowired
    HelperConfigServicos helperConfigServicos;

    /**
     * Assigned from the config argument on each conciliar call and null before the first one.
     */
    private ConfigServicos configServicos;
    /**
     * Set by conciliar before any bank request, from the company of the account's agency.
     */
    private ConfiguracaoCertificado configuracaoCertificado;


    /**
     * The steps run in a fixed order: the helper is built and the certificate resolved, the bank
     * account is found, its statements are fetched, and only then is the reconciliation built and
     * processed. Returns null only if findAccounts returns null; the findAccounts shown here
     * throws when nothing matches. Exceptions from the lookups, the bank calls and the processor
     * reach the caller unchanged.
     */
    public ConciliacaoBancaria conciliar(ContaValores contaValores, ConfigServicos config, Date dataInicial, Date dataFinal) throws BankException, ExceptionBase, BankNotSupportedException {
        helperConfigServicos.build(config);
        configServicos = config;
        configuracaoCertificado = serviceConfiguracaoCertificadoImpl.getByEmpresaOrThrow(contaValores.getAgenciaValor().getEmpresa());
        Accounts.Account account = findAccounts(contaValores);
        if (account == null)
            return null;
        // findStatements requests a fresh token of its own, so one reconciliation makes two token
        // requests.
        Statements statements = findStatements(account, dataInicial, dataFinal, contaValores);
        // Passes 0 as gerarBloqueio, and build stores that value unchanged.
        ConciliacaoBancaria conciliacao = build(statements, contaValores, dataInicial, dataFinal, (short) 0);
        // Both prior balances are read for dataInicial and the same account, and are passed to the
        // processor in this order.
        Double saldoAnteriorExtrato = serviceConciliacaoBancaria.getSaldoAnterior(dataInicial, conciliacao.getContaValores());
        Double saldoAnteriorMovimento = serviceConciliacaoBancaria.getSaldoAnteriorMov(dataInicial, conciliacao.getContaValores());
        // Processes the statement list into the same conciliacao object that is returned, so
        // whatever the processor sets on it is visible to the caller.
        compProcessarExtrato.processar(EnumConstantsMentorSimNao.SIM.getValue(), conciliacao, saldoAnteriorExtrato, saldoAnteriorMovimento, statements.getStatements());
        return conciliacao;
    }

    /**
     * Creates an unsaved record dated now, belonging to the company of the account's agency. It
     * covers dataInicial to dataFinal, carries the given flag and has status AGUARDANDO_REVISAO.
     */
    private ConciliacaoBancaria build(Statements statement, ContaValores contaValores, Date dataInicial, Date dataFinal, Short gerarBloqueio) throws ExceptionObjNotFound {
        ConciliacaoBancaria vo = new ConciliacaoBancaria();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(contaValores.getAgenciaValor().getEmpresa());
        vo.setContaValores(contaValores);
        vo.setDataInicial(dataInicial);
        vo.setDataFinal(dataFinal);
        vo.setGerarBloqueioMovBancario(gerarBloqueio);
        vo.setStatusConciliacaoBancaria(EnumConstStatusObjeto.AGUARDANDO_REVISAO.getValue());
        return vo;
    }

    public ConfiguracaoCertificado getConfiguracaoCertificado() {
        return configuracaoCertificado;
    }

    public HelperConfigServicos getHelperConfigServicos() {
        return helperConfigServicos;
    }

    public ConfigServicos getConfigServicos() {
        return configServicos;
    }

    /**
     * Requests every account visible to the token (requestAll) for the credentials' bank type.
     * Returns the first one whose account, branch and bank numbers equal the local ones after both
     * sides are normalised the same way. Throws ExceptionInvalidData if the bank call fails or no
     * account matches.
     */
    protected Accounts.Account findAccounts(ContaValores contaValores) throws BankException, ExceptionBase, BankNotSupportedException {
        BankAccounts bank = BankFactory.get().getBankAccounts();
        BankToken token = getToken(contaValores);
        AccountsParams params = new AccountsParams(token);
        params.setRequestAll(true);
        params.setBankNumber(token.getBankCredentials().getBankType());
        ProcessResult<AccountsParams, Accounts> processResult = bank.getAccounts(params);
        if (!processResult.isOk()) {
            // Statement failures in findStatements use this same error code, with the response's
            // error text as its argument.
            throw new ExceptionInvalidData("E.ERP.1671.004", new Object[]{processResult.getResponse().getErrorsAsString()});
        }
        // The local numbers go through the same onlyNumbers then removerZerosAEsquerda chain as
        // the bank's numbers, so only the normalised forms are compared.
        String nrContaS = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(contaValores.getNrConta()));
        String nrAgenciaS = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(contaValores.getAgenciaValor().getNrAgencia()));
        String nrBancoS = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(contaValores.getAgenciaValor().getInstituicaoValor().getNrBanco()));

        // All three numbers must be equal, and ToolMethods.isEquals decides how nulls compare. If
        // several bank accounts match, only the first is used.
        Optional<Accounts.Account> found = processResult.getResult().getAccounts()
                .stream().filter(i -> {
                    String nrConta = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(i.getAccountNumber()));
                    String nrAgencia = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(i.getBranchCode()));
                    String nrBanco = ToolString.removerZerosAEsquerda(ToolString.onlyNumbers(i.getBankCode()));

                    return ToolMethods.isEquals(nrContaS, nrConta)
                            && ToolMethods.isEquals(nrAgenciaS, nrAgencia)
                            && ToolMethods.isEquals(nrBancoS, nrBanco);
                }).findFirst();

        if (!found.isPresent()) {
            // The error includes the local account and the bank's whole account list joined with
            // ";", so the failed match can be inspected.
            throw new ExceptionInvalidData("E.ERP.1671.011", new Object[]{contaValores, ToolString.asString(processResult.getResult().getAccounts(), ";")});
        }
        // Writes the local account's identifier, as text, into the account object returned by the
        // bank.
        found.get().setMyID(String.valueOf(contaValores.getIdentificador()));
        return found.get();
    }

    /**
     * Asks for statements between dataInicial and dataFinal using the branch and account number
     * the bank itself reported in findAccounts. Throws ExceptionInvalidData on a failed result and
     * otherwise returns the result object as is.
     */
    protected Statements findStatements(Accounts.Account account, Date dataInicial, Date dataFinal, ContaValores contaValores) throws BankException, ExceptionBase, BankNotSupportedException {
        BankStatements bank = BankFactory.get().getBankStatements();
        BankToken token = getToken(contaValores);
        StatementParams params = new StatementParams(token);
        params.setAccountNumber(account.getAccountNumber());
        params.setBranchCode(account.getBranchCode());
        params.setFinalDate(dataFinal);
        params.setInitialDate(dataInicial);
        ProcessResult<StatementParams, Statements> processResult = bank.getStatements(params);
        if (!processResult.isOk()) {
            throw new ExceptionInvalidData("E.ERP.1671.004", new Object[]{processResult.getResponse().getErrorsAsString()});
        }
        return processResult.getResult();
    }

    /**
     * Finds the workspace registered for the account's institution, turns it into BankCredentials
     * and exchanges them for a token through the statements client. Every call makes a new
     * request, and a failed exchange throws ExceptionInvalidData carrying the error text.
     */
    private BankToken getToken(ContaValores contaValores) throws ExceptionInvalidData, BankException, BankNotSupportedException {
        WorkspaceBanco workspace = serviceWorkspace.getByContaValores(contaValores.getAgenciaValor().getInstituicaoValor());
        BankCredentials credentials = helperWorkspaceBanco.getCredentials(workspace);
        BankStatements bank = BankFactory.get().getBankStatements();
        ProcessResult<BankCredentials, BankToken> res = bank.getToken(credentials);
        if (!res.isOk()) {
            throw new ExceptionInvalidData("E.ERP.0354.001", new Object[]{res.getErrorsAsString()});
        }
        return res.getResult();
    }

}
