/*
 * Turns the closing of a travel advance into an accounting lot. The lot holds one entry per
 * expense that has a parametrization. Each entry debits the account parametrized for that expense
 * and credits the travel-advance account from the accounting options. The lot comes from the
 * inherited helperLoteContabil, and entries come from the inherited seven-argument newLancamento.
 * They are added to the lot's list and not saved here.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class UtilLancamentoAdiantamentoViagem extends CompLancamentoBase {

    //Variaveis .....................................................................................................
    private final SCompCriacaoLancamentoImpl scompCriacaoLancamento;
    /**
     * Resolves, for each expense type, the parametrization that supplies the debit account.
     */
    private final ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem;

    //Construtores .................................................................................................	
    public UtilLancamentoAdiantamentoViagem(SCompCriacaoLancamentoImpl scompCriacaoLancamento, ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao) {
        // The same entry-creation component goes both to the base class and to this class's own
        // field.
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.scompCriacaoLancamento = scompCriacaoLancamento;
        this.serviceParamDespAdViagem = serviceParamDespAdViagem;
    }
    //Ações .....................................................................................................	

    public LoteContabil gerarLancamentosAdiantamentoViagem(IntegAdiantViagemAdiantViagem adiantViagemAdiantViagem, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        // A missing integration record or closing is not an error: the method returns null and no
        // lot is created, so callers must handle null.
        if (TMethods.isNull(adiantViagemAdiantViagem) || TMethods.isNull(adiantViagemAdiantViagem.getAdiantamentoViagem())) {
            return null;
        }
        // Missing options or a missing advance account are treated as invalid data instead,
        // because every entry credits that account.
        if (TMethods.isNull(opcoesContabeis) || TMethods.isNull(opcoesContabeis.getPlanoContaAdViagem())) {
            throw new ExceptionInvalidData("E.ERP.1477.003");
        }
        FechamentoAdiantamentoViagem vo = adiantViagemAdiantViagem.getAdiantamentoViagem();
        // The lot is built from the integration record's lot, the closing date, the closing's
        // company and origin ADIANTAMENTO_VIAGEM.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(adiantViagemAdiantViagem.getLoteContabil(), vo.getDataFechamento(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.ADIANTAMENTO_VIAGEM);
        gerarLancamentosFechamento(lote, vo, opcoesContabeis);
        return lote;
    }

    private void gerarLancamentosFechamento(LoteContabil lote, FechamentoAdiantamentoViagem vo, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        // A closing with no expenses still returns the lot, just with no entries added.
        if (TMethods.isWithData(vo.getDespesas())) {
            for (FechamAdiantamentoViagem despesa : vo.getDespesas()) {
                ParametrizacaoDespesasAdiantViagem parametrizacao = serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem());
                // Expenses whose type has no parametrization are skipped without notice, so the
                // lot may cover only part of the closing.
                if (TMethods.isNotNull(parametrizacao)) {
                    // No standard history is passed. The free-text history comes from a message
                    // key filled with the expense description and the advance identifier.
                    Lancamento lancamento = newLancamento(
                            parametrizacao.getPlanoConta(), opcoesContabeis.getPlanoContaAdViagem(),
                            despesa.getVrDespesa(), lote.getDataLote(),
                            MessagesBaseMentor.getTextDetailsMsg("historicoLancamentoDespesaAdViagem", despesa.getDespesaViagem().getDescricao(), vo.getAdiantamentoViagem().getIdentificador()),
                            null, vo.getEmpresa());
                    lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                    // This overwrites the lot date given to newLancamento with the closing date.
                    // Because the lot is set on the next line, a save through
                    // ServiceLancamentoImpl.beforeSave replaces it again with the lot date.
                    lancamento.setDataLancamento(vo.getDataFechamento());
                    lancamento.setLoteContabil(lote);
                    lote.getLancamentos().add(lancamento);
                }
            }
        }
    }
}
