/*
 * Builds the accounting batch for one asset's monthly depreciation and returns it, or null when
 * nothing was posted. The accounts come from a parameter looked up by the asset's depreciation
 * type and asset type. Up to four entries go into the batch: ordinary depreciation, accelerated
 * depreciation and, when the asset is flagged for PIS/COFINS credit, one entry for each tax. Each
 * entry passes through novoLancamento, which drops amounts that fail the rounded-value check
 * before building the entry and adding it through the inherited base helpers.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.depreciacaobem;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaBemDepreciacao;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planocontabemdepreciacao.ServicePlanoContaBemDepreciacaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoDepreciacaoBem extends CompLancamentoBase {

    /**
     * Supplies the debit and credit accounts for each pair of depreciation type and asset type.
     */
    protected final ServicePlanoContaBemDepreciacaoImpl servicePlanoContaDepreciacao;

    public CompLancamentoDepreciacaoBem(/**/ServicePlanoContaBemDepreciacaoImpl servicePlanoContaDepreciacao,
                                        /**/SCompCriacaoLoteContabilImpl helperLoteContabil,
                                        /**/ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                        /**/InterfaceStaticObjects sharedData,
                                        /**/CompHistoricoPadrao compHistoricoPadrao,
                                        /**/SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // The five shared collaborators go to CompLancamentoBase, whose helpers
        // (helperLoteContabil, newLancamento, addLancamentoLote) this class calls.
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.servicePlanoContaDepreciacao = servicePlanoContaDepreciacao;
    }

    /**
     * Gerar Lote Contabil da Depreciacao do Bem
     *
     * @param depreciacaoBem
     * @param periodo
     * @param opcoesPatrimonio
     * @return o lote gerado, ou null se nenhum lancamento foi criado
     * @throws ExceptionInvalidData
     */
    public LoteContabil gerarLancContabilAdicionalDocFinanceiro(DepreciacaoBem depreciacaoBem, Date periodo, OpcoesPatrimonio opcoesPatrimonio) throws ExceptionInvalidData {

        // The batch already on the depreciation is passed in, and the result is stored back before
        // the parameter check below. An ExceptionInvalidData thrown further down therefore still
        // leaves the depreciation pointing at this batch.
        LoteContabil loteContabil = helperLoteContabil.criarLoteContabil(depreciacaoBem.getLoteContabil(), periodo, opcoesPatrimonio.getEmpresa(), ConstEnumOrigemLoteContabil.DEPRECIACAO_BEM);
        depreciacaoBem.setLoteContabil(loteContabil);

        Empresa empresa = opcoesPatrimonio.getEmpresa();
        TipoDepreciacao tipoDepreciacao = depreciacaoBem.getBemTipoDepreciacao().getTipoDepreciacao();
        TipoBem tipoBem = depreciacaoBem.getBemTipoDepreciacao().getBem().getTipoBem();
        // Without a parameter for this exact type pair there are no accounts to post to, so the
        // method stops here.
        PlanoContaBemDepreciacao param = servicePlanoContaDepreciacao.get(tipoDepreciacao, tipoBem);

        if (param == null) {
            // Both keys go into the message arguments so the missing combination can be
            // identified.
            throw new ExceptionInvalidData("E.ERP.0412.004", new Object[]{tipoDepreciacao, tipoBem});
        }
        String historico = "Vr. deprecia\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo neste m\u00ef\u00bf\u00bds ref. Bem nr. " + depreciacaoBem.getBemTipoDepreciacao().getBem().getIdentificador();
        // Ordinary depreciation debits the expense account and credits the accumulated
        // depreciation account from the parameter.
        novoLancamento(loteContabil, depreciacaoBem.getValorDepreciacao(), param.getPlanoContaDespesa(), param.getPlanoContaDepreciacao(), historico, empresa);
        historico = "Vr. deprecia\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo acelerada neste m\u00ef\u00bf\u00bds ref. Bem nr. " + depreciacaoBem.getBemTipoDepreciacao().getBem().getIdentificador();
        // Accelerated depreciation debits the same expense account but credits its own account. A
        // value that fails the check in novoLancamento adds nothing.
        novoLancamento(loteContabil, depreciacaoBem.getValorDeprecAcelerada(), param.getPlanoContaDespesa(), param.getPlanoContaDeprAcelerada(), historico, empresa);

        // The tax credit entries are posted only when the asset's PIS/COFINS flag equals the SIM
        // constant.
        if (isEquals(depreciacaoBem.getBemTipoDepreciacao().getBem().getBemUsadoPisCofins(), EnumConstantsMentorSimNao.SIM.getValue())) {
            // Rates are stored as percentages and apply only to ordinary depreciation, not the
            // accelerated part. Example: depreciation 1000.00 at rate 1.65 gives 1000 × 0.0165 =
            // 16.50.
            double vrPis = depreciacaoBem.getValorDepreciacao() * (depreciacaoBem.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaPis() / 100);
            historico = "Vr. aproveitando credito neste m\u00ef\u00bf\u00bds ref. Bem nr. " + depreciacaoBem.getBemTipoDepreciacao().getBem().getIdentificador();
            novoLancamento(loteContabil, vrPis, opcoesPatrimonio.getPlanoContaPisDeb(), opcoesPatrimonio.getPlanoContaPisCred(), historico, empresa);

            // An asset saved before it had a COFINS rate keeps the PIS rate, as it was posted before.
            Double aliquotaCofins = depreciacaoBem.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaCofins();
            if (aliquotaCofins == null) {
                aliquotaCofins = depreciacaoBem.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaPis();
            }
            // Example: depreciation 1000.00 at rate 7.6 gives 76.00. With no COFINS rate and a PIS
            // rate of 1.65, this entry repeats the 16.50 PIS amount.
            double vrCofins = depreciacaoBem.getValorDepreciacao() * (aliquotaCofins / 100);
            historico = "Vr. aproveitando credito neste m\u00ef\u00bf\u00bds ref. Bem nr. " + depreciacaoBem.getBemTipoDepreciacao().getBem().getIdentificador();
            // This entry uses the same pair of option accounts as the PIS entry above.
            novoLancamento(loteContabil, vrCofins, opcoesPatrimonio.getPlanoContaPisDeb(), opcoesPatrimonio.getPlanoContaPisCred(), historico, empresa);
        }

        // Each entry may have been skipped, so an empty batch is reported as null rather than
        // returned.
        if (!TMethods.isWithData(loteContabil.getLancamentos())){
            return null;
        }
        return loteContabil;
    }

    /**
     * Only the rounded value is tested; the unrounded value is the one posted. The entry date is
     * the batch date, so every entry in a batch shares it.
     */
    private void  novoLancamento(LoteContabil loteContabil, Double valorDepreciacao, PlanoConta pcDebito, PlanoConta pcCredito, String historico, Empresa empresa) throws ExceptionInvalidData {
        if (!TMethods.isWithData(arrredondarNumero(valorDepreciacao))){
            return;
        }
        // The sixth argument is passed as null. Any historico configuration is left to
        // newLancamento.
        Lancamento lancContabil = newLancamento(pcDebito, pcCredito, valorDepreciacao, loteContabil.getDataLote(), historico, null, empresa);
        addLancamentoLote(loteContabil, lancContabil, empresa);
    }


    /**
     * Checks the PIS credit account first, then the debit account, and throws a distinct message
     * code for each.
     */
    private void validarPlanosConta(OpcoesPatrimonio opcoesPatrimonio) throws ExceptionInvalidData {
        if (isEquals(opcoesPatrimonio.getPlanoContaPisCred(), null)) {
            throw new ExceptionInvalidData("E.ERP.0412.001", new Object[]{});
        }
        if (isEquals(opcoesPatrimonio.getPlanoContaPisDeb(), null)) {
            throw new ExceptionInvalidData("E.ERP.0412.002", new Object[]{});
        }
    }
}
