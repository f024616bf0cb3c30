/*
 * Turns each key of a management-index formula into a number. getFixedValue asks
 * AuxBuildIndiceGerencial to classify the key and then branches on the token type. A line token
 * reads an earlier line of the result being built. Account tokens are resolved to a
 * PlanoContaGerencial, and optionally a CentroCusto, and then passed to the subclass's
 * getSaldoContabilGerencial. Value-account tokens query the value-account balance service on the
 * start or end date. Accumulated-line and open-variable tokens read the previous result and the
 * variables carried in params. Subclasses supply the balance and line readers and can override
 * canUse to reject token kinds.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial.sources;

import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import lombok.Data;

/**
 * Gerado getters, setters, equals, hashCode, toString por: @Data
 */
@Data
public abstract class SourceVariables {

    private IndiceGerencialParams params;
    protected ServiceSaldoContaValoresImpl serviceSaldoContaValores;
    protected ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial;
    protected ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl;
    protected ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    protected ServiceEmpresaImpl serviceEmpresa;
    /**
     * Classifies keys and resolves account codes, cost centers and value accounts for every branch
     * of getFixedValue.
     */
    private AuxBuildIndiceGerencial auxBuildIndiceGerencial;

    /**
     * The auxiliary builder is the fifth argument, between the planning service and the group
     * service, which is not the order the fields are declared in. Callers must follow this
     * parameter order. The constructor only stores the references.
     */
    public SourceVariables(IndiceGerencialParams params,
                           ServiceSaldoContaValoresImpl serviceSaldoContaValores,
                           ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial,
                           ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
                           AuxBuildIndiceGerencial auxBuildIndiceGerencia,
                           ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
                           ServiceEmpresaImpl serviceEmpresa) {
        this.params = params;
        this.serviceSaldoContaValores = serviceSaldoContaValores;
        this.serviceSaldoContaGerencial = serviceSaldoContaGerencial;
        this.auxBuildIndiceGerencial = auxBuildIndiceGerencia;
        this.servicePlanejamentoOrcamentarioImpl = servicePlanejamentoOrcamentarioImpl;
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
        this.serviceEmpresa = serviceEmpresa;
    }

    /**
     * Resolves one formula key to a number. It returns 0.0 when canUse rejects the token or its
     * type has no case below. It throws ExceptionInvalidData when a referenced account, line or
     * cost-center code or id does not exist.
     */
    public Double getFixedValue(String chave, IndiceGerencialCalculado ret, int contLinha) throws ExceptionInvalidData {
        // The key is classified before canUse runs, so a subclass can filter on the token type.
        AuxBuildIndiceGerencial.TokenType token = auxBuildIndiceGerencial.classificar(chave);
        if (!canUse(token)) {
            return 0.0;
        }
        switch (token.getType()) {
            // var1 holds a 1-based line number in the result ret that is currently being built.
            case LINHA:
                return getValorLinhaInternal(ret, contLinha, token);
            case PLANO_CONTA: {
                PlanoContaGerencial pc = auxBuildIndiceGerencial.getPlanoConta(token.getVar1());
                if (pc == null) {
                    TLogger.get(this.getClass()).debug("Indice invalido.");
                    throw new ExceptionInvalidData("01-02-00727 Plano Conta nao encontrado. Codigo: " + token.getVar1() + " Verifique a Linha: " + contLinha);
                }
                return getSaldoContabilGerencial(pc, null);
            }
            case PLANO_CONTA_CC_CODIGO: {
                PlanoContaGerencial pc = auxBuildIndiceGerencial.getPlanoConta(token.getVar1());
                if (pc == null) {
                    TLogger.get(this.getClass()).debug("Indice invalido.");
                    throw new ExceptionInvalidData("01-02-00727 Plano Conta nao encontrado. Codigo: " + token.getVar1() + " Verifique a Linha: " + contLinha);
                }
                // All three cost-center forms pass var2 and the params' cost-center variables to
                // the same lookup. An unknown account, cost-center code or cost-center id throws; a
                // variable missing from the params' list means no cost center, the whole account.
                CentroCusto cc = auxBuildIndiceGerencial.getCentroCusto(token.getVar2(), params.getVariaveisCentroCusto());
                checkCentroCusto(cc, token, contLinha);
                return getSaldoContabilGerencial(pc, cc);
            }
            case PLANO_CONTA_CC_ID: {
                PlanoContaGerencial pc = auxBuildIndiceGerencial.getPlanoConta(token.getVar1());
                if (pc == null) {
                    TLogger.get(this.getClass()).debug("Indice invalido.");
                    throw new ExceptionInvalidData("01-02-00727 Plano Conta nao encontrado. Codigo: " + token.getVar1() + " Verifique a Linha: " + contLinha);
                }
                CentroCusto cc = auxBuildIndiceGerencial.getCentroCusto(token.getVar2(), params.getVariaveisCentroCusto());
                checkCentroCusto(cc, token, contLinha);
                return getSaldoContabilGerencial(pc, cc);
            }
            // Unlike the code and id forms, this branch skips checkCentroCusto. A null cost center
            // is passed through, and the balance is then taken over the whole account.
            case PLANO_CONTA_CC_VAR: {
                PlanoContaGerencial pc = auxBuildIndiceGerencial.getPlanoConta(token.getVar1());
                if (pc == null) {
                    TLogger.get(this.getClass()).debug("Indice invalido.");
                    throw new ExceptionInvalidData("01-02-00727 Plano Conta nao encontrado. Codigo: " + token.getVar1() + " Verifique a Linha: " + contLinha);
                }
                CentroCusto cc = auxBuildIndiceGerencial.getCentroCusto(token.getVar2(), params.getVariaveisCentroCusto());
                return getSaldoContabilGerencial(pc, cc);
            }
            case VALOR_INICIAL_CONTA_VALORES: {
                // Long.valueOf throws NumberFormatException when var1 is not numeric.
                ContaValores conta = auxBuildIndiceGerencial.getContaValores(Long.valueOf(token.getVar1()));
                return getSaldoContaValoresInicial(conta);
            }
            // The whole var1 text is passed on. getResultLinhaAcumulada parses the line number
            // from the part after its first underscore.
            case VALOR_LINHA_ACUMULADA: {
                return getResultLinhaAcumulada(token.getVar1());
            }
            case VARIAVEL: {
                return getResultVariavelAberta(token.getVar1());
            }
            case VALOR_FINAL_CONTA_VALORES: {
                ContaValores conta = auxBuildIndiceGerencial.getContaValores(Long.valueOf(token.getVar1()));
                return getSaldoContaValoresFinal(conta);
            }
        }
        return 0.0;
    }

