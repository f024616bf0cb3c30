/*
 * Builds the accounting entries for a settlement group whose items are settled by advance. The
 * public entry method reads the group's payment or receipt flag once. For each settled item it
 * then runs three steps in a fixed order: the title entry, the advance-account entry, and the
 * inherited further entries. All three append to the caller's shared list. The title entry and the
 * advance entry put their accounts on opposite sides (debit or credit), chosen by the same flag.
 * An entry is added only if its value is above zero and an account is set; a missing account
 * raises an error only when the matching validation item is enabled.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstHistoricoRecBaixaTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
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

@Component
public class CompLancBaixaTituloAntecipacao extends CompLancamentoBaseBaixaTitulo {

    /**
     * Hands every collaborator unchanged to the base class, which supplies helperLancamento and
     * the other inherited helpers used below.
     */
    public CompLancBaixaTituloAntecipacao(CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
                                          SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                          InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Metodo responsavel por gerar os lancamentos de quando o agrupamento e realizado por antecipacao
     *
     * @param vo:    Objeto Grupo de Baixa.
     * @param lote:  Lote contabil para setar no lancamento.
     */
    public void getLancamentosPorAntecipacao(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionBase {
        // Only a match with the payment value takes the first branch; any other flag value,
        // including one not recognised, is treated as a receipt.
        if (isEquals(
                vo.getGrupoDeBaixa().getPagRec(),
                EnumConstTipoTitulo.PAGAMENTO.getValue())
        ) {
            // Options are looked up again for each item, so items in one group may use different
            // configurations. The list order per item is title entry, then advance entry, then
            // further entries.
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                ContasBaixa contasBaixa = b.getContasBaixa();
                OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                getLancamentoTituloAntecipacao(b, lote, EnumConstTipoTitulo.PAGAMENTO, op, lancamentos);
                getLancamentoContaAntecipacao(b, contasBaixa, lote, EnumConstTipoTitulo.PAGAMENTO, lancamentos, op);
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
            }
        } else {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                ContasBaixa contasBaixa = b.getContasBaixa();
                OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                getLancamentoTituloAntecipacao(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                getLancamentoContaAntecipacao(b, contasBaixa, lote, EnumConstTipoTitulo.RECEBIMENTO, lancamentos, op);
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
            }
        }
    }

    /**
     * Metodo gera o lancamento na conta do item de baixa.
     *
     * @param lote:   Lote contabil para setar no lancamento.
     * @param pagRec: Indica se e um pagamento ou recebimento
     */
    public void getLancamentoContaAntecipacao(BaixaTitulo b, ContasBaixa contasBaixa, LoteContabil lote, EnumConstTipoTitulo pagRec, List<Lancamento> lancamentos, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidState {
        // The entry is created up front for the title's company and lot, but it reaches the list
        // only if the checks at the end pass.
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());

        PlanoConta pc;
        // The item's own advance account wins; only when the item or that account is missing does
        // the configured payment or receipt advance account apply.
        if ((contasBaixa != null) && (contasBaixa.getPlanoContaAntecipacao() != null)) {
            pc = contasBaixa.getPlanoContaAntecipacao();
        } else if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            pc = opcoesContabeisBaixaTitulos.getPlanoContaBaixaAntPag();
        } else {
            pc = opcoesContabeisBaixaTitulos.getPlanoContaBaixaAntRec();
        }

        // Payments credit the advance account and receipts debit it, the reverse of the sides used
        // in getLancamentoTituloAntecipacao.
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            lancamento.setPlanoContaCred(pc);
        } else {
            lancamento.setPlanoContaDeb(pc);
        }

        lancamento.setValor(getValorOperacao(b));
        lancamento.setHistorico("Valor baixado por antecipacao referente ao titulo nr " + b.getTitulo().getIdentificador() + ". " + getOrigemTitulo(b.getTitulo()));
        // A zero or negative value ends the method silently, with no entry and no error.
        if (lancamento.getValor() > 0) {
            // Only one side is ever set here, so this check in effect tests whether an account was
            // found in the step above.
            if ((lancamento.getPlanoContaCred() != null) || (lancamento.getPlanoContaDeb() != null)) {
                lancamentos.add(lancamento);
            } else {
                // With no account, an error with code 126 is thrown only if that validation item
                // is enabled; otherwise the entry is dropped without notice.
                if (getValidCheck().isCheckItem("V.ERP.0650.126", EnumValidacaoTipo.VALIDAR)) {
                    throw new ExceptionInvalidState("V.ERP.0650.126", new Object[]{b.getTitulo(), opcoesContabeisBaixaTitulos});
                }
            }
        }
    }

    /**
     * Metodo Lancamento oriundo de um titulo de antecipacao.
     *
     * @param lote:  Lote contabil para setar no lancamento.
     * @param pagRec: Indica se e um pagamento ou recebimento
     */
    public void getLancamentoTituloAntecipacao(BaixaTitulo b, LoteContabil lote, EnumConstTipoTitulo pagRec, OpcoesContabeisBaixaTitulos op, List<Lancamento> lancamentos) throws ExceptionInvalidState {
        // Builds the entry for the title's own account, with a history taken from configuration
        // when one exists.
        Lancamento l = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        // Payments debit the title's account and receipts credit it.
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            l.setPlanoContaDeb(b.getTitulo().getPlanoConta());
            // A null options object is accepted here, and the default normal history is built
            // instead of the configured standard one.
            if ((op == null) || (op.getHistDevValorBaixa() == null)) {
                l.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            } else {
                l.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
            }
        } else {
            l.setPlanoContaCred(b.getTitulo().getPlanoConta());
            if ((op == null) || (op.getHistCredValorBaixa() == null)) {
                l.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            } else {
                l.setHistorico(completarHistoricoPadrao(b, op.getHistCredValorBaixa()));
            }
        }
        // The net value is the settled amount minus the fine and interest embedded in the title,
        // e.g. 1000 − 20 − 30 = 950. If the embedded amounts reach the settled amount, the result
        // is ≤ 0 and no entry is made.
        l.setValor((b.getValor() - b.getTitulo().getValorMultaEmbutida()) - b.getTitulo().getValorJurosEmbutido());
        if (l.getValor() > 0) {
            if ((l.getPlanoContaCred() != null) || (l.getPlanoContaDeb() != null)) {
                lancamentos.add(l);
            } else {
                // Same rule as the advance entry, but with error code 125 and the possibly null
                // options as arguments.
                if (getValidCheck().isCheckItem("V.ERP.0650.125", EnumValidacaoTipo.VALIDAR)) {
                    throw new ExceptionInvalidState("V.ERP.0650.125", new Object[]{b.getTitulo(), op});
                }
            }
        }
    }

}
