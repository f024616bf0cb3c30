/*
 * Abstract base for the accounting components of fiscal entry and exit documents, built on
 * CompLancamentoBase. The getPlanoConta overloads choose between a movement account, a product
 * account and a secondary account, or resolve an account by key through HelperPacotePlanoConta.
 * getHistorico renders a standard historico template when one is given, and otherwise falls back
 * to a message text looked up by key.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

public abstract class CompLancBaseDocsFiscais extends CompLancamentoBase {

    private final HelperPacotePlanoConta helperPC;

    public CompLancBaseDocsFiscais(/**/HelperPacotePlanoConta helperPC,
                                   /**/SCompCriacaoLoteContabilImpl helperLoteContabil,
                                   /**/ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                   /**/InterfaceStaticObjects sharedData,
                                   /**/CompHistoricoPadrao compHistoricoPadrao,
                                   /**/SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.helperPC = helperPC;
    }

    /**
     * When respeitarPCProduto is true, the product account is returned even if it is null.
     * Otherwise the movement account, or null, is returned. A null respeitarPCProduto throws
     * NullPointerException on unboxing.
     */
    public PlanoConta getPlanoConta(
            PlanoConta pcMovimentacao,
            Boolean respeitarPCProduto,
            PlanoConta pcProduto
    ) {
        if (respeitarPCProduto) {
            return pcProduto;
        } else if (pcMovimentacao != null) {
            return pcMovimentacao;
        } else {
            return null;
        }
    }

    /**
     * Priority: the product account when the flag is set, otherwise the secondary account,
     * otherwise the movement account. Example: with the flag false, a secondary X and a movement
     * Y, the result is X. The Boolean flag must not be null.
     */
    public PlanoConta getPlanoConta(
            PlanoConta pcMovimentacao,
            Boolean respeitarPCProduto,
            PlanoConta pcProduto,
            PlanoConta secundario
    ) {
        if (respeitarPCProduto) {
            return pcProduto;
        }

        if (secundario != null) {
            return secundario;
        } else {
            return pcMovimentacao;
        }
    }

    /**
     * In this overload the secondary account is only the fallback for a null movement account, the
     * reverse of the four-argument form.
     */
    public PlanoConta getPlanoConta(
            PlanoConta pcMovimentacao,
            PlanoConta secundario
    ) {
        if (pcMovimentacao == null) {
            return secundario;
        }
        return pcMovimentacao;
    }

    public PlanoConta getPlanoConta(String key) {
        return getHelperPC().getPlanoConta(key);
    }

    /**
     * With a template present, chaveHist and data are ignored. Without one, chaveHist selects the
     * message and data fills its arguments.
     */
    public String getHistorico(String chaveHist, Object source, HistoricoPadrao historicoPadrao, Object... data) throws ExceptionBase {
        if (historicoPadrao != null) {
            return compHistoricoPadrao.buildHistoricoDinamico(historicoPadrao, source);
        } else {
            return MessagesBaseMentor.getBaseHistoricoLancamentos(chaveHist, data);
        }
    }

    public HelperPacotePlanoConta getHelperPC() {
        return helperPC;
    }
}
