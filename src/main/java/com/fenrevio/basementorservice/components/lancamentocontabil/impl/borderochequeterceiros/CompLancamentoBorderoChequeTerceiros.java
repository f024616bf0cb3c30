/*
 * Builds the accounting lote for a borderô of third-party cheques, made of one entry that moves
 * the summed credit amount of its bank movements between the planos de contas of the collection
 * and origin carteiras. contabilizar first runs isValidParamsByContabilizacao against the
 * OpcoesContabeis and skips borderôs whose two carteiras share one plano. It then reuses or
 * creates the lote, adds the entry with the text from getHistorico, and returns null whenever
 * nothing was posted.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.borderochequeterceiros;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.BorderoChequesTerceiros;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoBorderoChequeTerceiros extends CompLancamentoBase {

    public CompLancamentoBorderoChequeTerceiros(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Verifica se o plano de contas do credito e do débito são iguais, se forem não gera lançamento.
     *
     * @param vo                -> Borderô a ser contabilizado.
     * @param opContabeis-> Classe com os planos de contas.
     * @return - Lote criado.
     * @throws ExceptionInvalidData
     */
    public LoteContabil contabilizar(BorderoChequesTerceiros vo, OpcoesContabeis opContabeis) throws ExceptionInvalidData {
        LoteContabil lote;
        // A failed option check returns null before the borderô's lote is touched, so a lote
        // already stored on the borderô keeps its date and entries.
        if (!isValidParamsByContabilizacao(vo, opContabeis)) {
            return null;
        }
        // The plano comparison runs only when both carteiras and their contas are present; if
        // either is missing, execution falls through to posting.
        if (vo.getCarteiraCobranca() != null && vo.getCarteiraCobranca().getContaValor() != null
                && vo.getCarteiraOrigem() != null && vo.getCarteiraOrigem().getContaValor() != null) {
            if (ToolMethods.isEquals(vo.getCarteiraCobranca().getContaValor().getPlanoConta(), vo.getCarteiraOrigem().getContaValor().getPlanoConta())) {
                return null;
            }
        }
        // An existing lote is reused: its date moves to the borderô date and its old entries are
        // cleared, so running contabilizar again replaces the entry rather than adding a second
        // one. A missing lote is created by the helper with origin BORDERO_FINANCEIRO.
        lote = vo.getLoteContabil();
        if (lote == null) {
            lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataBordero(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.BORDERO_FINANCEIRO);
        } else {
            lote.setDataLote(vo.getDataBordero());
            lote.getLancamentos().clear();
        }

        // Sums the credit movement value of every linked cheque; for example, 120.0 and 80.5 give
        // 200.5, posted as a single entry. A total of zero or less posts nothing.
        Double valor = 0.0;
        for (BorderoChequeTerceirosMovBancario b : vo.getChequesTerceirosMovBancarios()) {
            valor = valor + b.getMovimentoBancarioCredito().getValor();
        }
        if (valor > 0.0) {
            addLancamentoLote(lote, helperLancamento.newLancamento(vo.getCarteiraCobranca().getContaValor().getPlanoConta(), vo.getCarteiraOrigem().getContaValor().getPlanoConta(),
                    valor, getHistorico(vo), null, vo.getEmpresa()), vo.getEmpresa());
        }

        // Null here means the lote holds no entries, for instance a reused lote whose entries were
        // cleared above and whose total was not positive.
        if (!ToolMethods.isWithData(lote.getLancamentos())) {
            return null;
        }
        return lote;
    }

    /**
     * With cheques numbered 10, 11 and 12 this gives "Bordero Cheque Terceiros do dia: <date>.
     * Cheques: 10,11,12." Each number except the last is followed by a comma and the last by a
     * period; an empty list leaves the text ending at "Cheques: ".
     */
    private String getHistorico(BorderoChequesTerceiros vo) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bordero Cheque Terceiros do dia: ");
        sb.append(ToolDate.dateToStr(vo.getDataBordero()));
        sb.append(". Cheques: ");

        int tamanho = vo.getChequesTerceirosMovBancarios().size();
        int count = 1;
        for (BorderoChequeTerceirosMovBancario b : vo.getChequesTerceirosMovBancarios()) {
            sb.append(b.getChequeTerceiros().getNumero());
            if (count < tamanho) {
                sb.append(",");
            } else {
                sb.append(".");
            }
            count++;
        }
        return sb.toString();
    }

    /**
     * Returns true only when options exist and getContabilizarBorderosCheque is 1. When
     * getNaoContabilizarBorderosInternos is 1, it also returns false for a borderô whose two
     * carteiras belong to the same instituição with bank number "999".
     */
    private boolean isValidParamsByContabilizacao(BorderoChequesTerceiros vo, OpcoesContabeis opContabeis) {

        if (ToolMethods.isEquals(opContabeis, null)) {
            return false;
        }
        if (!ToolMethods.isEquals(opContabeis.getContabilizarBorderosCheque(), (short) 1)) {
            return false;
        }
        // The chain down to the instituição is walked only when this flag is 1, so in that case
        // both carteiras need a conta with an agência and an instituição.
        if (ToolMethods.isEquals(opContabeis.getNaoContabilizarBorderosInternos(), (short) 1)) {
            InstituicaoValores inst1 = vo.getCarteiraOrigem().getContaValor().getAgenciaValor().getInstituicaoValor();
            InstituicaoValores inst2 = vo.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor();
            if (ToolMethods.isEquals(inst1, inst2)) {
                if (ToolMethods.isEquals(inst1.getNrBanco(), "999")) {
                    return false;
                }
            }
        }
        return true;
    }
}
