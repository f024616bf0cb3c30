/*
 * Builds the entries for shortfall settlements (falta de pagamento) and acts only on receipt
 * groups. For each baixa it emits the title entries and the other entries through inherited
 * helpers. It then adds one totalizer entry, whose account comes from the conta valor or, when the
 * form of payment is 3, from the options' shortfall account. Every entry is appended to the
 * caller's list.
 */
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

@Component
public class CompLancBaixaTituloFaltaPag extends CompLancamentoBaseBaixaTitulo {

    public CompLancBaixaTituloFaltaPag(CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }


    /**
     * Lançamentos de falta de pagamento, gerados apenas para recebimentos.
     */
    public void getLancamentosPorFaltaPagamento(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionBase {
        // Payment groups produce nothing. Unlike the conta valor path, no contabilizar flag is
        // checked here, so every baixa in the group is processed.
        if (isEquals(vo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                ContasBaixa contasBaixa = b.getContasBaixa();
                getLancamentoTitulo(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
                // Emits one totalizer per baixa, using that baixa's value and that baixa's
                // options.
                getLancamentoTotalizadorFaltaPagamento(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, getValorOperacao(b), lancamentos, op);
            }
        }
    }

    public void getLancamentoTotalizadorFaltaPagamento(LoteContabil lote, GrupoDeBaixaFormas vo, EnumConstTipoTitulo pagRec, Double vrTotal, List<Lancamento> lancamentos, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) throws ExceptionInvalidState {
        // A zero or negative value skips the entry; a null value fails when this comparison
        // unboxes it.
        if (vrTotal > 0) {
            // Takes the group's empresa even though a specific baixa's options were passed in.
            Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getGrupoDeBaixa().getEmpresa());
            //forma de pagamento 3: usa a conta de falta de pagamento das opções contábeis
            if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
                // A payment credits the chosen account; getLancamentosPorFaltaPagamento only
                // passes RECEBIMENTO, so its calls reach the debit branch below.
                if (vo.getFormaPagamento().shortValue() != 3) {
                    lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
                } else if (vo.getFormaPagamento().shortValue() == 3) {
                    lancamento.setPlanoContaCred(opcoesContabeisBaixaTitulos.getPlanoContaFaltaPagamento());
                }
            } else {
                // Form 3 debits getPlanoContaFaltaPagamento from the baixa's options, and any
                // other form debits the conta valor's account.
                if (vo.getFormaPagamento().shortValue() != 3) {
                    lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
                } else if (vo.getFormaPagamento().shortValue() == 3) {
                    lancamento.setPlanoContaDeb(opcoesContabeisBaixaTitulos.getPlanoContaFaltaPagamento());
                }
            }
            lancamento.setValor(vrTotal);
            // The historic is always this fixed text with the group identifier; the options are
            // not consulted for it.
            lancamento.setHistorico("Vr referente a falta de pagamento nr " + vo.getGrupoDeBaixa().getIdentificador().toString());
            // A null chosen account leaves both sides empty; the entry is then dropped, and when
            // V.ERP.0650.124 is enabled an exception carrying the options is raised.
            if ((lancamento.getPlanoContaCred() == null) && (lancamento.getPlanoContaDeb() == null)) {
                if (getValidCheck().isCheckItem("V.ERP.0650.124", EnumValidacaoTipo.VALIDAR)) {
                    throw new ExceptionInvalidState("V.ERP.0650.124", new Object[]{opcoesContabeisBaixaTitulos});
                }
            } else {
                lancamentos.add(lancamento);
            }
        }
    }
}
