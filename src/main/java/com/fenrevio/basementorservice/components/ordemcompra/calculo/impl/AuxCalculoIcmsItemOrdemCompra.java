/*
 * Calculates ICMS and ICMS ST for one purchase order item by packing its fiscal model, its
 * fiscal-book record, the company, the supplier and the tax options into IcmsParams. It then runs
 * CompImpostoIcms.calcularIcms and copies the results back into the record. ST parameters are
 * built only when the record's ST flag is affirmative; otherwise the calculation gets null for
 * them. The operation is fixed as an entry from an ICMS contributor, with import, consumer and kit
 * fields set to zero or NAO. The IPI result computed beforehand by the caller is passed through as
 * an input.
 */
package com.fenrevio.basementorservice.components.ordemcompra.calculo.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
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
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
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

/**
 * Calculo dos impostos do modelo fiscal icms do item da Ordem de Compra
 * Utiliza o componentes calculo ICMS
 * e calcula o icms conforme os parametros contidos no modelo fiscal
 */

public class AuxCalculoIcmsItemOrdemCompra extends BaseCalculoValores {

    /**
     * Needs a non-null fiscal model with an ICMS model, and addresses with city and UF for the
     * company, the supplier and the order's supplier unit. Nulls there fail with a
     * NullPointerException. Writes into itLF and returns the raw result.
     */
    public IcmsCalculado calculaValoresIcmsItemOrdemCompra(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor,
            IPICalculado ipiCalculado,
            Empresa empresa,
            EmpresaContabilidade empCont,
            OpcoesImpostosEmp opcoesImpostos)
            throws ExceptionImpostoIcms, InstantiationException, IllegalAccessException {

        // Stays null when ST is not requested, which the ICMS component receives as the ST
        // parameter.
        IcmsParams.ParamsCalcST paramsCalcST = null;
        ModeloFiscal modeloFiscal = item.getModeloFiscal();

        // The ST switch is read from the fiscal-book record, not from the model. The ST rate,
        // change index and standard discount also come from the record, and they are overwritten
        // with the computed values at the end, so a recalculation starts from the previous output.
        if (ToolMethods.isAffirmative(itLF.getCalcularIcmsST())) {
            // The ST tax type code selects both the ST calculation type and the ST rate-difference
            // type. FCP ST is never added to the ST base, and the weighted average price,
            // added-value margin and anticipated taxes are fixed at 0.0.
            paramsCalcST = new IcmsParams.ParamsCalcST(
                    EnumConstModIcmsST.get(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt().getCodigo()), //EnumConstModIcmsST modalidadeIcmsST,
                    EnumConstTipoCalcIcmsST.get(modeloFiscal.getModeloFiscalIcms().getTipoTributacaoIcmsSt()), //EnumConstTipoCalcIcmsST tipoCalcIcmsST,
                    EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()), //EnumConstantsMentorSimNao incluirDescontoCondFixoST,
                    EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()), //EnumConstantsMentorSimNao incluiFreteST,
                    EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()), //EnumConstantsMentorSimNao incluiSeguroST,
                    EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()), //EnumConstantsMentorSimNao incluiDespAcessST,
                    EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()), //EnumConstantsMentorSimNao incluiIpiST,
                    EnumConstantsMentorSimNao.NAO, //EnumConstantsMentorSimNao incluiValorFCPSTNaBCST,
                    EnumConstModFiscalDifalST.get(modeloFiscal.getModeloFiscalIcms().getTipoTributacaoIcmsSt()), //EnumConstModFiscalDifalST tipoCalculoDifalST,
                    itLF.getIndiceAlteracaoIcmsST(), //Double indiceAlteraoST,
                    itLF.getAliquotaIcmsST(), //Double aliquotaST,
                    itLF.getDescontoPadraoIcmsST(), //Double valorDescontoCondFixoST,
                    modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST(), //Double percRedBaseCalcST,
                    0.0, //Double precoMedioPonderado,
                    0.0, //Double margemValorAgregado,
                    0.0 //Double tributosAntecipados
            );
        }

        // The caller creates instances with new, so the helper is fetched through Context.get
        // rather than injected.
        HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
        // Reads the company tax option on embedding ICMS ST and IPI; it becomes the flag for
        // including IPI in the ICMS-other base.
        Short embIPIIcmsOutros = CompOpcoes.getOption(
                helper.build(opcoesImpostos).getItens(),
                EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS,
                Short.class);

        // Fiscal data for the company's own UF; when none exists, the destination internal FCP
        // rate passed below is 0.0.
        DadosFiscaisUF dadosFiscaisUf = getDadosFiscaisUf(empresa.getPessoa().getEndereco().getCidade().getUf(), empresa);

        // The rate difference is fixed to NAO_CALCULAR. The record's current ICMS rate serves both
        // as the rate and as the destination rate. The origin-to-destination rate goes from the
        // supplier unit's UF, taken via the item's order, to the company's UF. The exemption
        // reason is null when the model has none.
        IcmsParams.ParamsCalcIcms paramsCalcIcms = new IcmsParams.ParamsCalcIcms(
                EnumConstTipoAliquotaIcms.get(modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms()), //EnumConstTipoAliquotaIcms tipoAliquotaIcms,
                EnumConstTipoIcmsDispensado.get(modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto()), //EnumConstTipoIcmsDispensado tipoIcmsDispensadoDescontoIcms,
                getTipoFCP(empresa, item.getProduto()), //EnumConstTipoFundamentoFCP fundamentoFCP,
                EnumConstTipoCalculoDiferencaAliquota.NAO_CALCULAR, //EnumConstTipoCalculoDiferencaAliquota tipoCalculoDifAlicota,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()), //EnumConstantsMentorSimNao incluirDescNaBCIcms,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()), //EnumConstantsMentorSimNao incluirFreteNaBCIcms,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()), //EnumConstantsMentorSimNao incluirSeguroNaBCIcms,
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()), //EnumConstantsMentorSimNao incluirDespNaBCIcms
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms()), //EnumConstantsMentorSimNao descontarValorIcms
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()), //EnumConstantsMentorSimNao incluirICMSDesonerado
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples()), //EnumConstantsMentorSimNao calcularIcmsSimples
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessCalcRed()), //EnumConstantsMentorSimNao incluirDespNaBCRedIcms
                itLF.getAliquotaIcms(), //Double aliquota,
                getPercRedBCICMS(modeloFiscal.getModeloFiscalIcms(), item.getProduto()), //Double percentualReducaoBCICMS,
                modeloFiscal.getModeloFiscalIcms().getIndiceCalcImportacao(), //Double percentualCalculoIcmsPtImportacao,
                itLF.getAliquotaIcms(), //Double aliquotaDestinoDirentilização,
                opcoesImpostos.getAliquotaICMSSimples(), //Double aliquotaDoICMSParaCalculoDoCreditoSimples,
                getAliquotaIcmsOrigDest(
                        item.getOrdemCompra().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                        empresa.getPessoa().getEndereco().getCidade().getUf()),
                getAliquotaFCP(empresa, item.getProduto()), //Double aliquotaFCP,
                dadosFiscaisUf != null ? dadosFiscaisUf.getAliquotaFCP().doubleValue() : 0.0, //Double aliquotaInternaFCPDestino,
                item.getProduto().getValorTabICMS(), //Double valorPautaMVA,
                0.0, //Double percentualDeducao,
                EnumConstModIcms.get(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms().getCodigo()), //EnumConstModIcms modalidadeICMS,
                EnumConstantsMentorSimNao.get(embIPIIcmsOutros), //EnumConstantsMentorSimNao incluirIpiBaseCalcICMSOutros,
                EnumConstModFiscalDifal.get(modeloFiscal.getModeloFiscalIcms().getTipoCalculoDifal()), //EnumConstModFiscalDifal tipoCalculoDifal,
                modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms() != null
                        ? EnumConstMotivoDesoneracaoIcms.get(modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms().getCodigo())
                        : null,
                getAliquotasEstaduaisNcm(item.getProduto().getNcm()),
                getAliquotasUF(item.getProduto())
        );

        // The product value is vrProduto plus vrServico; the caller zeroes one of them, so this is
        // whichever applies. Example: goods worth 125.0 pass 125.0. The destination UF is null,
        // while company and supplier UFs go in separately. The reference date is the current time,
        // and rounding is half-up.
        IcmsParams params = new IcmsParams(
                EnumConstNFeIncidenciaIcms.valueOfCodigoComProcedencia(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getCodigo()), //EnumConstNFeIncidenciaIcms incidenciaIcms,
                ipiCalculado, //IPICalculado ipiCalculado,
                item.getValorFrete(), //Double valorFrete,
                item.getVrSeguro(), //Double valorSeguro,
                item.getValorDespAcessoria(), //Double valorDespesasAcessorias,
                item.getValorDesconto(), //Double descontoCondFixo,
                item.getVrProduto() + item.getVrServico(), //Double valorProdutos,
                0.0, //Double valorTributoAntecipado,
                0.0, // Double valorIi,
                null, //IcmsCalculado icmsCalculadoPart,
                EnumConstTipoArredondamento.ROUND_HALF_UP, //EnumConstTipoArredondamento tipoArredondamento,
                null, // EnumConstUF ufDestino, //EnumConstUF ufDestino,
                0.0, // Double valorDemaisDespesas,
                0.0, // Double taxaCambio,
                0.0, // Double indiceFactoring,
                0.0, // Double precoTabelaMaximaConsumidor,
                item.getQuantidadeTotal(), // Double quantidadeTotal,
                EnumConstantsMentorSimNao.NAO, // EnumConstantsMentorSimNao descontaValorIcmsDesonerado,
                EnumConstantsMentorSimNao.NAO, // EnumConstantsMentorSimNao importacaoDiretaPropria,
                EnumConstantsMentorSimNao.NAO, // EnumConstantsMentorSimNao vendaConsumidorFinal,
                EnumConstantsMentorSimNao.NAO, // EnumConstantsMentorSimNao itemEhKIT,
                EnumConstantsMentorSimNao.NAO, //EnumConstantsMentorSimNao operadoraMaritima,
                EnumConstantsMentorSimNao.NAO, //EnumConstantsMentorSimNao navioAfretado,
                EnumConstContrEstadoIcms.CONTRIBUINTE, // EnumConstContrEstadoIcms contribuinteIcms,
                EnumConstantsMentorEntSaida.ENTRADA, //EnumConstantsMentorEntSaida entradaSaida,
                EnumConstantsMentorSimNao.SIM, // EnumConstantsMentorSimNao somaVenda,
                EnumConstantsMentorSimNao.SIM, // EnumConstantsMentorSimNao notaSimplificadaEntrada,
                getCodigoNcm(item.getProduto()), //String ncm,
                item.getProduto().getNome(),
                item.getProduto().getIdentificador(),
                EnumConstRegimeTributario.valueOfCodigo(opcoesImpostos.getRegimeTributario().getCodigo()),
                EnumConstUF.get(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla()),
                EnumConstUF.get(fornecedor.getPessoa().getEndereco().getCidade().getUf().getSigla()),
                paramsCalcST, //ParamsCalcST paramsCalcST,
                paramsCalcIcms, //ParamsCalcIcms paramsCalcIcms,
                new Date(), //Date referencia,
                EnumConstantsMentorSimNao.NAO, //EnumConstantsMentorSimNao simplesNacionalEPP,
                0.0 //Double aliquotaSimples
        );

        // All ICMS rules run inside the shared component; this class only maps inputs and outputs.
        IcmsCalculado calc = CompImpostoIcms.calcularIcms(params);

        // The computed rate replaces the record's rate, which the next run reads back as its input
        // rate.
        itLF.setAliquotaIcms(calc.getAliquotaIcms());
        itLF.setVrBcCalculoIcms(calc.getBaseCalculoIcms());
        itLF.setVrIcmsIsento(calc.getValorIcmsIsento());
        itLF.setVrIcmsOutros(calc.getValorIcmsOutros());
        itLF.setVrIcmsSemAprov(calc.getValorIcmsSemAprov());
        itLF.setVrIcmsTributado(calc.getValorIcmsTributado());
        // The waived ICMS is subtracted from the item total in the caller, and the ICMS value is
        // taken off the cost when taxes are recovered.
        itLF.setVrIcmsDispensado(calc.getValorIcmsDispensado());
        itLF.setVrIcms(calc.getValorIcms());

        // ST fields are copied from the result even when no ST parameters were built. The ST value
        // is added to both the item total and the cost in the caller.
        itLF.setIndiceAlteracaoIcmsST(calc.getIndiceAlteracaoST());
        itLF.setDescontoPadraoIcmsST(calc.getValorDescontoPadraoST());
        itLF.setAliquotaIcmsST(calc.getAliquotaIcmsST());
        itLF.setVrBcCalculoIcmsSt(calc.getBaseCalculoIcmsST());
        itLF.setVrIcmsSt(calc.getValorIcmsST());

        // The caller ignores this return value and reads the results through itLF.
        return calc;

    }

}
