/*
 * Builds the accounting entries for a settlement group paid or received with third-party cheques,
 * appending them to a caller-supplied list. getLancamentosPorChequeTerceiros drives the flow: it
 * adds one cheque-account entry per cheque through getLancamentoTotalizadorChequeTerceiros, then
 * the title and other entries for each eligible settlement, and finally a change (troco) entry
 * through getLancamentoTrocoCheque when the cheques exceed the settled total. The direction, debit
 * or credit, is chosen from the group's payment/receipt flag.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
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

/*
 * Totalizadores por Cheques de Terceiros
 */
@Component
public class CompLancBaixaTituloChequeTerc extends CompLancamentoBaseBaixaTitulo {

    /**
     * All seven collaborators go straight to the base class; this class declares no fields of its
     * own, so the single Spring bean holds no per-call state.
     */
    public CompLancBaixaTituloChequeTerc(
            CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento
    ) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Appends to lancamentos in a fixed order: cheque entries first, then title entries, then the
     * troco entry. The method returns nothing, so callers read the result from the list they
     * passed in.
     */
    public void getLancamentosPorChequeTerceiros(
            GrupoDeBaixaFormas vo,
            LoteContabil lote,
            List<Lancamento> lancamentos,
            Empresa empresa) throws ExceptionBase {
        Double valorBaixas = 0.0;
        Double valorCheques = 0.0;

        // The group stores the raw code, so it is compared with the enum's value rather than with
        // the enum itself; any other code, null included, takes the receipt branch.
        if (isEquals(vo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {

            // One entry per cheque is created here whether or not the payment account allows
            // accounting entries; only the title entries below check that flag.
            for (ChequeTerceiros c : vo.getChequeTerceirosPag()) {
                valorCheques += c.getValor();
                getLancamentoTotalizadorChequeTerceiros(vo, lote, EnumConstTipoTitulo.PAGAMENTO, c, lancamentos);
            }

            // valorBaixas is summed before the filter, so it always reflects the full settled
            // amount used for the troco.
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                valorBaixas += b.getTotalOperacao();
                // Title entries need both the title marked for accounting and the group's payment
                // account allowing entries; otherwise the settlement adds only to the total.
                if (isAffimative(b.getTitulo().getContabilizar()) && isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
                    /*======= DADOS IMPORTANTES PARA CONTABILIZAÇÃO =======*/
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.PAGAMENTO, op, lancamentos);
                    /*======= OUTROS LANÇAMENTOS ========*/
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
                }
            }
            valorBaixas = arrredondarNumero(valorBaixas, 2);
            valorCheques = arrredondarNumero(valorCheques, 2);
            // Both totals are rounded to 2 places first, so floating-point drift cannot leave a
            // tiny positive troco. Example: cheques 150.00, baixas 120.50, troco 29.50. Every
            // baixa the cheques paid counts, also one skipped by the filter above.
            Double valorTroco = valorCheques - valorBaixas;

            // No entry when cheques equal or fall short of the settled total, e.g. cheques 100.00
            // and baixas 120.00 give -20.00, which is skipped.
            if (valorTroco > 0 && isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
                getLancamentoTrocoCheque(lote, EnumConstTipoTitulo.PAGAMENTO, lancamentos, valorTroco, vo);
            }
        } else {

            // Receipt mirrors the payment branch but reads the received-cheque list and passes
            // RECEBIMENTO, so every account side below is inverted.
            for (ChequeTerceiros c : vo.getChequeTerceirosRec()) {
                valorCheques += c.getValor();
                getLancamentoTotalizadorChequeTerceiros(vo, lote, EnumConstTipoTitulo.RECEBIMENTO, c, lancamentos);
            }

            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                valorBaixas += b.getTotalOperacao();
                if (isAffimative(b.getTitulo().getContabilizar()) && isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
                    /*======= DADOS IMPORTANTES PARA CONTABILIZAÇÃO =======*/
                    ContasBaixa contasBaixa = b.getContasBaixa();
                    OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                    getLancamentoTitulo(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                    /*======= OUTROS LANÇAMENTOS ========*/
                    getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
                }
            }

            valorBaixas = arrredondarNumero(valorBaixas, 2);
            valorCheques = arrredondarNumero(valorCheques, 2);
            Double valorTroco = valorCheques - valorBaixas;
            if (valorTroco > 0 && isAffimative(vo.getContaValor().getGerarLancamentoContabil())) {
                getLancamentoTrocoCheque(lote, EnumConstTipoTitulo.RECEBIMENTO, lancamentos, valorTroco, vo);
            }
        }

    }


    /**
     * Only one side is filled: a payment credits the payment account (the cheques leave), a
     * receipt debits it (they come in).
     */
    public void getLancamentoTotalizadorChequeTerceiros(
            GrupoDeBaixaFormas vo,
            LoteContabil lote,
            EnumConstTipoTitulo pagRec,
            ChequeTerceiros c,
            List<Lancamento> lancamentos) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getGrupoDeBaixa().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
        } else {
            lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
        }
        lancamento.setValor(c.getValor());
        lancamento.setHistorico("Cheques de Terceiros referentes a baixa " + vo.getGrupoDeBaixa().getIdentificador().toString());

        // Since only one side was set, this fails only when the payment account has no chart
        // account. The entry is then dropped, or an ExceptionInvalidState carrying the cheque is
        // thrown if that validation code is enabled for VALIDAR.
        if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null) {
            lancamentos.add(lancamento);
        } else if (getValidCheck().isCheckItem("V.ERP.0650.131", EnumValidacaoTipo.VALIDAR)) {
            throw new ExceptionInvalidState("V.ERP.0650.131", new Object[]{c});
        }
    }

    /**
     * Payment debits the change account and receipt credits it, the opposite sides from the cheque
     * entry. A missing change account silently drops the entry, with no validation check.
     */
    public void getLancamentoTrocoCheque(
            LoteContabil lote,
            EnumConstTipoTitulo pagRec,
            List<Lancamento> lancamentos,
            Double valorTroco,
            GrupoDeBaixaFormas vo) {
        Lancamento l = helperLancamento.newLancamento(lote, vo.getGrupoDeBaixa().getEmpresa());
        l.setValor(valorTroco);
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            l.setPlanoContaDeb(vo.getContaValorTroco().getPlanoConta());
        } else {
            l.setPlanoContaCred(vo.getContaValorTroco().getPlanoConta());
        }
        if (l.getPlanoContaCred() != null || l.getPlanoContaDeb() != null) {
            lancamentos.add(l);
        }
        // The history is set after the add, yet it still appears in the list, because the list
        // holds the same object reference.
        l.setHistorico("Troco referentes a baixa " + vo.getGrupoDeBaixa().getIdentificador().toString());
    }
}
