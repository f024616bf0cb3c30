/*
 * Turns a cooperative-member value assessment into an accounting batch by pairing payable balances
 * against receivable balances, account by account, within each assessed item. contabilizar checks
 * the options, reuses or creates the batch, and collects entries through two phases that share
 * ResumoConta objects. getRes sums title balances per account and pay/receive flag. The matching
 * loop then drains those sums until one side is exhausted, emitting one entry per pair whose
 * accounts differ. The entries are optionally aggregated, filtered, and then attached to the
 * batch.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.apuracaocooperados;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContabeisTipoCont;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.ItemTituloApuracCooperado;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoApuracaoCoop extends CompLancamentoBase {

    public CompLancamentoApuracaoCoop(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Returns null, with no side effects, when the options are missing or say not to post.
     * Otherwise it returns the assessment's batch, whose entry list is rebuilt from scratch.
     */
    public LoteContabil contabilizar(ApuracaoValoresCooperados vo, OpcoesContabeis opContabeis, boolean forcarIndConfOpcoes) throws ExceptionInvalidData {
        if (isValidParamsByContabilizacao(vo, opContabeis, forcarIndConfOpcoes)) {
            LoteContabil lote = vo.getLoteContabil();
            // An existing batch on the assessment is reused, so posting again overwrites it rather
            // than creating a second batch. A new one is dated with the settlement date and tagged
            // with the cooperative-assessment origin.
            if (lote == null) {
                lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataBaixa(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.APURACAO_VALORES_COOPERADOS);
            }

            List<Lancamento> lancs = new LinkedList<>();
            contabilizarLancamentos(vo, opContabeis, lancs);

            // In synthetic mode the per-pair entries are merged by getLancamentosAglutinados
            // before filtering. Any other mode keeps one entry per matched pair.
            if (ToolMethods.isEquals(opContabeis.getTipoContabilizacaoApCooperados(), Short.valueOf(EnumConstOpContabeisTipoCont.CONTABILIZAR_SINTETICO.getValue()))) {
                lancs = getLancamentosAglutinados(lancs);
            }

            // Clearing must happen before the loop below, or entries from an earlier run of the
            // same assessment would remain alongside the new ones.
            lote.getLancamentos().clear();
            lancs = removerLancContasIguais(lancs);

            for (Lancamento lanc : lancs) {
                addLancamentoLote(lote, lanc, vo.getEmpresa());
            }

            return lote;
        }
        return null;
    }

    /**
     * The forcarIndConfOpcoes flag overrides only the "do not post" setting. A null options object
     * is rejected even when forced.
     */
    private boolean isValidParamsByContabilizacao(ApuracaoValoresCooperados vo, OpcoesContabeis opContabeis, boolean forcarIndConfOpcoes) {
        if (ToolMethods.isEquals(opContabeis, null)) {
            return false;
        } else if (!forcarIndConfOpcoes && ToolMethods.isEquals(opContabeis.getTipoContabilizacaoApCooperados(), Short.valueOf(EnumConstOpContabeisTipoCont.NAO_CONTABILIZAR.getValue()))) {
            return false;
        }
        return true;
    }

    private void contabilizarLancamentos(ApuracaoValoresCooperados vo, OpcoesContabeis opContabeis, List<Lancamento> lancs) throws ExceptionInvalidData {
        // Each item is matched independently, so a payable in one item never offsets a receivable
        // in another. An item is skipped unless ToolMethods.isWithData accepts both its payable
        // total and its receivable total.
        for (ItemApuracaoValoresCooperados v : vo.getValoresCooperados()) {
            List<ResumoConta> res = getRes(v);
            double totPagarD = res.stream().mapToDouble(i -> isEquals(i.pagRec, Short.valueOf("0")) ? i.valor : 0.0).sum();
            double totRecebimentoD = res.stream().mapToDouble(i -> isEquals(i.pagRec, Short.valueOf("1")) ? i.valor : 0.0).sum();
            if (ToolMethods.isWithData(totPagarD) && ToolMethods.isWithData(totRecebimentoD)) {
                contabilizarLancamentos(vo, v, opContabeis, lancs, res, totPagarD, totRecebimentoD);
            }
        }
    }

    /**
     * Groups the item's titles by (account, pagRec) with a linear search, keeping first-seen
     * order. For example, titles A/0 100, A/0 50 and B/1 80 yield [A/0 150, B/1 80].
     */
    private List<ResumoConta> getRes(ItemApuracaoValoresCooperados v) {
        List<ResumoConta> res = new LinkedList<>();
        for (ItemTituloApuracCooperado t : v.getTitulos()) {
            ResumoConta r;

            Optional<ResumoConta> found = res.stream().filter((ResumoConta i) -> {
                return isEquals(i.planoConta, t.getTitulo().getPlanoConta()) && isEquals(i.pagRec, t.getTitulo().getPagRec());
            }).findFirst();

            if (!found.isPresent()) {
                r = new ResumoConta(t.getTitulo().getPlanoConta(), t.getTitulo().getPagRec());
                res.add(r);
            } else {
                r = found.get();
            }

            // valor starts at 0.0, so the first title of a group sets it and later ones add to it.
            r.valor += t.getSaldoTitulo();
        }
        return res;
    }

    /**
     * Repeatedly takes the first payable group and the first receivable group that still have a
     * positive value, and books the smaller of the two. For example, payable A 150 against
     * receivable B 80 books 80 and leaves A at 70 and B at 0. The loop then stops because no
     * receivable is left. Groups with zero or negative sums are never picked.
     */
    private void contabilizarLancamentos(ApuracaoValoresCooperados vo, ItemApuracaoValoresCooperados item, OpcoesContabeis opContabeis, List<Lancamento> lancs, List<ResumoConta> res, double totPagarD, double totRecebimentoD) throws ExceptionInvalidData {
        while (true) {
            double vlrLanc;

            Optional<ResumoConta> foundPag = res.stream().filter(i -> isEquals(i.pagRec, (short) 0) && i.valor > 0.0).findFirst();
            Optional<ResumoConta> foundRec = res.stream().filter(i -> isEquals(i.pagRec, (short) 1) && i.valor > 0.0).findFirst();

            // The loop ends because each pass sets at least one chosen group to exactly 0, and a
            // group at 0 is never picked again.
            if (!foundPag.isPresent() || !foundRec.isPresent()) {
                break;
            }

            ResumoConta p1 = foundPag.get();
            ResumoConta r1 = foundRec.get();
            // Whichever side is smaller is zeroed outright instead of subtracted, so the loop's
            // test for a positive value cannot be kept alive by floating-point leftovers. When
            // both sides are equal, both are zeroed.
            if (p1.valor > r1.valor) {
                vlrLanc = r1.valor;
                p1.valor -= r1.valor;
                r1.valor = 0.0;
            } else if (p1.valor < r1.valor) {
                vlrLanc = p1.valor;
                r1.valor -= p1.valor;
                p1.valor = 0.0;
            } else {
                vlrLanc = r1.valor;
                p1.valor = 0;
                r1.valor = 0;
            }

            // A pair on the same account still consumes its value but produces no entry, since
            // debiting and crediting one account would cancel out.
            if (!ToolMethods.isEquals(p1.planoConta, r1.planoConta)) {
                lancs.add(newLancamento(p1.planoConta, r1.planoConta, vlrLanc, vo.getDataBaixa(), getHistorico(vo), getHistorico(opContabeis), vo.getEmpresa()));
            }
        }
    }

    private HistoricoPadrao getHistorico(OpcoesContabeis opContabeis) {
        return null;
    }

    /**
     * Entry history text: a fixed prefix followed by the assessment's description.
     */
    private String getHistorico(ApuracaoValoresCooperados i) {
        return "Lancamento apura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo valores: " + i.getDescricao();
    }

    /**
     * A mutable accumulator for one (account, pagRec) group. getRes fills valor, and the matching
     * loop then decrements it in place.
     */
    private class ResumoConta {

        private PlanoConta planoConta;
        private double valor;
        private Short pagRec;

        public ResumoConta(PlanoConta planoConta, Short pagRec) {
            this.planoConta = planoConta;
            this.pagRec = pagRec;
        }

    }

}
