/*
 * Posts the accounting entry for a transfer of value between two value accounts, rebuilding the
 * transfer's batch on each call. Nothing changes when the transfer is null, is marked as not to be
 * posted, or either present account does not allow postings. When both accounts share a company
 * and chart account, any existing batch is only emptied. Otherwise the batch is reused or created
 * and emptied. It then gets one entry crediting the origin's chart account and debiting the
 * destination's, and is stored back on the transfer.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.transferenciacontavalor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.TransferenciaContaValor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompTransferenciaContaValor extends CompLancamentoBase {

    public CompTransferenciaContaValor(SCompCriacaoLoteContabilImpl helperLoteContabil,
                                       ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                       InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao,
                                       SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    public void contabilizar(TransferenciaContaValor vo) throws ExceptionInvalidData {
        if (vo == null) {
            return;
        }
        // A value of 1 in naoContabilizarTransf excludes this transfer from posting.
        if (ToolMethods.isEquals((short) 1, vo.getNaoContabilizarTransf())) {
            return;
        }
        if (vo.getContaDestino() != null) {
            // An account whose gerarLancamentoContabil is not 1 blocks posting for the whole
            // transfer, even when the other account allows it.
            if (!ToolMethods.isEquals((short) 1, vo.getContaDestino().getGerarLancamentoContabil())) {
                return;
            }
        }
        if (vo.getContaOrigem() != null) {
            if (!ToolMethods.isEquals((short) 1, vo.getContaOrigem().getGerarLancamentoContabil())) {
                return;
            }
        }
        // Same company and same account plan: nothing to post, drop any previous entries
        if ((ToolMethods.isEquals(vo.getContaDestino().getAgenciaValor().getEmpresa(), vo.getContaOrigem().getAgenciaValor().getEmpresa())) &&
                ToolMethods.isEquals(vo.getContaDestino().getPlanoConta(), vo.getContaOrigem().getPlanoConta())) {
            if (vo.getLoteContabil() != null &&
                    vo.getLoteContabil().getLancamentos() != null) {
                // Only the entries are removed; the batch object itself stays attached to the
                // transfer.
                vo.getLoteContabil().getLancamentos().clear();
            }
            return;
        }
        // Reusing the existing batch and clearing its entries makes a repeated call replace the
        // previous posting rather than add a second one.
        LoteContabil lote = vo.getLoteContabil();
        if (lote == null) {
            lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataTransferencia(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.TRANSFERENCIA_CONTA_VALOR);
        } else {
            lote.getLancamentos().clear();
        }
        // Each side is filled only when its account's flag matches SIM; otherwise null is passed
        // for that side. Example: 500 moved from an origin with chart account X to a destination
        // with chart account Y yields one entry of 500, debit Y and credit X.
        PlanoConta pcDebito = null, pcCredito = null;
        if (ToolMethods.isEquals(vo.getContaOrigem().getGerarLancamentoContabil(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pcCredito = vo.getContaOrigem().getPlanoConta();
        }
        if (ToolMethods.isEquals(vo.getContaDestino().getGerarLancamentoContabil(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pcDebito = vo.getContaDestino().getPlanoConta();
        }
        addLancamentoLote(lote, helperLancamento.newLancamento(pcDebito, pcCredito, vo.getValor(),
                vo.getHistorico(), vo.getHistoricoPadrao(), vo.getEmpresa()), vo.getEmpresa());
        vo.setLoteContabil(lote);
    }

}
