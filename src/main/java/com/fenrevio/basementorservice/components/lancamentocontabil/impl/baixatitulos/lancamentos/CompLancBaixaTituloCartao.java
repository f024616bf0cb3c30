package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.CompLancamentoBaseBaixaTitulo;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.historico.CompHistoricoLancBaixaTitulos;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Accounting entries of baixas settled by credit or debit card; the group's conta valor is the
 * card's account.
 */
@Component
public class CompLancBaixaTituloCartao extends CompLancamentoBaseBaixaTitulo {

    public CompLancBaixaTituloCartao(CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Builds the entries of a baixa settled by credit or debit card: each title with its entries (the
     * card fee included) and the net counterpart on the card's conta valor, grouped or not as the
     * accounting options say.
     */
    public void getLancamentoPorCartao(
            GrupoDeBaixaFormas vo,
            LoteContabil lote, List<Lancamento> lancamentos, OpcoesContabeis op, Empresa empresa) throws ExceptionBase {
        // Nothing is produced without an account, or when the account does not generate entries.
        if (vo.getContaValor() == null || !isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
            return;
        }
        EnumConstTipoTitulo pagRec = isEquals(vo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())
                ? EnumConstTipoTitulo.PAGAMENTO : EnumConstTipoTitulo.RECEBIMENTO;
        // One totalizer for the whole group when the group asks for grouping and the accounting
        // options allow it; otherwise one totalizer per title.
        boolean agrupar = isAffimative(vo.getAgrupamento()) && !isAffimative(op.getNaoAgruparLancamentoBaixaTitulo());
        Double valorTotal = 0.0;
        for (BaixaTitulo b : vo.getBaixaTitulo()) {
            if (isAffimative(b.getTitulo().getContabilizar())) {
                ContasBaixa contasBaixa = b.getContasBaixa();
                OpcoesContabeisBaixaTitulos opBaixa = getOpcoesContabeisBaixaTitulos(b, empresa);
                getLancamentoTitulo(b, lote, pagRec, opBaixa, lancamentos);
                getOutrosLancamentos(b, lote, contasBaixa, opBaixa, pagRec, lancamentos);
                if (agrupar) {
                    valorTotal += getValorOperacao(b);
                } else {
                    getLancamentoTotalizador(lote, vo, pagRec, getValorOperacao(b), lancamentos, opBaixa, b);
                }
            }
        }
        if (agrupar) {
            getLancamentoTotalizador(lote, vo, pagRec, valorTotal, lancamentos, null, null);
        }
    }

    /**
     * The counterpart of the titles on the account's plano conta: credit on payments, debit on
     * receipts. Totals of zero or below produce no entry. An account without plano conta raises
     * V.ERP.0650.128 when that validation is on; otherwise the entry is dropped.
     */
    private void getLancamentoTotalizador(LoteContabil lote, GrupoDeBaixaFormas vo, EnumConstTipoTitulo pagRec, Double vrTotal, List<Lancamento> lancamentos, OpcoesContabeisBaixaTitulos op, BaixaTitulo b) throws ExceptionInvalidState {
        if (!(arrredondarNumero(vrTotal, 2) > 0)) {
            return;
        }
        // A per-title totalizer belongs to the title's company, the grouped one to the group's.
        Lancamento lancamento = helperLancamento.newLancamento(lote, b != null ? b.getTitulo().getEmpresa() : vo.getGrupoDeBaixa().getEmpresa());
        PlanoConta planoConta = vo.getContaValor().getPlanoConta();
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            lancamento.setPlanoContaCred(planoConta);
        } else {
            lancamento.setPlanoContaDeb(planoConta);
        }
        // The history template of the options wins when there is a title to fill it from.
        if (op != null && op.getHistFormaPagamento() != null && b != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistFormaPagamento()));
        } else if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            lancamento.setHistorico("Vr pago com cartao pela Conta " + vo.getContaValor().toString() + " referente a baixa nr " + vo.getGrupoDeBaixa().getIdentificador().toString() + ". ");
        } else {
            lancamento.setHistorico("Vr recebido em cartao pela Conta " + vo.getContaValor().toString() + " referente a baixa nr " + vo.getGrupoDeBaixa().getIdentificador().toString() + ". ");
        }
        lancamento.setValor(vrTotal);
        if (planoConta == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.128", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.128", new Object[]{b != null ? b.getTitulo() : null, op});
            }
        } else {
            lancamentos.add(lancamento);
        }
    }
}
