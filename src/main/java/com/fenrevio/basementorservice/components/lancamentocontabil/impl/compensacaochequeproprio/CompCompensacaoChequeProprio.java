/*
 * Creates accounting lotes for the cheque compensations in a GrupoCompensacao, one lote per
 * compensation, and stores each lote back on its CompensacaoCheque. criaLoteContabil dispatches on
 * the compensation type. Prescribed cheques get a fresh lote and an entry against the plano
 * supplied by the caller. Normal ones pass their current lote to the helper and get an entry
 * between the conta's transit plano (or its own plano) and its plano.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.compensacaochequeproprio;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.tipocompesacaocheque.EnumConstTipoCompesacaoCheque;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CompensacaoCheque;
import com.fenrevio.basementor.model.vo.GrupoCompensacao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

import org.springframework.stereotype.Component;

@Component
public class CompCompensacaoChequeProprio extends CompLancamentoBase {

    public CompCompensacaoChequeProprio(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Compensations whose type is neither PRESCRITO nor NORMAL are skipped and keep whatever lote
     * they already had.
     */
    public void criaLoteContabil(GrupoCompensacao c, PlanoConta pc) throws ExceptionInvalidData {
        for (CompensacaoCheque compensacaoCheque : c.getCompensacaoCheques()) {
            if (isEquals(compensacaoCheque.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.PRESCRITO.getValue())) {
                criaLoteContabilPrescrito(compensacaoCheque, pc);
            } else if (isEquals(compensacaoCheque.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.NORMAL.getValue())) {
                criaLoteContabilNormal(compensacaoCheque);
            }
        }
    }

    private void criaLoteContabilPrescrito(CompensacaoCheque c, PlanoConta pc) throws ExceptionInvalidData {
        // The helper is called without the compensation's current lote, with origin
        // MOVIMENTO_BANCARIO and the group's empresa; the normal path instead takes the empresa
        // from the cheque.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(c.getDataCompensacao(), c.getGrupoCompensacao().getEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        criaLancamentoPrescrito(c, pc, lote);
        c.setLoteContabil(lote);
    }

    private void criaLoteContabilNormal(CompensacaoCheque c) throws ExceptionInvalidData {
        // Passes the compensation's existing lote, which may be null, to the helper together with
        // the compensation date, the cheque's empresa and origin COMPENSACAO_CHEQUES.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(c.getLoteContabil(), c.getDataCompensacao(), c.getCheque().getEmpresa(), ConstEnumOrigemLoteContabil.COMPENSACAO_CHEQUES);
        criaLancamentoNormal(c, lote);
        c.setLoteContabil(lote);
    }

    private void criaLancamentoPrescrito(CompensacaoCheque c, PlanoConta pc, LoteContabil lote) throws ExceptionInvalidData {
        // Pairs the conta's cheque-in-transit plano with the caller's plano for the cheque's full
        // value, dated with the lote date and using the group's history description and historico.
        Lancamento lanc = newLancamento(c.getCheque().getConta().getPcChequeTransito(), pc, c.getCheque().getValor(),
            lote.getDataLote(), c.getGrupoCompensacao().getDescricaoHistorico(), c.getGrupoCompensacao().getHistorico(), c.getGrupoCompensacao().getEmpresa());
        addLancamentoLote(lote, lanc, c.getGrupoCompensacao().getEmpresa());
    }

    private void criaLancamentoNormal(CompensacaoCheque c, LoteContabil lote) throws ExceptionInvalidData {
        // Falls back to the conta's own plano when no transit plano is set; in that case both
        // accounts of the entry are the same plano.
        PlanoConta pc = c.getCheque().getConta().getPcChequeTransito() != null ? c.getCheque().getConta().getPcChequeTransito() : c.getCheque().getConta().getPlanoConta();
        // The history text is the message looked up for key M.ERP.0326.001 with the cheque number
        // appended directly after it, with no separator added.
        String historico = MessagesBaseMentor.getMsg("M.ERP.0326.001") + c.getCheque().getNumero();
        addLancamentoLote(lote, helperLancamento.newLancamento(pc, c.getCheque().getConta().getPlanoConta(), c.getCheque().getValor(),
            historico, null, c.getGrupoCompensacao().getEmpresa()), c.getGrupoCompensacao().getEmpresa());
    }

}