    /**
     * Every caller in getFixedValue passes a non-null account. A null cc asks for the balance of
     * the account across all cost centers.
     */
    protected abstract Double getSaldoContabilGerencial(PlanoContaGerencial pc, CentroCusto cc);

    /**
     * Used by the cost-center code and id branches only. The message reports var2, the cost-center
     * reference that failed to resolve.
     */
    private void checkCentroCusto(CentroCusto cc, AuxBuildIndiceGerencial.TokenType token, int contLinha) throws ExceptionInvalidData {
        if (cc == null) {
            TLogger.get(this.getClass()).debug("Indice invalido.");
            throw new ExceptionInvalidData("01-02-00727 Centro Custo nao encontrado. Codigo: " + token.getVar2() + " Verifique a Linha: " + contLinha);
        }
    }

    /**
     * Queries the emission balance for the single day params.dataInicial and returns that record's
     * previous-balance value, which is used as the opening figure of the period.
     */
    private Double getSaldoContaValoresInicial(ContaValores conta) {
        ToolDate.previousDays(params.getDataInicial(), 1);
        SaldoContaValores saldoConta = serviceSaldoContaValores.findSaldoEmissao(
                params.getDataInicial(), params.getDataInicial(), conta);
        return saldoConta.getValorSaldoAnterior();
    }

    /**
     * Queries the emission balance for the single day params.dataFinal and returns its value as
     * the closing figure.
     */
    private Double getSaldoContaValoresFinal(ContaValores conta) {
        SaldoContaValores saldoConta = serviceSaldoContaValores.findSaldoEmissao(params.getDataFinal(), params.getDataFinal(), conta);
        return saldoConta.getValor();
    }

    /**
     * Scans the open variables in order, so the first entry whose name matches wins when names
     * repeat. An unknown name yields 0.0 rather than an error.
     */
    private Double getResultVariavelAberta(String chave) {
        for (IndiceGerencialParams.VarAberta var : params.getVariaveisAbertas()) {
            if (ToolMethods.isEquals(var.getVariavel(), chave)) {
                return var.getValor();
            }
        }
        return 0.0;
    }

    /**
     * With no previous result, every accumulated-line token is worth 0.0. A key ending in "_3"
     * parses to 3 and reads element 2 of the previous result's lines. If the key has no
     * underscore, indexOf returns -1, so the whole key is parsed. An index outside the previous
     * lines surfaces as the list's own exception, not as ExceptionInvalidData.
     */
    private Double getResultLinhaAcumulada(String chave) {
        if (params.getAnterior() == null) {
            return 0.0;
        }
        String linha = chave.substring(chave.indexOf("_") + 1);
        Integer index = Integer.valueOf(linha);
        IndiceGerencialCalculado.LinhaIndice ret = params.getAnterior().getLinhas().get(index - 1);
        return ret.getValor();
    }

    /**
     * Hook for subclasses. By default every token kind is accepted.
     */
    protected boolean canUse(AuxBuildIndiceGerencial.TokenType token) {
        return true;
    }

    /**
     * The number must lie in 1..size of ret's lines. With 5 lines, "2" reads element 1, while "0"
     * or "6" throws ExceptionInvalidData naming contLinha. Text that is not numeric throws
     * NumberFormatException from Integer.valueOf instead.
     */
    private Double getValorLinhaInternal(IndiceGerencialCalculado ret, int contLinha, AuxBuildIndiceGerencial.TokenType token) throws ExceptionInvalidData {
        Integer index = Integer.valueOf(token.getVar1());
        if (index <= 0 || index > ret.getLinhas().size()) {
            TLogger.get(this.getClass()).debug("Indice invalido.");
            throw new ExceptionInvalidData("01-02-00727 Indice invalido. Verifique a Linha: " + contLinha);
        }
        IndiceGerencialCalculado.LinhaIndice ind = ret.getLinhas().get(index - 1);
        return getValorLinha(ind);
    }

    /**
     * Lets subclasses decide which figure of an already computed line a line token yields.
     */
    protected abstract Double getValorLinha(IndiceGerencialCalculado.LinhaIndice ind);

}
