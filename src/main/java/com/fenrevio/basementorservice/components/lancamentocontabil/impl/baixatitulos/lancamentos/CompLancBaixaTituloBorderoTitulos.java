/*
 * Builds the accounting entries for a settlement group that is grouped by a bordero of titles. For
 * each item it posts the title entry and the further entries through inherited methods, while
 * summing each item's operation value. After the loop, one total entry for the whole sum is posted
 * to the plan account of the value account of the bordero's collection wallet. That account is
 * credited for payments and debited for receipts.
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
public class CompLancBaixaTituloBorderoTitulos extends CompLancamentoBaseBaixaTitulo {

    /**
     * Passes all collaborators straight to the base class; this class holds no state of its own.
     */
    public CompLancBaixaTituloBorderoTitulos(
            CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos,
                serviceOpcoesContabeisBaixaTitulos,
                helperLoteContabil, serviceParamHistorico,
                sharedData, compHistoricoPadrao,
                scompCriacaoLancamento);
    }

    /**
     * Metodo responsavel por gerar os lancamentos de quando o agrupamento e realizado por bordero de titulos
     *
     * @param vo:      Objeto Grupo de Baixa.
     * @param lote:    Lote contabil para setar no lancamento.
     */
    public void getLancamentosPorBorderoTitulos(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionBase {
        // Holds the running sum for the later single total entry. For example, items worth 300 and
        // 200 give one total of 500.
        Double valorTotal = 0.0;
        // Any flag other than the payment value, unrecognised ones included, is handled as a
        // receipt.
        if (isEquals(
                vo.getGrupoDeBaixa().getPagRec(),
                EnumConstTipoTitulo.PAGAMENTO.getValue())
        ) {
            // The per-item entries are added before the total entry, so the total always comes
            // last in the list for this group.
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                valorTotal = valorTotal + getValorOperacao(b);
                ContasBaixa contasBaixa = b.getContasBaixa();
                OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                getLancamentoTitulo(b, lote, EnumConstTipoTitulo.PAGAMENTO, op, lancamentos);
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
            }
            // Called once, even for a group with no items; the total is then 0.0 and nothing is
            // added.
            getLancamentoTotalizadorBordero(lote, vo, EnumConstTipoTitulo.PAGAMENTO, valorTotal, lancamentos);
        } else {
            for (BaixaTitulo b : vo.getBaixaTitulo()) {
                valorTotal = valorTotal + getValorOperacao(b);
                ContasBaixa contasBaixa = b.getContasBaixa();
                OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
                getLancamentoTitulo(b, lote, EnumConstTipoTitulo.RECEBIMENTO, op, lancamentos);
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
            }
            getLancamentoTotalizadorBordero(lote, vo, EnumConstTipoTitulo.RECEBIMENTO, valorTotal, lancamentos);
        }
    }

    /**
     * Adds one entry for the summed value of the bordero's items, on the value account of the
     * bordero's collection wallet.
     */
    public void getLancamentoTotalizadorBordero(LoteContabil lote, GrupoDeBaixaFormas vo, EnumConstTipoTitulo pagRec, Double valorTotal, List<Lancamento> lancamentos) throws ExceptionInvalidState {
        // A zero or negative total produces no entry and no error.
        if (valorTotal > 0) {
            // The company comes from the group itself, not from any single title.
            Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getGrupoDeBaixa().getEmpresa());
            if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
                // The bordero, wallet and value account are read without null checks, so the group
                // must carry all of them; only the final plan account may be null, and that case
                // is handled below.
                lancamento.setPlanoContaCred(vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
            } else {
                lancamento.setPlanoContaDeb(vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
            }

            lancamento.setValor(valorTotal);
            // The bordero identifier must be non-null, since toString is called on it directly.
            lancamento.setHistorico("Bordero de Titulos nr " + vo.getBorderoTitulos().getIdentificador().toString());
            // With no plan account, error code 130 is thrown with the wallet only when that
            // validation item is enabled; otherwise the total entry is dropped.
            if ((lancamento.getPlanoContaCred() != null) || (lancamento.getPlanoContaDeb() != null)) {
                lancamentos.add(lancamento);
            } else {
                if (getValidCheck().isCheckItem("V.ERP.0650.130", EnumValidacaoTipo.VALIDAR)) {
                    throw new ExceptionInvalidState("V.ERP.0650.130", new Object[]{vo.getBorderoTitulos().getCarteiraCobranca()});
                }
            }
        }
    }



}
