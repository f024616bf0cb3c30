/*
 * Turns the payroll movements of one period opening into titles. It checks the three inputs, loads
 * the opening and its movements, and then handles each movement in turn. For each one it checks
 * that the net salary reconciles, picks the single matching financial parametrization, may look up
 * a destination portfolio, and hands all of this to CompGeracaoTitulos to build the title. Any
 * failed check throws ExceptionRuntimeBase with an error code, and because the stream is collected
 * in one pass, the caller gets either every title or none. Titles come back in the order the
 * movements were returned.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulosfolhapagamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cnab.pagamento.EnumConstCnabPagamento;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds only the collaborators passed to its constructor and keeps no per-call state, so a fresh
 * instance for each call, or a shared one, behaves the same.
 */
class AuxGeracaoTitulosFolhaPagamentoImpl {

    private final ServiceAberturaPeriodoImpl serviceAberturaPeriodoImpl;
    private final ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl;
    private final ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl;
    private final ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl;
    private final CompGeracaoTitulos compGeracaoTitulos;

    protected AuxGeracaoTitulosFolhaPagamentoImpl(
            ServiceAberturaPeriodoImpl serviceAberturaPeriodoImpl,
            ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl,
            ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl,
            ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl,
            CompGeracaoTitulos compGeracaoTitulos) {
        this.serviceAberturaPeriodoImpl = serviceAberturaPeriodoImpl;
        this.serviceMovimentoFolhaImpl = serviceMovimentoFolhaImpl;
        this.serviceParametrizacaoFinanceiraFolhaImpl = serviceParametrizacaoFinanceiraFolhaImpl;
        this.serviceCarteiraCobrancaImpl = serviceCarteiraCobrancaImpl;
        this.compGeracaoTitulos = compGeracaoTitulos;
    }

    /**
     * dtPagamento is taken as epoch milliseconds, and each movement gets its own new Date built
     * from it. An opening with no movements, as judged by BaseMethods.isWithData, fails with
     * E.ERP.1260.003 before any title is built.
     */
    List<Titulo> gerarTitulosFolha(Long idAbertura, Long dtPagamento, OpcoesFinanceiras opcoesFinanceiras, Empresa empresa) throws ExceptionObjNotFound {
        validGerarTitulosFolha(idAbertura, dtPagamento, opcoesFinanceiras);
        AberturaPeriodo aberturaPeriodo = serviceAberturaPeriodoImpl.getOrThrow(idAbertura);
        List<MovimentoFolha> itensFolha = serviceMovimentoFolhaImpl.findMovimentosByAberturaPeriodo(aberturaPeriodo.getIdentificador());
        if (!BaseMethods.isWithData(itensFolha)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.003"));
        }
        // Validation and the lookups run before title generation for each movement, so one bad
        // collaborator stops the whole batch.
        return itensFolha.stream().map(mov -> {
            validValoresGeracaoTituloColaborador(mov);
            ParametrizacaoFinanceiraFolha parametrizacao = findParametrizacaoFinanceiraFolha(mov);
            CarteiraCobranca cartCobrancaDestino = findCarteiraCobrancaDestino(mov, opcoesFinanceiras);
            return compGeracaoTitulos.gerarTitulosFolhaPagamento(
                    parametrizacao,
                    cartCobrancaDestino,
                    opcoesFinanceiras,
                    mov,
                    aberturaPeriodo,
                    empresa,
                    new Date(dtPagamento));
        }).collect(Collectors.toList());
    }

    /**
     * The checks run in a fixed order, so when several inputs are null the reported code is the
     * first one hit: E.ERP.1260.001 for the opening, then 002 for the date, then 009 for the
     * options.
     */
    private void validGerarTitulosFolha(Long idAbertura, Long dtPagamento, OpcoesFinanceiras opcoesFinanceiras) {
        if (ToolMethods.isNull(idAbertura)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.001"));
        }
        if (ToolMethods.isNull(dtPagamento)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.002"));
        }
        if (ToolMethods.isNull(opcoesFinanceiras)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.009"));
        }
    }

