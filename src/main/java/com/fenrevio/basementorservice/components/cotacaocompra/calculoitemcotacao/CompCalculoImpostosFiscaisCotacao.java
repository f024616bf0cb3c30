/*
 * Works out the taxes, total value and cost of supplier quote items for a purchase quotation. The
 * list method checks that each item has a fiscal model and fills its fiscal book entry, then sends
 * each item with a positive unit price to the single-item method. That method runs a fixed order
 * of steps. It resolves the fiscal model, loads cost statistics, ensures the fiscal entry and
 * CFOP, and computes totals. It then sets the service taxes, IPI and then ICMS ST (which takes the
 * IPI result), and other taxes. Last come the item total, the rate difference, and cost and
 * conversion factor, each step reading values the earlier ones wrote into the shared fiscal entry.
 */
package com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculoICMSEntUtilities;
import com.fenrevio.basementorservice.components.cotacaocompra.CompFornecedorItemCotCompra;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.AuxCalculoIcmsSTItemCotacao;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.AuxCalculoIpiItemCotacao;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.AuxCalculoOutrosImpostos;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.totalizador.AuxTotalizadoresItemCotacao;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperFornecedorItemCotCompra;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompCalculoImpostosFiscaisCotacao extends BaseMethods {

    /**
     * Shared helper for totals, service tax values and cost; the later tax steps depend on the
     * figures it writes into the item.
     */
    @Autowired
    private AuxTotalizadoresItemCotacao auxTotalizadores;
    /**
     * Used only to fetch the company's accounting record, which is passed to the ICMS ST
     * calculation.
     */
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;

    /**
     * A null list does nothing. Any item without a fiscal model stops the whole loop with an
     * exception that carries the supplier billing unit and the product name. Items before it are
     * already processed. Items whose unit price is null or not positive get their fiscal entry set
     * but no tax calculation, and their validated flag is left untouched.
     */
    public void calcularImpostosFiscaisFornecedorItemCotacaoCompra(List<FornecedorItemCotacaoCompra> itens, GradeCor gradeCor, Double quantidade, Double fatorConversao, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws Exception {
        if (itens != null) {
            // The bean is fetched once from the application context and reused for every item in
            // the loop.
            CompFornecedorItemCotCompra compFornecedorItemCotCompra = ConfApplicationContext.getBean(CompFornecedorItemCotCompra.class);
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itens) {
                if (fornecedorItemCotacaoCompra.getModeloFiscal() == null) {
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.004", new Object[]{fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), gradeCor.getProdutoGrade().getProduto().getNome()}));
                }

                compFornecedorItemCotCompra.setFornecedorItemCotacaoCompraLivroFiscal(fornecedorItemCotacaoCompra, gradeCor.getProdutoGrade().getProduto(), empresa, opcoes);

                if (fornecedorItemCotacaoCompra.getValorUnitario() != null && fornecedorItemCotacaoCompra.getValorUnitario() > 0) {
                    calcularImpostosFiscaisFornecedorItemCotacaoCompra(fornecedorItemCotacaoCompra, gradeCor, quantidade, fatorConversao, empresa, opcoes);
                }
            }
        }
    }

    /**
     * Delegates to the totalizer with the full quote quantity; it must run before the service tax
     * values and the IPI step, which follow it.
     */
    private void setValoresPercentuais(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidadeTotal) {
        auxTotalizadores.calculaTotalizadoresItemCotacao(fornecedorItemCotacaoCompra, quantidadeTotal);
    }

    /**
     * Mutates the item and its fiscal entry in place. A non-positive unit price marks the item as
     * not validated and returns. A fiscal model that cannot be resolved returns silently, with no
     * flag change. The item is marked validated only at the very end, and only when both cost and
     * unit price come out positive.
     */
    public void calcularImpostosFiscaisFornecedorItemCotacaoCompra(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, GradeCor gradeCor, Double quantidadeTotal, Double fatorConversao, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws Exception {
        // Company tax options are read up front but only consumed by the ICMS ST step.
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresa);
        if (fornecedorItemCotacaoCompra.getValorUnitario() <= 0) {
            fornecedorItemCotacaoCompra.setValidado(EnumConstantsMentorSimNao.NAO.getValue());
            return;
        }

        ModeloFiscal modeloFiscal = fornecedorItemCotacaoCompra.getModeloFiscal();
        if (modeloFiscal == null) {
            // The resolved model is stored on the item so later steps, and getCfop, which reads it
            // from the item, see it.
            modeloFiscal = getModeloFiscal(fornecedorItemCotacaoCompra, empresa);
            fornecedorItemCotacaoCompra.setModeloFiscal(modeloFiscal);
        }

        if (modeloFiscal == null) {
            return;
        }

        Produto produto = gradeCor.getProdutoGrade().getProduto();

        // Runs before any tax step, so the cost statistics are filled even if a later step throws.
        setInfoEstatisticasCusto(fornecedorItemCotacaoCompra, empresa, opcoes);

        if (fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() == null) {
            fornecedorItemCotacaoCompra.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());
        }
        // Every later step uses this entry, created just above when it was missing.
        FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal = fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal();
        // A CFOP is looked up only when none is set yet and the item is linked to a quotation. The
        // lookup uses the quotation's company, not the company parameter.
        if (fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getCfop() == null && fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null && fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra() != null) {
            Cfop c = getCfop(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra().getEmpresa());
            fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().setCfop(c);
        }

        setValoresPercentuais(fornecedorItemCotacaoCompra, quantidadeTotal);

        // For service products this fills IRRF, INSS and ISS and zeroes the ICMS and IPI fields
        // before the IPI and ICMS ST steps run.
        iniciaBaseCalculoGeral(fornecedorItemCotacaoCompra, produto, fornecedorItemCotacaoCompraLivroFiscal);

        if (fornecedorItemCotacaoCompraLivroFiscal != null) {

            AuxCalculoIpiItemCotacao compCalculoIpiItemCotacao = new AuxCalculoIpiItemCotacao();
            // IPI is calculated first because its result is an input to the ICMS ST calculation on
            // the next lines.
            IPICalculado ipiCalculado = compCalculoIpiItemCotacao.calculaValoresIpiItemCotacao(modeloFiscal, fornecedorItemCotacaoCompraLivroFiscal, fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), quantidadeTotal);
            AuxCalculoIcmsSTItemCotacao compCalculoIcmsSTItemCotacao = new AuxCalculoIcmsSTItemCotacao();
            compCalculoIcmsSTItemCotacao.calculaValoresIcmsSTItemCotacao(modeloFiscal, fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompraLivroFiscal, produto, quantidadeTotal, ipiCalculado, empresa, serviceEmpresaContabilidade.findByEmpresa(empresa), opcoesImpostos);

            AuxCalculoOutrosImpostos compCalculoOutrosImpostos = new AuxCalculoOutrosImpostos();
            // Other taxes come after IPI and ICMS ST and before the item total, so the total sees
            // every tax value set so far.
            compCalculoOutrosImpostos.calculoOutrosImpostos(fornecedorItemCotacaoCompraLivroFiscal, fornecedorItemCotacaoCompra, (short) 4, produto, quantidadeTotal);

            // The total is taken only after all tax values are in the fiscal entry.
            fornecedorItemCotacaoCompraLivroFiscal.setValorTotal(auxTotalizadores.getValorTotalItem(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompraLivroFiscal, quantidadeTotal));

            // The states come from the supplier billing unit's address and from the company's
            // address. Every link in both chains must be non-null here.
            calcularDiferencaAliquota(modeloFiscal, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), empresa.getPessoa().getEndereco().getCidade().getUf(),
                    fornecedorItemCotacaoCompraLivroFiscal, produto, fornecedorItemCotacaoCompra, quantidadeTotal);

            // Cost is set here, after the rate difference, so the cost step sees the completed
            // fiscal entry.
            atualizarGrades(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompraLivroFiscal, modeloFiscal, quantidadeTotal, fatorConversao);

            // If cost or price is not positive, the validated flag is not reset and keeps its
            // previous value.
            if (fornecedorItemCotacaoCompra.getValorCusto() > 0 && fornecedorItemCotacaoCompra.getValorUnitario() > 0) {
                fornecedorItemCotacaoCompra.setValidado(EnumConstantsMentorSimNao.SIM.getValue());
            }

        }

    }

    /**
     * A positive ISS rate on the product is the only case handled. Products with a rate of zero or
     * less leave the fiscal entry unchanged.
     */
    private void iniciaBaseCalculoGeral(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto, FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal) {
        if (produto.getAliquotaIss() > 0) {
            fornecedorItemCotacaoCompraLivroFiscal.setValorIrrf(auxTotalizadores.getValorIrrf(fornecedorItemCotacaoCompra, produto));
            fornecedorItemCotacaoCompraLivroFiscal.setValorInss(auxTotalizadores.getValorInss(fornecedorItemCotacaoCompra, produto));
            fornecedorItemCotacaoCompraLivroFiscal.setValorIss(auxTotalizadores.getValorIss(fornecedorItemCotacaoCompra, produto));

            fornecedorItemCotacaoCompraLivroFiscal.setAliquotaIcms(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setAliquotaIpi(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorBaseCalculoIcmsSt(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorDiferencaAliquota(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcms(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsIsento(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsOutros(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsSemAproveitamento(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsSt(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsTributado(0.0);
        }
    }

    /**
     * A helper is built around the item and asked for the company's fiscal model. It may throw
     * when no object is found.
     */
    private ModeloFiscal getModeloFiscal(FornecedorItemCotacaoCompra fornecedorItem, Empresa empresa) throws ExceptionObjNotFound {
        return new HelperFornecedorItemCotCompra().build(fornecedorItem).getModeloFiscal(empresa);
    }

    /**
     * Fills average, last and lowest cost on the item for comparison with the quoted price. It
     * does nothing when the purchasing options turn off automatic cost suggestion. It also does
     * nothing when the item has no quote item or no grade.
     */
    private void setInfoEstatisticasCusto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Empresa empresa, OpcoesCompraSuprimentos opcoes) {
        if (ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
            return;
        }
        if (fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null &&
            fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor() != null) {

            // The product comes from the item's own quote item, not from the grade passed to the
            // calling method.
            Produto produto = fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
            ServiceNotaFiscalTerceirosImpl service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
            CompEstoque compEstoque = ConfApplicationContext.getBean(CompEstoque.class);

            // The last cost comes from the stock component. The average and lowest costs come from
            // the third-party invoice service, looked up by product identifier and company.
            Double ultVlrCusto = compEstoque.getUltimoCusto(produto, empresa);
            Double custoMedio = service.getCustoMedioProd(produto.getIdentificador(), empresa);
            Double menorCusto = service.getMenorCustoProd(produto.getIdentificador(), empresa);

            fornecedorItemCotacaoCompra.setCustoMedio(custoMedio);
            fornecedorItemCotacaoCompra.setUltimoCusto(ultVlrCusto);
            fornecedorItemCotacaoCompra.setMenorCusto(menorCusto);

        }
    }

    /**
     * Asks for an entry-operation CFOP keyed by the company's state, the supplier billing unit's
     * state and the item's current fiscal model. The model must already be set on the item, which
     * the caller ensures.
     */
    private Cfop getCfop(FornecedorItemCotacaoCompra f, Empresa emp) {
        HelperCfop helper = ConfApplicationContext.getBean(HelperCfop.class);
        return helper.getCfop(
                EnumConstNatOpEntSaidaFaturamento.ENT_SAI_FATURAMENTO_ENTRADA,
                emp.getPessoa().getEndereco().getCidade().getUf(),
                f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                f.getModeloFiscal()
        );
    }

    private void calcularDiferencaAliquota(ModeloFiscal modeloFiscal, UnidadeFederativa unidadeFederativaFornecedor, UnidadeFederativa unidadeFederativaEmpresa, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, Produto produto, FornecedorItemCotacaoCompra itemCotacao, Double quantidadeTotal) throws Exception {
        // The calculator is built from ten yes/no flags of the ICMS model: whether insurance,
        // freight, accessory expenses, discount, their ST counterparts, IPI in ST and relieved
        // ICMS are included. It then receives the ICMS model, both states and the product. It also
        // gets the item's freight, insurance, expenses and discount, and the gross value of unit
        // price times quantity, for example 10.0 × 5 = 50.0. The last inputs are the IPI-in-base
        // flag, the sum of the commerce, industry and observation IPI values, and the ICMS rate
        // already set on the fiscal entry.
        HashMap h = new CalculoICMSEntUtilities(EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFreteST()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiIPIST()),
                EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
        ).calcularDiferencaAliquota(modeloFiscal.getModeloFiscalIcms(), unidadeFederativaFornecedor, unidadeFederativaEmpresa, produto,
                itemCotacao.getValorFrete(), itemCotacao.getValorSeguro(), itemCotacao.getValorDespesasAcessorias(), itemCotacao.getValorDesconto(),
                itemCotacao.getValorUnitario() * quantidadeTotal, modeloFiscal.getModeloFiscalIcms().getIpiCompoeBCDifAliquota(), itemCotacaoCompraLivroFiscal.getValorIpiComercio() + itemCotacaoCompraLivroFiscal.getValorIpiIndustria() + itemCotacaoCompraLivroFiscal.getValorIpiObservacao(), itemCotacaoCompraLivroFiscal.getAliquotaIcms());
        // The result is read from the map under the key valorDifAliquota; a missing key would
        // store null.
        itemCotacaoCompraLivroFiscal.setValorDiferencaAliquota((Double) h.get("valorDifAliquota"));
    }

    /**
     * Sets the item's cost and the quote item's conversion factor. The cost is first taken from
     * the totalizer and reduced by recoverable ICMS or Simples ICMS. It is then overwritten by a
     * second totalizer call that receives the item with that reduced cost already set.
     */
    private void atualizarGrades(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, ModeloFiscal modeloFiscal, Double quantidadeTotal, Double fatorConversao) {
        fornecedorItemCotacaoCompra.setValorCusto(auxTotalizadores.getValorCusto(fornecedorItemCotacaoCompra, itemCotacaoCompraLivroFiscal, quantidadeTotal));
        // With ICMS recovery on, a cost of 100.0 and an ICMS value of 12.0 give 88.0. If the
        // Simples flag is also on, its value is subtracted as well.
        if (isAffimative(modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms())) {
            fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorCusto() - itemCotacaoCompraLivroFiscal.getValorIcms());
        }
        if (isAffimative(modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples())) {
            fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorCusto() - itemCotacaoCompraLivroFiscal.getValorIcmsSimples());
        }

        if (fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null) {
            // A null factor is stored on the quote item as 1.0, but a zero factor is stored as
            // 0.0.
            if (fatorConversao == null) {
                fornecedorItemCotacaoCompra.getItemCotacaoCompra().setFatorConversao(1.0);
            } else {
                fornecedorItemCotacaoCompra.getItemCotacaoCompra().setFatorConversao(fatorConversao);
            }
        }
        // Locally both null and zero become 1.0, so the final cost call never receives a zero or
        // null factor.
        if (fatorConversao == null || fatorConversao.doubleValue() == 0) {
            fatorConversao = 1.0;
        }

        fornecedorItemCotacaoCompra.setValorCusto(auxTotalizadores.getValorCusto(fornecedorItemCotacaoCompra, quantidadeTotal, fatorConversao));
    }

}
