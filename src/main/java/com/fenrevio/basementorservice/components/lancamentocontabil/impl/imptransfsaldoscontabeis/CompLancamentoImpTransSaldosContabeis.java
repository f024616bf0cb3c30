/*
 * Creates accounting entries for an imported balance transfer (ImpTransfSaldoContabil) and its
 * items. The import type decides the path. Plain balance-transfer imports produce no entries.
 * Simple-entry imports post each item with its own debit and credit accounts. The type with
 * entries posts each item against its current account on one side only. The entries go either into
 * one shared lot stored on the import or into a separate lot per item stored on that item,
 * depending on gerarLoteContabilUnico.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.imptransfsaldoscontabeis;

import com.fenrevio.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoImpTransSaldosContabeis extends CompLancamentoBase {

    public CompLancamentoImpTransSaldosContabeis(SCompCriacaoLoteContabilImpl helperLoteContabil,
                                                 ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                                 InterfaceStaticObjects sharedData,
                                                 CompHistoricoPadrao compHistoricoPadrao,
                                                 SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    public ImpTransfSaldoContabil contabilizarImpTransf(
            ImpTransfSaldoContabil imp) throws ExceptionInvalidData {

        // This import type is returned untouched: no lot is created and no entries are posted.
        if (TMethods.isEquals(imp.getTipoImportacao(), Short.valueOf(ConstEnumImpTransfSaldoContabil.IMPORTACAO_TRANSF_SALDOS_CONTABIL.getValue()))) {
            return imp;
        }

        // The stored lot is used only when the single-lot flag is affirmative; otherwise each item
        // creates its own lot and this value is ignored.
        LoteContabil loteUnico = imp.getLoteContabilUnico();

        if (ToolMethods.isAffirmative(imp.getGerarLoteContabilUnico())) {
            Date dataEscrituracao = imp.getDataEscrituracao();
            // When the import has no bookkeeping date, the first item's entry date is used. With
            // no items the date stays null.
            if ((dataEscrituracao == null) && (!imp.getItensSaldo().isEmpty())) {
                dataEscrituracao = imp.getItensSaldo().get(0).getDataLancamento();
            }
            loteUnico = helperLoteContabil.criarLoteContabil(loteUnico, dataEscrituracao, imp.getEmpresa(), ConstEnumOrigemLoteContabil.IMPORTACAO_TRANSF_SALDOS_CONTABEIS);
            imp.setLoteContabilUnico(loteUnico);
        }
        for (ImpTransfSaldoContabilItem item : imp.getItensSaldo()) {
            contabilizarImpTransf(item, imp, loteUnico);
        }

        return imp;
    }

    /**
     * The returned item is not used by the caller. Its effect is the lot added to, and for
     * per-item lots, the lot stored on the item.
     */
    private ImpTransfSaldoContabilItem contabilizarImpTransf(
            ImpTransfSaldoContabilItem item,
            ImpTransfSaldoContabil imp, LoteContabil loteUnico) throws ExceptionInvalidData {

        Lancamento lanc;
        String historico = item.getHistorico();
        // An item without its own text falls back to the import's description.
        if (!TMethods.isStrWithData(historico)) {
            historico = imp.getDescricao();
        }
        //[ IMPORTACAO_LANCAMENTOS_SIMPLES ]-----------------------------------------------------------------------------------------------------------------
        if (isEquals(imp.getTipoImportacao(), ConstEnumImpTransfSaldoContabil.IMPORTACAO_LANCAMENTOS_SIMPLES.getValue())) {
            LoteContabil lote = loteUnico;
            // Without a shared lot, the item's lot is built from the item's date and company, so
            // items can land in different lots.
            if (!ToolMethods.isAffirmative(imp.getGerarLoteContabilUnico())) {
                lote = helperLoteContabil.criarLoteContabil(item.getLoteContabil(), item.getDataLancamento(), item.getEmpresaImportacao(), ConstEnumOrigemLoteContabil.IMPORTACAO_TRANSF_SALDOS_CONTABEIS);
                item.setLoteContabil(lote);
            }
            // The entry date is taken from the lot, not the item. With a shared lot, every entry
            // carries the lot's date.
            lanc = newLancamento(
                    item.getPlanoContaDebito(),
                    item.getPlanoContaCredito(),
                    item.getValor(),
                    lote.getDataLote(),
                    historico,
                    null,
                    item.getEmpresaImportacao(),
                    item.getCentroResultadoContFin());

            addLancamentoLote(lote, lanc, item.getEmpresaImportacao());
        } else if (isEquals(imp.getTipoImportacao(), ConstEnumImpTransfSaldoContabil.IMPORTACAO_TRANSF_SALDOS_CONTABIL_COM_LANC_CONTABEIS.getValue())) {
            //[ IMPORTACAO_TRANSF_SALDOS_CONTABIL_COM_LANC_CONTABEIS ]--------------------------------------------------------------------------------------------------------------------------------------------
            LoteContabil lote = loteUnico;
            if (!ToolMethods.isAffirmative(imp.getGerarLoteContabilUnico())) {
                lote = helperLoteContabil.criarLoteContabil(item.getLoteContabil(), item.getDataLancamento(), item.getEmpresaImportacao(), ConstEnumOrigemLoteContabil.IMPORTACAO_TRANSF_SALDOS_CONTABEIS);
                item.setLoteContabil(lote);
            }
            // A creditoDebito of 0 places the current account in the credit position and leaves
            // debit null. Any other value places it as debit, for example 1.
            if (isEquals(item.getCreditoDebito(), (short) 0)) {
                lanc = newLancamento(
                        null,
                        item.getPlanoContaAtual(),
                        item.getValor(),
                        lote.getDataLote(),
                        historico,
                        null,
                        item.getEmpresaImportacao(),
                        item.getCentroResultadoContFin());
            } else {
                lanc = newLancamento(
                        item.getPlanoContaAtual(),
                        null,
                        item.getValor(),
                        lote.getDataLote(),
                        historico,
                        null,
                        item.getEmpresaImportacao(),
                        item.getCentroResultadoContFin());
            }
            addLancamentoLote(lote, lanc, item.getEmpresaImportacao());
        }
        // Import types other than the two handled above fall through with no entry posted.
        return item;
    }
}
