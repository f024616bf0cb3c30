/*
 * Builds the accounting entries for a settlement group that was paid or received through a value
 * account (conta valor), and appends them to the caller's list. The public entry point first
 * checks that the group has this account and that the account is flagged to generate entries. It
 * then takes either a grouped path or a per-title path. Both paths walk the group's baixas, emit
 * each title's entries through inherited helpers, and end with totalizer entries built by
 * getLancamentoTotalizadorContaValor. Payments credit the value account and receipts debit it,
 * except receipts under discounted collection, which use the carteira's account instead.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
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
import com.fenrevio.basementorexceptions.exceptions.impl.opcoes.ExceptionOpBaixaTitulosNaoDefinidas;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.CompLancamentoBaseBaixaTitulo;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.historico.CompHistoricoLancBaixaTitulos;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancBaixaTituloContaValor extends CompLancamentoBaseBaixaTitulo {

    /**
     * Passes every collaborator to the base class; helperLancamento and getValidCheck, used below,
     * come from there.
     */
    public CompLancBaixaTituloContaValor(CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }


    /**
     * Gera os lançamentos contábeis da baixa pela conta valor, agrupados ou não conforme as opções contábeis.
     */
    public void getLancamentosPorContaValor(
            GrupoDeBaixaFormas vo,
            LoteContabil lote, List<Lancamento> lancamentos, OpcoesContabeis op, Empresa empresa) throws ExceptionBase {
        // Nothing is generated when the group has no conta valor or when its generate flag is null
        // or not affirmative; in that case the list is left untouched.
        if (vo.getContaValor() != null) {//Se a conta não tiver, sai fora!
            if (vo.getContaValor().getGerarLancamentoContabil() != null) {
                if (isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
                    // Grouping needs both the group's own agrupamento flag and options that do not
                    // forbid it; for example, agrupamento affirmative with
                    // NaoAgruparLancamentoBaixaTitulo also affirmative falls to the per-title
                    // path.
                    if (isAffimative(vo.getAgrupamento()) && (!isAffimative(op.getNaoAgruparLancamentoBaixaTitulo()))) {
                        getLancamentosPorContaValorAgrupados(vo, lote, lancamentos, empresa);
                    } else {
                        getLancamentosPorContaValorNaoAgrupados(vo, lote, lancamentos, empresa);
                    }
                }
            }
        }
    }

    private void getLancamentosPorContaValorAgrupados(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionBase {
        // Sums getValorOperacao of each accounted baixa so that one totalizer follows all the
        // title entries; with baixas of 100.0 and 50.0 the totalizer carries 150.0. Baixas whose
        // title is not flagged for contabilizar add nothing.
        Double valorTotal = 0.0;    //Preciso que row a row gere os lançamentos e no final tenha o lançamento totalizador!
        if (isEquals(vo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                if (isAffimative(b.getTitulo().getContabilizar())) {
                    valorTotal += getValorOperacao(b);
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.PAGAMENTO, op, lancamentos);
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
                }
            }
            // A null options object and a null baixa make the totalizer use the group's empresa
            // and the fixed payment text.
            getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.PAGAMENTO, valorTotal, lancamentos, vo.getContaValor().getPlanoConta(), null, null);
        } else {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                if (isAffimative(b.getTitulo().getContabilizar())) {
                    valorTotal += getValorOperacao(b);
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
                }
            }
            // The first baixa's collection situation decides the account for the whole group, so
            // the list must hold at least one baixa even when none of them is accounted.
            BaixaTitulo baixa = vo.getBaixaTitulo().get(0);
            // Under discounted collection the totalizer debits the carteira's account instead of
            // the conta valor's account.
            if (isEquals(baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(), EnumConstSituacaoCobranca.DESCONTADA.getCodigo())) {
                getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, valorTotal, lancamentos, baixa.getTitulo().getCarteiraCobranca().getPlanoConta(), null, null);
            } else {
                getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, valorTotal, lancamentos, vo.getContaValor().getPlanoConta(), null, null);
            }
        }
    }

    private void getLancamentosPorContaValorNaoAgrupados(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionOpBaixaTitulosNaoDefinidas, ExceptionInvalidState {
        if (isEquals(vo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                if (isAffimative(b.getTitulo().getContabilizar())) {
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.PAGAMENTO, op, lancamentos);
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
                    // Emits one totalizer per title with that title's value, options and baixa, so
                    // the entry can use the title's empresa and its configured historic.
                    getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.PAGAMENTO, getValorOperacao(b), lancamentos, vo.getContaValor().getPlanoConta(), op, b);
                }
            }
        } else {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                if (isAffimative(b.getTitulo().getContabilizar())) {
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
                    // Makes the same discounted-collection choice as the grouped path, but decides
                    // it separately for each title.
                    if (isEquals(b.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(), EnumConstSituacaoCobranca.DESCONTADA.getCodigo())) {
                        getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, getValorOperacao(b), lancamentos, b.getTitulo().getCarteiraCobranca().getPlanoConta(), op, b);
                    } else {
                        getLancamentoTotalizadorContaValor(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, getValorOperacao(b), lancamentos, vo.getContaValor().getPlanoConta(), op, b);
                    }
                }
            }
        }
    }

    //Usa a empresa do título quando houver item, senão a do grupo de baixa
    public Lancamento getLancamento(LoteContabil lote, BaixaTitulo b, GrupoDeBaixaFormas vo) {
        // Grouped totalizers always pass a null baixa, so their entries take the group's empresa.
        if (b != null) {
            return helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        } else {
            return helperLancamento.newLancamento(lote, vo.getGrupoDeBaixa().getEmpresa());
        }
    }

    public void setHistoricoPagamento(Lancamento lancamento, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, GrupoDeBaixaFormas vo) {
        // The configured historic is used only when the options, their historic and a baixa are
        // all present; grouped totalizers lack the last two, so they always get the fixed text
        // naming the conta valor and the group identifier.
        if ((op != null) && (op.getHistFormaPagamento() != null) && (b != null)) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistFormaPagamento()));
        } else {
            lancamento.setHistorico("Vr pago pela Conta " + vo.getContaValor().toString() + " referente a baixa nr " + vo.getGrupoDeBaixa().getIdentificador().toString() + ". ");
        }
    }

    public void setHistoricoRecebimento(Lancamento lancamento, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, GrupoDeBaixaFormas vo) {
        // Mirrors setHistoricoPagamento with received wording; both read getHistFormaPagamento
        // from the options.
        if ((op != null) && (op.getHistFormaPagamento() != null) && (b != null)) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistFormaPagamento()));
        } else {
            lancamento.setHistorico("Vr recebido pela Conta " + vo.getContaValor().toString() + " referente a baixa nr " + vo.getGrupoDeBaixa().getIdentificador().toString() + ". ");
        }
    }

    public void getLancamentoTotalizadorContaValor(LoteContabil lote, GrupoDeBaixaFormas vo, EnumConstTipoTitulo pagRec, Double vrTotal, List<Lancamento> lancamentos, PlanoConta planoConta, OpcoesContabeisBaixaTitulos op, BaixaTitulo b) throws ExceptionInvalidState {
        // vrTotal must be non-null because this comparison unboxes it; a zero or negative total
        // adds no entry, as in a grouped call where no title was accounted.
        if (vrTotal > 0) {
            Lancamento lancamento = getLancamento(lote, b, vo);
            // Only one side is set here: a payment fills the credit account and a receipt fills
            // the debit account.
            if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
                lancamento.setPlanoContaCred(planoConta);
                setHistoricoPagamento(lancamento, b, op, vo);
            } else {
                lancamento.setPlanoContaDeb(planoConta);
                setHistoricoRecebimento(lancamento, b, op, vo);
            }
            lancamento.setValor(vrTotal);
            // Both sides are null only when planoConta was null; the entry is then dropped, and an
            // exception carrying the title (if any) and the options is raised only when validation
            // V.ERP.0650.128 is enabled.
            if ((lancamento.getPlanoContaCred() == null) && (lancamento.getPlanoContaDeb() == null)) {
                if (getValidCheck().isCheckItem("V.ERP.0650.128", EnumValidacaoTipo.VALIDAR)) {
                    throw new ExceptionInvalidState("V.ERP.0650.128", new Object[]{b != null ? b.getTitulo() : null, op});
                }
            } else {
                lancamentos.add(lancamento);
            }
        }
    }

}