    // The net salary must equal earnings minus deductions, IRRF and INSS.
    private void validValoresGeracaoTituloColaborador(MovimentoFolha mov) {
        Double vrLiquido = 0.0D;
        Double totalProventos = 0.0D;
        Double totalDescontos = 0.0D;
        Double vrIrrf = 0.0D;
        Double vrInss = 0.0D;
        Double totalCalculo = 0.0D;

        vrLiquido = mov.getVrSalarioLiquido();
        // IRRF and INSS are each the sum of their 13th-salary, vacation and salary parts, and all
        // six getters must return non-null values or unboxing fails.
        vrIrrf = mov.getVrIrrf13Sal() + mov.getVrIrrfFerias() + mov.getVrIrrfSalario();
        vrInss = mov.getVrInss13Sal() + mov.getVrInssFerias() + mov.getVrInssSalario();
        // An item counts as an earning when its eSocial rubric type code is "1" and as a deduction
        // when it is "2"; items with any other code add to neither total.
        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            if (ToolMethods.isEquals(item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "1")) {
                totalProventos = totalProventos + item.getValor();
            } else if (ToolMethods.isEquals(item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "2")) {
                totalDescontos = totalDescontos + item.getValor();
            }
        }
        // Example: earnings 3000.00, deductions 200.00, IRRF 150.00 and INSS 330.00 give 3000 -
        // (200 + 150 + 330) = 2320.00 after rounding to two decimals.
        totalCalculo = ToolNumber.arredondarNumero(totalProventos - (totalDescontos + vrIrrf + vrInss), 2, 0);

        // The stored net value is compared as it is, without rounding, to the rounded total; on a
        // mismatch E.ERP.1260.004 reports the collaborator and the movement identifier.
        if (!ToolMethods.isEquals(vrLiquido, totalCalculo)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.004", new String[]{mov.getColaborador().toString(), mov.getIdentificador().toString()}));
        }
    }

    /**
     * Exactly one parametrization must match the collaborator type, cost center and calculation
     * type. None gives E.ERP.1260.005 and more than one gives E.ERP.1260.006; the single match
     * must then have both an accounting account (else 007) and a managerial account (else 008).
     */
    private ParametrizacaoFinanceiraFolha findParametrizacaoFinanceiraFolha(MovimentoFolha mov) {
        List<ParametrizacaoFinanceiraFolha> paramFin = serviceParametrizacaoFinanceiraFolhaImpl.getParamPorTipoColaboradorCentroCustoTipoFolha(
                mov.getColaborador().getTipoColaborador().getIdentificador(),
                mov.getColaborador().getCentroCusto().getIdentificador(),
                mov.getAberturaPeriodo().getTipoCalculo().getIdentificador());
        if (ToolMethods.isNull(paramFin) || ToolMethods.isEquals(paramFin.size(), 0)){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.005",
                    new String[]{mov.getColaborador().getCentroCusto().getCodigo(), mov.getColaborador().getTipoColaborador().getDescricao(), mov.getAberturaPeriodo().getTipoCalculo().getDescricao()}));
        } else if (paramFin.size() > 1){
            // Lists every conflicting identifier in the message, for example matches 4 and 7 give
            // "4,7".
            String idParam = paramFin.stream().map(i -> (i.getIdentificador().toString())).collect(Collectors.joining(","));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.006",
                    new String[]{
                            mov.getColaborador().getCentroCusto().getNome(),
                            mov.getColaborador().getTipoColaborador().getDescricao(),
                            mov.getAberturaPeriodo().getTipoCalculo().getDescricao(),
                            idParam}));
        }
        if (ToolMethods.isNull(paramFin.getFirst().getPlanoContaContabil())){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.007", new Object[]{paramFin.getFirst().getIdentificador()}));
        }
        if (ToolMethods.isNull(paramFin.getFirst().getPlanoContaGerencial())){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1260.008", new Object[]{paramFin.getFirst().getIdentificador()}));
        }
        return paramFin.getFirst();
    }

    /**
     * Takes the first of the person's bank accounts that is flagged both active and preferred, so
     * when several qualify the order of the list decides.
     */
    private CarteiraCobranca findCarteiraCobrancaDestino(MovimentoFolha mov, OpcoesFinanceiras opcoesFinanceiras) {
        ContaBancariaPessoa contaColaborador = mov.getColaborador().getPessoa().getContasBancarias().stream()
                .filter(i -> ToolMethods.isEquals(i.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue()) &&
                        ToolMethods.isEquals(i.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue())
                )
                .findFirst().orElse(null);
        // A portfolio is looked up only when such an account exists and the payment type is
        // PAGAMENTO_VIA_BANCO; otherwise null is passed on to title generation.
        if (!ToolMethods.isNull(contaColaborador) &&
                !ToolMethods.isNull(contaColaborador.getAtivo()) &&
                ToolMethods.isEquals(contaColaborador.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue()) &&
                ToolMethods.isEquals(mov.getColaborador().getTipoPagamento(), EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId())) {
            // The portfolio is chosen from the account's institution value, the collaborator's
            // company and the caller's financial options.
            return serviceCarteiraCobrancaImpl.findCarteiraCobrancaByColaborador(
                    contaColaborador.getInstituicaoValor(), mov.getColaborador().getEmpresa(), opcoesFinanceiras);
        }
        return null;
    }
}
