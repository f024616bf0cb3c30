/*
 * Computes ICMS, including substitution tax (ST) when the item's fiscal record asks for it, for
 * one supplier line of a purchase quotation, and stores the results on that supplier line's fiscal
 * record. It builds three parameter groups from the fiscal model, the item's fiscal record, the
 * product, the company, the company's tax options and the supplier's billing unit: optional ST
 * settings, regular ICMS settings with the FCP rate, and the overall call parameters. It passes
 * them to CompImpostoIcms.calcularIcms and copies the returned values back. The IPI result given
 * by the caller is passed through, so IPI must be computed before this runs.
 */
package com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoIcmsDispensado;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorrules.impostos.icms.CompImpostoIcms;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class AuxCalculoIcmsSTItemCotacao extends BaseCalculoValores {

    /**
     * The fiscal record given as a parameter supplies the input rates and ST flags, but the
     * results are written to the record returned by fornecedorItemCotacaoCompra, which may be a
     * different object. Unboxing the company's, supplier's and product's values throws a
     * NullPointerException if any address, UF or value in these chains is null.
     */
    public void calculaValoresIcmsSTItemCotacao(
            ModeloFiscal modeloFiscal,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra,
            FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal,
            Produto produto,
            Double quantidadeTotal,
            IPICalculado ipiCalculado,
            Empresa empresa,
            EmpresaContabilidade empCont,
            OpcoesImpostosEmp opcoesImpostos) throws Exception {
        IcmsParams.ParamsCalcST paramsCalcST = null;
        // The ST group is built only when the record's ST flag is affirmative. Otherwise it stays
        // null, and the ICMS call gets no ST settings. The ST rate, the change indicator and the
        // standard discount come from the item's record. The inclusion flags and the base
        // reduction come from the fiscal model. The last three amounts are fixed at zero.
        if (ToolMethods.isAffirmative(itemCotacaoCompraLivroFiscal.getCalcularIcmsST())) {
            paramsCalcST =
                    new IcmsParams.ParamsCalcST(
                            EnumConstModIcmsST.valueOf(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt().getCodigo()),
                            EnumConstTipoCalcIcmsST.get(modeloFiscal.getModeloFiscalIcms().getTipoTributacaoIcmsSt()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()),
                            EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()),
                            EnumConstantsMentorSimNao.NAO,
                            EnumConstModFiscalDifalST.get(modeloFiscal.getModeloFiscalIcms().getTipoTributacaoIcmsSt()),
                            itemCotacaoCompraLivroFiscal.getIndicadorAlteracaoIcmsST(),
                            itemCotacaoCompraLivroFiscal.getAliquotaIcmsST(),
                            itemCotacaoCompraLivroFiscal.getDescontoPadraoIcmsST(),
                            modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST(),
                            0.0,
                            0.0,
                            0.0
                    );
        }
        // FCP comes from the fiscal data of the company's own UF. If there is none, FCP stays
        // NAO_CALCULAR_FCP with a rate of 0.0. When the UF is set to calculate by NCM, the rate is
        // looked up for the product. For any other setting, including no calculation, the UF's
        // flat rate is read.
        DadosFiscaisUF dadosFiscaisUfEmp = getDadosFiscaisUf(empresa.getPessoa().getEndereco().getCidade().getUf(), empresa);
        EnumConstTipoAliquotaFCP tipoFCP = EnumConstTipoAliquotaFCP.NAO_CALCULAR_FCP;
        Double aliqFCP = 0.0;
        if (dadosFiscaisUfEmp != null) {
            tipoFCP = EnumConstTipoAliquotaFCP.get(dadosFiscaisUfEmp.getCalcularFCP());
            if (tipoFCP == EnumConstTipoAliquotaFCP.CALCULAR_FCP_NCM) {
                aliqFCP = getAliquotaFCPNCM(produto, dadosFiscaisUfEmp);
            } else {
                aliqFCP = dadosFiscaisUfEmp.getAliquotaFCP();
            }
        }
        // The option that embeds ST into IPI and other ICMS is read as a Short from the company's
        // tax options. It is later mapped to a yes/no value.
        Short embIPIIcmsOutros = CompOpcoes.getOption(Context.get(HelperOpcoesImpostosEmp.class).build(opcoesImpostos).getItens(), EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class);
        // The interstate rate is looked up with the supplier billing unit's UF as origin and the
        // company's UF as destination. The differential-rate calculation is fixed at NAO_CALCULAR.
        // Both the FCP rate chosen above and the UF's flat FCP rate are passed, the latter as 0
        // when there is no UF data. The desoneration reason is passed only when the fiscal model
        // has one.
        IcmsParams.ParamsCalcIcms paramsCalcIcms = new IcmsParams.ParamsCalcIcms(
                EnumConstTipoAliquotaIcms.get(modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms()),
                EnumConstTipoIcmsDispensado.get(modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto()),
                tipoFCP,
                EnumConstTipoCalculoDiferencaAliquota.NAO_CALCULAR,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessCalcRed()),
                itemCotacaoCompraLivroFiscal.getAliquotaIcms(),
                itemCotacaoCompraLivroFiscal.getPercentualReducaoBaseCalculoIcms(),
                modeloFiscal.getModeloFiscalIcms().getIndiceCalcImportacao(),
                produto.getAliquotaIcms(),
                opcoesImpostos.getAliquotaICMSSimples(),
                getAliquotaIcmsOrigDest(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), empresa.getPessoa().getEndereco().getCidade().getUf()),
                aliqFCP,
                (dadosFiscaisUfEmp != null ? dadosFiscaisUfEmp.getAliquotaFCP() : 0D),
                produto.getValorTabICMS(),
                0.0,
                EnumConstModIcms.get(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms().getCodigo()),
                EnumConstantsMentorSimNao.get(embIPIIcmsOutros),
                EnumConstModFiscalDifal.get(modeloFiscal.getModeloFiscalIcms().getTipoCalculoDifal()),
                modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms() != null ? EnumConstMotivoDesoneracaoIcms.get(modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms().getCodigo()) : null,
                getAliquotasEstaduaisNcm(produto.getNcm()),
                getAliquotasUF(produto)
        );

        // The operation is fixed as an inbound entry (ENTRADA) for an ICMS contributor, with
        // half-up rounding and the current time as its date. The company's UF is given before the
        // supplier's. The goods value is the unit price times the total quantity, and the
        // remaining amounts and flags are fixed at zero or NAO.
        IcmsParams params = new IcmsParams(
                EnumConstNFeIncidenciaIcms.valueOfCodigoComProcedencia(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getCodigo()),
                ipiCalculado,
                fornecedorItemCotacaoCompra.getValorFrete(),
                fornecedorItemCotacaoCompra.getValorSeguro(),
                fornecedorItemCotacaoCompra.getValorDespesasAcessorias(),
                fornecedorItemCotacaoCompra.getValorDesconto(),
                getValorProdServ(fornecedorItemCotacaoCompra, quantidadeTotal),
                0.0,
                0.0,
                null,
                EnumConstTipoArredondamento.ROUND_HALF_UP,
                null,
                0.0, 0.0, 0.0, 0.0,
                quantidadeTotal,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstContrEstadoIcms.CONTRIBUINTE,
                EnumConstantsMentorEntSaida.ENTRADA,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.SIM,
                getCodigoNcm(produto),
                produto.getNome(),
                produto.getIdentificador(),
                EnumConstRegimeTributario.valueOfCodigo(opcoesImpostos.getRegimeTributario().getCodigo()),
                EnumConstUF.get(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla()),
                EnumConstUF.get(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf().getSigla()),
                paramsCalcST,
                paramsCalcIcms,
                new Date(),
                EnumConstantsMentorSimNao.NAO,
                0D
        );
        IcmsCalculado calc = CompImpostoIcms.calcularIcms(params);
        FornecedorItemCotacaoCompraLivroFiscal itemIcms = fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal();
        // If the supplier line has no fiscal record yet, a new one is attached so the results
        // below always have a target.
        if (itemIcms == null) {
            itemIcms = new FornecedorItemCotacaoCompraLivroFiscal();
            fornecedorItemCotacaoCompra.setFornecedorItemCotacaoCompraLivroFiscal(itemIcms);
        }
        // These copies overwrite the ST rate, the change indicator and the standard discount with
        // the calculated values. When the record read at the start is this same object, a later
        // call starts from these results.
        itemIcms.setAliquotaIcms(calc.getAliquotaIcms());
        itemIcms.setValorBaseCalculoIcms(calc.getBaseCalculoIcms());
        itemIcms.setValorIcmsIsento(calc.getValorIcmsIsento());
        itemIcms.setValorIcmsOutros(calc.getValorIcmsOutros());
        itemIcms.setValorIcmsSemAproveitamento(calc.getValorIcmsSemAprov());
        itemIcms.setValorIcmsTributado(calc.getValorIcmsTributado());
        itemIcms.setValorIcmsDispensado(calc.getValorIcmsDispensado());
        itemIcms.setValorIcms(calc.getValorIcms());
        itemIcms.setValorIcmsSt(calc.getValorIcmsST());
        itemIcms.setValorIcmsSimples(calc.getValorIcmsSimples());
        itemIcms.setIndicadorAlteracaoIcmsST(calc.getIndiceAlteracaoST());
        itemIcms.setValorBaseCalculoIcmsSt(calc.getBaseCalculoIcmsST());
        itemIcms.setDescontoPadraoIcmsST(calc.getValorDescontoPadraoST());
        itemIcms.setAliquotaIcmsST(calc.getAliquotaIcmsST());
    }

    /**
     * Gross goods value before discounts and additions. For example, a unit price of 12.5 and a
     * quantity of 4 give 50.0. A null unit price or quantity fails on unboxing.
     */
    private Double getValorProdServ(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        return fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal;
    }

    private Double getValorIcms(FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal) {
        return itemCotacaoCompraLivroFiscal.getValorIcms() + itemCotacaoCompraLivroFiscal.getValorIcmsSemAproveitamento();
    }


}
