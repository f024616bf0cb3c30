/*
 * Computes the taxes and derived values for items of the company's own invoices and writes the
 * results into each item's ItemNotaLivroFiscal entry and its grades. For each item,
 * calcularImpostosFiscaisItNotaPropria first works out the gross value. It then runs
 * calcularImpostosNormalmente, which settles discount, freight, insurance and accessory expenses,
 * then runs import tax, IPI and ICMS in that order, then the other taxes, the totals and the CBS,
 * IBS and IS calculators. Afterwards it sets grade costs, the last purchase price and the transfer
 * value. Steps read values that earlier steps stored on the same item, so the call order matters.
 * getValorTotal and getValorTotalPreFaturamento sum items that have already been calculated.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.fenrevio.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorrules.impostos.rat.CompImpostoRat;
import com.fenrevio.basementorrules.impostos.rat.model.RatCalculado;
import com.fenrevio.basementorrules.impostos.rat.model.RatParams;
import com.fenrevio.basementorrules.impostos.senar.CompImpostoSenar;
import com.fenrevio.basementorrules.impostos.senar.model.SenarCalculado;
import com.fenrevio.basementorrules.impostos.senar.model.SenarParams;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.CompImpostoTaxaSanidadeAnimal;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.SCompIBScalculo;
import com.fenrevio.basementorservice.service.impl.impostos.is.calculo.SCompIScalculo;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalculosImpFiscaisNotaPropria {

    /**
     * Stock-balance service taken from the Spring context when the instance is built. Only
     * findPrecoMedio uses it, to look up the average cost of returned goods.
     */
    ServiceSaldoEstoqueImpl serviceSaldoEstoque = ConfApplicationContext.getBean(ServiceSaldoEstoqueImpl.class);

    /**
     * Calculates every item in the list in place and returns the same list reference. Each element
     * is cast to ItemNotaFiscalPropria, so any other element type throws ClassCastException. An
     * empty list comes back unchanged.
     */
    public List calcularImpostosFiscaisItNotaPropria(List itensNota, UnidadeFederativa ufEmpresa, UnidadeFatCliente cliente, SituacaoDocumento sitDoc,
            Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes, Date dataPartilhaIcms, OpcoesImpostos opImpostsos) throws ExceptionBase {
        for (Object o : itensNota) {
            ItemNotaFiscalPropria item = (ItemNotaFiscalPropria) o;
            calcularImpostosFiscaisItNotaPropria(item, ufEmpresa, cliente, sitDoc, empresa, consumidorFinal, opcoes, dataPartilhaIcms, opImpostsos);
        }
        return itensNota;
    }

    /**
     * Per-item pipeline. Taxes are computed first. The cost step then uses the CFOP and nature of
     * operation. The purchase-price step reads the IPI and ICMS ST that the tax step stored. The
     * transfer step copies the grade cost that setarValorCustoDev has just set. Reordering these
     * calls would make later steps read stale values.
     */
    public void calcularImpostosFiscaisItNotaPropria(ItemNotaFiscalPropria item, UnidadeFederativa ufEmpresa, UnidadeFatCliente cliente,
            SituacaoDocumento sitDoc, Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes, Date dataPartilhaIcms,
            OpcoesImpostos opImpostos) throws ExceptionBase {
        // Gross value before discounts. For example, a quantity of 2.5 at a unit price of 4.20
        // gives 10.50. It is rounded to two decimals and is the base for every percentage below.
        double vlrProduto = (item.getQuantidadeTotal()) * (item.getValorUnitario());
        vlrProduto = ToolFormatter.arrredondarNumero(vlrProduto, 2);
        // Fills the item's ItemNotaLivroFiscal with all tax values and the item total. It also
        // writes vrProduto or vrServico on the item, which the later steps read.
        calcularImpostosNormalmente(item, vlrProduto, cliente, ufEmpresa, empresa, consumidorFinal, opcoes, dataPartilhaIcms);
        setarValorCustoDev(item, empresa);
        atualizarValorCompra(item);
        atualizarValorTransf(item, opImpostos);
    }

    /**
     * Runs the non-ICMS taxes in a fixed order. PIS/COFINS comes first because it reads the ICMS
     * values already stored on itLF. The estimated-taxes step reads valorSestSenat, so it must
     * stay after the SEST/SENAT step.
     */
    private void calculoOutrosImpostos(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) throws ExceptionBase {

        valoresPisCofinsItemNotaPropria(itLF, item);
        valoresContSocItemNotaPropria(itLF, item);
        valoresFunruralItemNotaPropria(itLF, item);
        valoresLei10833ItemNotaPropria(itLF, item);
        valoresCIDEItemNotaPropria(itLF, item);
        valoresINSSItemNotaPropria(itLF, item);
        valoresIRFFItemNotaPropria(itLF, item);
        valoresIssItemNotaPropria(itLF, item);
        valoresOutrosItemNotaPropria(itLF, item);
        valoresSestSenatItemNotaPropria(itLF, item);
        valoresImpPrevistosItemNotaPropria(itLF, item);
        valoresSenartemNotaPropria(itLF, item);
        valoresRattemNotaPropria(itLF, item);
        valoresTaxaSanidAnimalItemNotaPropria(itLF, item);
    }

    /**
     * SENAR is computed only when the fiscal model's tipoSenar is 1; any other value, including
     * null, selects NAO_CALCULAR. The current rate and value on itLF are passed as inputs. The
     * base is product plus service, adjusted by the per-item freight, insurance, expenses and
     * discount, with rounding down. The returned rate and value overwrite the stored ones.
     */
    private void valoresSenartemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        EnumConstTipoCalcSenar tp;
        if ((ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1))) {
            tp = EnumConstTipoCalcSenar.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcSenar.NAO_CALCULAR;
        }
        SenarParams params = new SenarParams(
                itLF.getAliquotaSenar(),
                itLF.getValorSenar(),
                getValorFreteItem(item),
                getValorSeguroItem(item),
                getValorDespAcssItem(item),
                getValorDescontoItem(item),
                item.getVrProduto() + item.getVrServico(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp);

        SenarCalculado calc = CompImpostoSenar.calcularSenar(params);
        itLF.setAliquotaSenar(calc.getAliquotaSenar());
        itLF.setValorSenar(calc.getValorSenar());
    }

    /**
     * RAT is switched on by the fiscal model's tipoSenar flag being 1, the same flag the SENAR
     * step reads. Inputs, base and rounding follow the SENAR step. Only the RAT rate and value are
     * written back.
     */
    private void valoresRattemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        EnumConstTipoCalcRat tp;
        if ((ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1))) {
            tp = EnumConstTipoCalcRat.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcRat.NAO_CALCULAR;
        }
        RatParams params = new RatParams(
                itLF.getAliquotaRat(),
                itLF.getValorRat(),
                getValorFreteItem(item),
                getValorSeguroItem(item),
                getValorDespAcssItem(item),
                getValorDescontoItem(item),
                item.getVrProduto() + item.getVrServico(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp);

        RatCalculado calc = CompImpostoRat.calcularRat(params);
        itLF.setAliquotaRat(calc.getAliquotaRat());
        itLF.setValorRat(calc.getValorRat());
    }

    /**
     * The animal-health fee always uses CALCULAR_NORMAL, and its base is the item quantity, not a
     * money value. The stored rate, factor and value are inputs. All four results, including the
     * computed base, replace what itLF held.
     */
    private void valoresTaxaSanidAnimalItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        TaxaSanidAnimalParams params = new TaxaSanidAnimalParams(itLF.getTaxaSanidadeAnimal(),
                itLF.getFatorTaxaSanidadeAnimal(),
                itLF.getValorTaxaSanidadeAnimal(),
                item.getQuantidadeTotal(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL);

        TaxaSanidAnimalCalculado calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(params);
        itLF.setTaxaSanidadeAnimal(calc.getTaxaSanidAnimal());
        itLF.setValorTaxaSanidadeAnimal(calc.getValorSanidAnimal());
        itLF.setFatorTaxaSanidadeAnimal(calc.getFatorTaxaSanidAnimal());
        itLF.setBcTaxaSanidadeAnimal(calc.getBaseCalculoTaxaSanidAnimal());
    }

    /**
     * IPI is skipped only when naoCalcularIpi is exactly 1; null or any other value computes it.
     * The IPI model's inclusion flags are passed as raw values. The returned map splits the IPI
     * amount into commerce, industry, exempt, observation, other and taxed buckets. The ICMS step
     * and atualizarValorCompra later read the industry and observation buckets.
     */
    private void valoresIpiItemNotaPropria(ModeloFiscal modeloFiscal, ItemNotaLivroFiscal itLF, Produto produto, UnidadeFatCliente cliente, ItemNotaFiscalPropria item, Empresa empresa) {
        if ((item.getNaoCalcularIpi() == null) || (item.getNaoCalcularIpi() != (short) 1)) {
            HashMap h = (new CalculoIPISaiUtilities(item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiDesconto())).calcularIpi(item.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), produto, itLF.getAliquotaIpi(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), (item.getVrProduto() + item.getVrServico()), item.getQuantidadeTotal(), empresa);
            itLF.setAliquotaIpi((Double) h.get("aliquotaIPI"));
            itLF.setVrIpiComercio((Double) h.get("ipiComercio"));
            itLF.setVrIpiIndustria((Double) h.get("ipiIndustria"));
            itLF.setVrIpiIsento((Double) h.get("ipiIsento"));
            itLF.setVrIpiObservacao((Double) h.get("ipiObservacao"));
            itLF.setVrIpiOutros((Double) h.get("ipiOutros"));
            itLF.setVrIpiTributado((Double) h.get("ipiTributado"));
        }
    }

    /**
     * ICMS and ICMS ST are skipped only when naoCalcularIcms is exactly 1. Results go straight
     * into item.getItemNotaLivroFiscal(), which calcularImpostosNormalmente has already created.
     */
    private void valoresIcmsIcmsSTItemNotaPropria(ModeloFiscal modeloFiscal, ItemNotaFiscalPropria item, Produto produto,
            UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, CNAE cnaeCliente, Empresa empresa, Short contribuinteEstado,
            Short consumidorFinal, OpcoesFaturamento opcoes, Date dataPartilhaIcms, UnidadeFatCliente unidadeFatCliente) throws ExceptionBase {
        if ((item.getNaoCalcularIcms() == null) || (item.getNaoCalcularIcms() != (short) 1)) {
            // Company-level tax options, looked up through the static-objects context bean and
            // handed to the ICMS calculator.
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresa);

            // When no sharing date is given, the current date is used as the emission date for the
            // date-dependent rules in the ICMS calculator.
            Date dataEmissao = dataPartilhaIcms != null ? dataPartilhaIcms : new Date();

            // The constructor takes the inclusion flags for the normal and ST bases, the ST
            // calculation type, the client's CNAE and state-taxpayer status, and the date and NF-e
            // version. valoresIcmsIcmsST then receives values already stored on the livro fiscal
            // entry: import tax, PIS, COFINS, the IPI industry and observation amounts, the
            // current rate and reduction. That is why import tax and IPI must be calculated before
            // this step.
            HashMap h = new CalculoICMSSaiUtilities(
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiFrete()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIcms().getIncluiDesconto()),
                        opcoes.getTipoCalculoST(),
                        empresa,
                        cnaeCliente,
                        EnumConstContrEstadoIcms.get(contribuinteEstado),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguroST()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalIcms().getIncluiFreteST()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcessST()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalIcms().getIncluiDescontoST()),
                        EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalIcms().getIncluiIPIST()),
                        EnumConstantsMentorSimNao.get(opcoes.getUsarCategoriaST()),
                        dataEmissao,
                        opcoes.getVersaoNFe(),
                        opcoesImpostos)
                    .valoresIcmsIcmsST(
                        modeloFiscal.getModeloFiscalIcms(),
                        modeloFiscal.getModeloFiscalIpi(),
                        item.getItemNotaLivroFiscal().getVrImpostoImportacao(),
                        item.getItemNotaLivroFiscal().getVrPis(),
                        item.getItemNotaLivroFiscal().getVrCofins(),
                        item.getItemNotaLivroFiscal().getVrIpiIndustria(),
                        item.getItemNotaLivroFiscal().getVrIpiObservacao(),
                        item.getItemNotaLivroFiscal().getAliquotaIcms(),
                        item.getItemNotaLivroFiscal().getPercReducaoBCIcms(),
                        item.getItemNotaLivroFiscal().getIndiceICMSCalcImportacao(),
                        produto,
                        item.getQuantidadeTotal(),
                        ufCliente,
                        item.getItemNotaLivroFiscal().getAliquotaICMSSimples(),
                        getValorFreteItem(item),
                        getValorSeguroItem(item),
                        getValorDespAcssItem(item),
                        getValorDescontoItem(item),
                             (item.getVrProduto()
                            + item.getVrServico()),
                        consumidorFinal,
                        contribuinteEstado,
                        unidadeFatCliente,
                        modeloFiscal.getTipoCfop(),
                        item.getItemNotaLivroFiscal().getValorIpiDevolucao()
                    );

            if (h.get("aliquotaICMS") instanceof Double) {
                item.getItemNotaLivroFiscal().setAliquotaIcms((Double) h.get("aliquotaICMS"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaIcms(((Double) h.get("aliquotaICMS")).doubleValue());
            }

            // Rates, bases and the ST change index are stored as returned. Money amounts below are
            // rounded to two decimals before being stored.
            item.getItemNotaLivroFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
            item.getItemNotaLivroFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
            h.get("descontoPadraoST");
            item.getItemNotaLivroFiscal().setVrIcmsIsento(ToolFormatter.arrredondarNumero((Double) h.get("icmsIsento"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsOutros(ToolFormatter.arrredondarNumero((Double) h.get("icmsOutros"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsSemAprov(ToolFormatter.arrredondarNumero((Double) h.get("icmsSemAprov"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsTributado(ToolFormatter.arrredondarNumero((Double) h.get("icmsTributado"), 2));
            item.getItemNotaLivroFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
            item.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
            item.getItemNotaLivroFiscal().setVrIcmsSt(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsSt"), 2));
            item.getItemNotaLivroFiscal().setVrIcms(ToolFormatter.arrredondarNumero((Double) h.get("valorIcms"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsDesonerado(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsDesonerado"), 2));
            item.getItemNotaLivroFiscal().setVrNaoTribICMS(ToolFormatter.arrredondarNumero((Double) h.get("valorNaoTribIcms"), 2));

            item.getItemNotaLivroFiscal().setAliquotaICMSSimples((Double) h.get("aliquotaICMSSimples"));
            item.getItemNotaLivroFiscal().setValorICMSSimples(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsSimples"), 2));

            // From here on, each optional key is written either from the map or as 0.0. Interstate
            // sharing, poverty-fund and deferral fields are therefore always reset and never keep
            // values from an earlier calculation of the same item.
            if (h.get("valorBcIcmsUfDest") != null) {
                item.getItemNotaLivroFiscal().setValorBcIcmsUfDest((Double) h.get("valorBcIcmsUfDest"));
            } else {
                item.getItemNotaLivroFiscal().setValorBcIcmsUfDest(0.0);
            }

            if (h.get("valorIcmsPartilhaRem") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaRem(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsPartilhaRem"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaRem(0.0);
            }

            if (h.get("valorIcmsPartilhaDest") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaDest(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsPartilhaDest"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaDest(0.0);
            }

            // The destination internal rate, interstate rate and sharing percentage are stored
            // unrounded. The FCP rates further down are rounded to two decimals, like the money
            // values.
            if (h.get("aliquotaInternaUFDest") != null) {
                item.getItemNotaLivroFiscal().setAliquotaInternaUFDest((Double) h.get("aliquotaInternaUFDest"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaInternaUFDest(0.0);
            }

            if (h.get("aliquotaInterestadual") != null) {
                item.getItemNotaLivroFiscal().setAliquotaInterestadual((Double) h.get("aliquotaInterestadual"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaInterestadual(0.0);
            }

            if (h.get("percPartilhaIcms") != null) {
                item.getItemNotaLivroFiscal().setPercPartilhaIcms((Double) h.get("percPartilhaIcms"));
            } else {
                item.getItemNotaLivroFiscal().setPercPartilhaIcms(0.0);
            }

            if (h.get("aliquotaFundoPobreza") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFundoPobreza((Double) h.get("aliquotaFundoPobreza"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFundoPobreza(0.0);
            }

            if (h.get("valorFundoPobreza") != null) {
                item.getItemNotaLivroFiscal().setValorFundoPobreza(ToolFormatter.arrredondarNumero((Double) h.get("valorFundoPobreza"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFundoPobreza(0.0);
            }

            // FCP base, rate and value for the normal operation, each rounded to two decimals.
            if (h.get("valorBCFCP") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCP(ToolFormatter.arrredondarNumero((Double) h.get("valorBCFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCP(0.0);
            }

            if (h.get("aliquotaFCP") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCP(ToolFormatter.arrredondarNumero((Double) h.get("aliquotaFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCP(0.0);
            }

            if (h.get("valorFCP") != null) {
                item.getItemNotaLivroFiscal().setValorFCP(ToolFormatter.arrredondarNumero((Double) h.get("valorFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCP(0.0);
            }

            // FCP for substitution. Its value (valorFCPSt) is later added to the item total.
            if (h.get("valorBCFCPSt") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCPSt(ToolFormatter.arrredondarNumero((Double) h.get("valorBCFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCPSt(0.0);
            }

            if (h.get("aliquotaFCPSt") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCPSt(ToolFormatter.arrredondarNumero((Double) h.get("aliquotaFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCPSt(0.0);
            }

            if (h.get("valorFCPSt") != null) {
                item.getItemNotaLivroFiscal().setValorFCPSt(ToolFormatter.arrredondarNumero((Double) h.get("valorFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCPSt(0.0);
            }

            // FCP already withheld by substitution in an earlier stage, stored for reporting.
            if (h.get("valorBCFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCPStRetido(ToolFormatter.arrredondarNumero((Double) h.get("valorBCFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCPStRetido(0.0);
            }

            if (h.get("aliquotaFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCPStRetido(ToolFormatter.arrredondarNumero((Double) h.get("aliquotaFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCPStRetido(0.0);
            }

            if (h.get("valorFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setValorFCPStRetido(ToolFormatter.arrredondarNumero((Double) h.get("valorFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCPStRetido(0.0);
            }

            // Deferred ICMS amount and deferral percentage, defaulting to zero when the calculator
            // does not return them.
            if (h.get("valorIcmsDiferimento") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsDiferimento(ToolFormatter.arrredondarNumero((Double) h.get("valorIcmsDiferimento"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsDiferimento(0.0);
            }

            if (h.get("percentualDiferimento") != null) {
                item.getItemNotaLivroFiscal().setPercentualDiferimento(ToolFormatter.arrredondarNumero((Double) h.get("percentualDiferimento"), 2));
            } else {
                item.getItemNotaLivroFiscal().setPercentualDiferimento(0.0);
            }
        }
    }

    /**
     * Core of the per-item calculation. It ensures there is a livro fiscal entry, splits the gross
     * value into product or service, and derives the money and percentage pairs for discount,
     * accessory expenses, freight and insurance. It then runs the product-only taxes, the other
     * taxes and the totals, and lastly CBS, IBS and IS. The unit-level fields it sets feed
     * valorTotal and the purchase-price step.
     */
    private void calcularImpostosNormalmente(ItemNotaFiscalPropria item, double vlrProduto, UnidadeFatCliente unidadeFatCliente, UnidadeFederativa ufEmpresa,
            Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes, Date dataPartilhaIcms) throws ExceptionBase {
        // The product is dereferenced right away, so an item without a product throws
        // NullPointerException.
        Produto produto = item.getProduto();

        // Creates the livro fiscal entry on first calculation. An existing entry is reused, so its
        // stored rates act as inputs when the taxes are recalculated.
        if (item.getItemNotaLivroFiscal() == null) {
            item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
        }

        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();

        ModeloFiscal modeloFiscal = item.getModeloFiscal();

        // Services carry no ICMS or IPI. Those fields are zeroed and the whole gross value goes to
        // vrServico. Every other type puts the value in vrProduto, but only the PRODUTO type later
        // gets import tax, IPI and ICMS.
        if (produto.getTipoProduto() == EnumConstTipoProduto.SERVICO.value) {
            itLF.setAliquotaIcms(0.0);
            itLF.setAliquotaIpi(0.0);
            itLF.setVrBcCalculoIcmsSt(0.0);
            itLF.setVrDifAliquota(0.0);
            itLF.setVrIcms(0.0);
            itLF.setVrIcmsIsento(0.0);
            itLF.setVrIcmsOutros(0.0);
            itLF.setVrIcmsSemAprov(0.0);
            itLF.setVrIcmsSt(0.0);
            itLF.setVrIcmsTributado(0.0);
            item.setVrServico(vlrProduto);
            item.setVrProduto(0.0);
        } else {
            item.setVrServico(0.0);
            item.setVrProduto(vlrProduto);
        }

        // tipoDesconto 0 means percentage mode. For example, 5% of 200.00 gives 10.00. A zero
        // percentage leaves the stored value untouched. Any other type means value mode: the value
        // is rounded and the percentage is derived, so 15.00 over 200.00 gives 7.5. The vlrProduto
        // > 0 guard avoids dividing by zero.
        if (item.getTipoDesconto() == 0) {
            if (item.getPercDesconto() > 0) {
                item.setValorDesconto(ToolFormatter.arrredondarNumero(((item.getPercDesconto() / 100) * vlrProduto), 2));
            }
        } else {
            item.setValorDesconto(ToolFormatter.arrredondarNumero(item.getValorDesconto(), 2));
            if ((item.getValorDesconto() > 0) && (vlrProduto > 0)) {
                item.setPercDesconto(ToolFormatter.arrredondarNumero((((item.getValorDesconto() * 100) / vlrProduto)), 2));
            }
        }

        // Accessory expenses follow the same two modes as the discount, with vlrProduto as the
        // base of the percentage.
        if (item.getTipoDespAcessoria() == 0) {
            if (item.getPercDespAcessoria() > 0) {
                item.setValorDespAcessoria(ToolFormatter.arrredondarNumero(((item.getPercDespAcessoria() / 100) * vlrProduto), 2));
            }
        } else {
            item.setValorDespAcessoria(ToolFormatter.arrredondarNumero(item.getValorDespAcessoria(), 2));
            if ((item.getValorDespAcessoria() > 0) && (vlrProduto > 0)) {
                item.setPercDespAcessoria(ToolFormatter.arrredondarNumero((((item.getValorDespAcessoria() * 100) / vlrProduto)), 2));
            }
        }

        // In percentage mode, the informed share of the freight is the computed freight minus the
        // prorated part. For example, 2% of 500.00 is 10.00; with 4.00 prorated, valorFreteItemInf
        // becomes 6.00. In value mode only the percentage is derived and valorFreteItemInf is left
        // as it was.
        if (item.getTipoFrete() == 0) {
            if (item.getPercFrete() > 0) {
                item.setValorFrete(ToolFormatter.arrredondarNumero(((item.getPercFrete() / 100) * vlrProduto), 2));
                item.setValorFreteItemInf(ToolFormatter.arrredondarNumero(item.getValorFrete() - item.getValorFreteRateado(), 2));
            }
        } else {
            item.setValorFrete(ToolFormatter.arrredondarNumero(item.getValorFrete(), 2));
            if ((item.getValorFrete() > 0) && (vlrProduto > 0)) {
                item.setPercFrete(ToolFormatter.arrredondarNumero((((item.getValorFrete() * 100) / vlrProduto)), 2));
            }
        }

        // Insurance follows the same two modes, stored in vrSeguro and percSeguro.
        if (item.getTipoSeguro() == 0) {
            if (item.getPercSeguro() > 0) {
                item.setVrSeguro(ToolFormatter.arrredondarNumero(((item.getPercSeguro() / 100) * vlrProduto), 2));
            }
        } else {
            item.setVrSeguro(ToolFormatter.arrredondarNumero(item.getVrSeguro(), 2));
            if ((item.getVrSeguro() > 0) && (vlrProduto > 0)) {
                item.setPercSeguro(ToolFormatter.arrredondarNumero((((item.getVrSeguro() * 100) / vlrProduto)), 2));
            }
        }

        // Import tax runs before IPI, and both run before ICMS, because the ICMS calculator reads
        // the import tax and the IPI industry and observation amounts from itLF.
        if (produto.getTipoProduto() == EnumConstTipoProduto.PRODUTO.value) {
            valoresImpImportacao(itLF, item);
            valoresIpiItemNotaPropria(modeloFiscal, itLF, produto, unidadeFatCliente, item, empresa);
            // The client's state comes from the billing unit's person address. CNAE and
            // state-taxpayer status come from the client's person complement. A null anywhere
            // along these chains throws NullPointerException.
            valoresIcmsIcmsSTItemNotaPropria(modeloFiscal, item, produto, ufEmpresa, unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(),
                    unidadeFatCliente.getCliente().getPessoa().getComplemento().getCnae(), empresa, unidadeFatCliente.getCliente().getPessoa().getComplemento().getContribuinteEstado(),
                    consumidorFinal, opcoes, dataPartilhaIcms, unidadeFatCliente);
        }

        // Runs after ICMS because PIS/COFINS reads the ICMS, exempted ICMS, non-creditable ICMS
        // and IPI observation values stored above.
        calculoOutrosImpostos(itLF, item);

        // Item total: goods plus services, minus discount, plus freight, insurance, expenses, IPI
        // industry, ICMS ST, other taxes, returned ICMS ST, FCP ST and returned IPI. For example,
        // 1000 − 50 + 30 + 0 + 20 + 100 + 60 = 1160. It uses the item's own discount and freight
        // fields, not the informed-plus-prorated helpers.
        Double valorTotal = item.getVrProduto() + item.getVrServico() - item.getValorDesconto() + item.getValorFrete() + item.getVrSeguro() + item.getValorDespAcessoria() + itLF.getVrIpiIndustria() + itLF.getVrIcmsSt() + itLF.getVrOutros() + itLF.getVrDevICMSST() + itLF.getValorFCPSt() + itLF.getValorIpiDevolucao();

        // When the ICMS model marks exempted ICMS as a discount (flag 1), the exempted amount is
        // taken off. With 40 exempted, 1160 becomes 1120.
        if ((item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null) && (item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short)1))) {
            valorTotal = valorTotal - itLF.getVrIcmsDesonerado();
        }
        
        // Stored rounded to two decimals. valorTotalItemDoc below starts from the unrounded value.
        itLF.setValorTotal(ToolFormatter.arrredondarNumero(valorTotal, 2));

        // For ANP-classified products with positive weight and quantity, this is the value per
        // weight unit, net of ICMS. For example, (1000 − 120) / (10 × 2) = 44. The guards keep the
        // divisor positive.
        if ((item.getProduto().getClassificacaoProdutoANP() != null) && (item.getProduto().getPesoUnitario() > 0) && (item.getQuantidadeTotal() > 0)) {
            itLF.setValorPartida((itLF.getValorTotal() - itLF.getVrIcms()) / (item.getQuantidadeTotal() * (item.getProduto().getPesoUnitario())));
        }
        
        // CBS, IBS and IS are calculated last. They receive the whole item and may set its
        // impostoCBS, impostoIBS and impostoSeletivo, which are read just below.
        new SCompCBScalculo().calcular(item);
        new SCompIBScalculo().calcular(item);
        new SCompIScalculo().calcular(item);
        
        // The document total adds the new taxes on top of the item total. For example, 1120 + 10
        // CBS + 3 municipal IBS + 5 state IBS = 1138. Each part is added only when its object is
        // present.
        itLF.setValorTotalItemDoc(valorTotal);
        
        if (item.getImpostoCBS() != null) {
            itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoCBS().getValorCBS());
        }
        
        if (item.getImpostoIBS() != null) {
            itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoIBS().getValorIBSMun() + item.getImpostoIBS().getValorIBSUF());
        }

        if (item.getImpostoSeletivo() != null) {
            itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoSeletivo().getValorIS());
        }
    }

    /**
     * Sets grade costs only when the cost was not entered manually (infVrCustoManual 0). In
     * addition, either the CFOP must be a sales return (cfopDevolucaoVenda 1) or the invoice's
     * nature of operation must have entradaSaida 2. Otherwise grades keep their current cost.
     */
    private void setarValorCustoDev(final ItemNotaFiscalPropria item, final Empresa emp) {
        if ((ToolMethods.isEquals(item.getInfVrCustoManual(), (short) 0))
                && (((item.getItemNotaLivroFiscal().getCfop() != null) && (item.getItemNotaLivroFiscal().getCfop() != null)
                && (item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() != null)
                && (item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() == 1)
                && (item.getInfVrCustoManual() != (short) 1))
                || ((item.getNotaFiscalPropria() != null)
                && (item.getNotaFiscalPropria().getNaturezaOperacao() != null)
                && (ToolMethods.isEquals(item.getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida(), (short) 2))))) {
            // The invoice emission date is the reference date for the average-cost lookup; the
            // current date is used when it is absent.
            Date d = new Date();

            if ((item.getNotaFiscalPropria() != null) && (item.getNotaFiscalPropria().getDataEmissaoNota() != null)) {
                d = item.getNotaFiscalPropria().getDataEmissaoNota();
            }

            // The first grade decides the source. A positive cost there is copied to every grade.
            // A zero cost triggers the average-cost lookup for own stock, applied only if it is
            // positive. A negative first cost matches neither branch.
            if ((item.getGradesNotaFiscalPropria() != null)
                    && (!item.getGradesNotaFiscalPropria().isEmpty())
                    && (item.getGradesNotaFiscalPropria().get(0).getValorCusto() > 0)) {
                for (final GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                    g.setValorCusto(item.getGradesNotaFiscalPropria().get(0).getValorCusto());
                }
            } else if ((item.getGradesNotaFiscalPropria() != null)
                    && (!item.getGradesNotaFiscalPropria().isEmpty())
                    && (item.getGradesNotaFiscalPropria().get(0).getValorCusto() == 0)) {
                double vlr = findPrecoMedio(d, item.getProduto(), emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());

                if (vlr > 0) {
                    for (final GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                        g.setValorCusto(vlr);
                    }
                }
            }
            // Each grade's cost then gets the item's whole CT-e freight added, with null counted
            // as 0. This also applies to costs that were already set.
            if (item.getGradesNotaFiscalPropria() != null) {
                for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                    Double valorFreteCte = item.getValorFreteCTe() != null ? item.getValorFreteCTe() : 0.0;
                    g.setValorCusto(g.getValorCusto() + valorFreteCte);
                }
            }
        }
    }

    /**
     * Delegates to the stock service for the product's average price for the company at the given
     * date, on own stock centres. The Double is unboxed by the caller in setarValorCustoDev.
     */
    public Double findPrecoMedio(final Date data, final Produto produto, final Empresa empresa, final Short tipoCentroEstoque) {
        return this.serviceSaldoEstoque.findPrecoMedioProduto(produto, empresa, data, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    /**
     * PIS/COFINS runs when naoCalcularPisCofins is null or 0, so any other value skips it. Rules
     * and minimum values come from the PIS/COFINS model and quantity-based rates from the product.
     * The ICMS and IPI observation values read from the livro fiscal entry are what make this step
     * depend on the ICMS step. All fourteen results overwrite itLF.
     */
    private void valoresPisCofinsItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) throws ExceptionBase {
        if ((item.getNaoCalcularPisCofins() == null) || (item.getNaoCalcularPisCofins() == (short) 0)) {
            HashMap h = (new CalculoPisCofins(EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto()), item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(), item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao()))).calculoPisCofins(EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal()), EnumConstantsMentorSimNao.get(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt()), item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(), itLF.getAliquotaPis(), itLF.getAliquotaPisSt(), itLF.getAliquotaCofins(), itLF.getAliquotaCofinsSt(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), 4, item.getProduto().getPisCofinsTributadoQuantidade(), item.getQuantidadeTotal(), item.getProduto().getAliquotaPisQtde(), item.getProduto().getAliquotaCofinsQtde(), item.getItemNotaLivroFiscal().getVrIcms(), item.getItemNotaLivroFiscal().getVrIcmsDesonerado(), item.getItemNotaLivroFiscal().getVrIcmsSemAprov(), item.getItemNotaLivroFiscal().getVrIpiObservacao(), item.getProduto(), item.getModeloFiscal().getModeloFiscalPisCofins());
            itLF.setAliquotaPis((Double) h.get("aliquotaPis"));
            itLF.setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
            itLF.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            itLF.setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
            itLF.setVrPis((Double) h.get("valorPis"));
            itLF.setVrPisSt((Double) h.get("valorPisSt"));
            itLF.setVrCofins((Double) h.get("valorCofins"));
            itLF.setVrCofinsSt((Double) h.get("valorCofinsSt"));
            itLF.setVrBCCofins((Double) h.get("valorBCCofins"));
            itLF.setVrBCCofinsSt((Double) h.get("valorBCCofinsSt"));
            itLF.setVrBCPis((Double) h.get("valorBCPis"));
            itLF.setVrBCPisSt((Double) h.get("valorBCPisSt"));
            itLF.setAliquotaPisQtde((Double) h.get("aliquotaPisQtde"));
            itLF.setAliquotaCofinsQtde((Double) h.get("aliquotaCofinsQtde"));
        }
    }

    /**
     * Always runs; there is no skip flag. The model's type and minimum value, together with the
     * stored rate, reduction and value, are passed in. The base comes from product plus service
     * with the per-item adjustments. Rate, value and reduction are written back.
     */
    private void valoresContSocItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoContSoc(item.getModeloFiscal().getTipoContSoc(), itLF.getAliquotaContSoc(), itLF.getPercRedContSoc(), item.getModeloFiscal().getValorMinimoCSLL(), itLF.getVrContSoc(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaContSoc((Double) h.get("aliquotaContSoc"));
        itLF.setVrContSoc((Double) h.get("valorContSoc"));
        itLF.setPercRedContSoc((Double) h.get("percRedContSoc"));
    }

    /**
     * Funrural takes the whole fiscal model plus the stored rate, reduction and value. It runs
     * unconditionally and writes back the same three fields.
     */
    private void valoresFunruralItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoFunrural(item.getModeloFiscal(), itLF.getAliquotaFunrural(), itLF.getPercRedFunrural(), itLF.getVrFunrural(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itLF.setVrFunrural((Double) h.get("valorFunrural"));
        itLF.setPercRedFunrural((Double) h.get("percRedFunrural"));
    }

    /**
     * Same pattern as Funrural, for the Lei10833 rate, reduction and value.
     */
    private void valoresLei10833ItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoLei10833(item.getModeloFiscal(), itLF.getAliquotaLei10833(), itLF.getPercRedLei10833(), itLF.getVrLei10833(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) h.get("valorLei10833"));
        itLF.setPercRedLei10833((Double) h.get("percRedLei10833"));
    }

    /**
     * CIDE uses the item quantity rather than a money base. The quantity base comes back as bcCIDE
     * and is stored in quantidadeBCCIDE.
     */
    private void valoresCIDEItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoCIDE(item.getModeloFiscal(), itLF.getAliquotaCIDE(), itLF.getValorCIDE(), item.getQuantidadeTotal());

        itLF.setAliquotaCIDE((Double) h.get("aliquotaCIDE"));
        itLF.setValorCIDE((Double) h.get("valorCIDE"));
        itLF.setQuantidadeBCCIDE((Double) h.get("bcCIDE"));
    }

    /**
     * INSS uses the model's type and minimum value and writes rate, value and base reduction. The
     * reduction is read from the percRedInss key.
     */
    private void valoresINSSItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoINSS(item.getModeloFiscal().getTipoINSS(), itLF.getAliquotaInss(), itLF.getPercRedBcInss(), itLF.getVrInss(), item.getModeloFiscal().getValorMinimoInss(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaInss((Double) h.get("aliquotaInss"));
        itLF.setVrInss((Double) h.get("valorInss"));
        itLF.setPercRedBcInss((Double) h.get("percRedInss"));
    }

    /**
     * IRRF follows the same pattern; its reduction comes back under the percRedIRRF key.
     */
    private void valoresIRFFItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoIRRF(item.getModeloFiscal().getTipoIRRF(), itLF.getAliquotaIrrf(), itLF.getPercRedIrrf(), itLF.getVrIrrf(), item.getModeloFiscal().getValorMinimoIR(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) h.get("valorIrrf"));
        itLF.setPercRedIrrf((Double) h.get("percRedIRRF"));
    }

    /**
     * ISS always passes 0.0 as the reduction and receives only rate and value. Whether it is
     * withheld comes from the model's issRetido.
     */
    private void valoresIssItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoISS(item.getModeloFiscal().getIssRetido(), itLF.getAliquotaIss(), 0.0, itLF.getVrIss(), item.getModeloFiscal().getValorMinimoISS(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaIss((Double) h.get("aliquotaIss"));
        itLF.setVrIss((Double) h.get("valorIss"));
    }

    /**
     * The value stored here (vrOutros) is one of the terms of the item total in
     * calcularImpostosNormalmente.
     */
    private void valoresOutrosItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoOutros(item.getModeloFiscal().getTipoOutros(), itLF.getAliquotaOutros(), itLF.getPercRedOutros(), itLF.getVrOutros(), item.getModeloFiscal().getValorMinimoOutros(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itLF.setVrOutros((Double) h.get("valorOutros"));
        itLF.setPercRedOutros((Double) h.get("percRedOutros"));
    }

    /**
     * SEST/SENAT writes rate, value and reduction. The next step reads the value just stored.
     */
    private void valoresSestSenatItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoSestSenat(item.getModeloFiscal(), itLF.getAliquotaSestSenat(), itLF.getPercRedSestSenat(), itLF.getValorSestSenat(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);

        itLF.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itLF.setValorSestSenat((Double) h.get("valorSestSenat"));
        itLF.setPercRedSestSenat((Double) h.get("percRedSestSenat"));
    }

    /**
     * Estimated taxes receive the SEST/SENAT value from the step just before, together with the
     * stored estimated rate and the usual base components.
     */
    private void valoresImpPrevistosItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calcularValorImpostosPrevistos(item.getModeloFiscal(), itLF.getAliqImpostosEstimada(), itLF.getValorSestSenat(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico());

        itLF.setAliqImpostosEstimada((Double) h.get("aliqImpEstimado"));
        itLF.setVlrImpostosEstimado((Double) h.get("vlrImpEstimado"));
    }

    /**
     * Import tax runs only when naoCalcularII is null or 0. The rate, value and base it stores are
     * read by the ICMS step, which runs after it.
     */
    private void valoresImpImportacao(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        if ((item.getNaoCalcularII() == null) || (item.getNaoCalcularII().equals((short) 0))) {
            HashMap h = CalculoOutrosImpostos.valoresImpImportacao(item.getModeloFiscal(), itLF.getAliquotaImpostoImportacao(), itLF.getVrBCImpostoImp(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico());

            itLF.setAliquotaImpostoImportacao((Double) h.get("aliquotaImpostoImportacao"));
            itLF.setVrImpostoImportacao((Double) h.get("valorImpostoImportacao"));
            itLF.setVrBCImpostoImp((Double) h.get("bcImpostoImportacao"));
        }
    }

    /**
     * Sums already-calculated items whose fiscal model has gerarFinanceiro 1, returning totals
     * under five map keys. Each item must have a livro fiscal entry, because its fields are
     * unboxed without null checks.
     */
    public HashMap getValorTotal(List itens) {
        HashMap h = new HashMap();

        Double valor = 0.0;
        Double valorDesconto = 0.0;
        Double valorIcmsSt = 0.0;
        Double valorIcmsStDev = 0.0;
        Double valorIcmsDisp = 0.0;

        for (Object o : itens) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;

            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor += i.getItemNotaLivroFiscal().getValorTotal();
                valorDesconto += i.getValorDesconto();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev += i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                if ((i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short)1))) {
                    valorIcmsDisp += i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                }

                // If the running total is still zero after an item is added, it is replaced by
                // that item's vrProduto. For example, a first item with total 0 and product value
                // 50 leaves valor at 50.
                if (valor == 0) {
                    valor = i.getVrProduto().doubleValue();
                }

                // ICMS ST is summed only when calcularIcmsStCliente is set and is not 1.
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null && i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                    valorIcmsSt = valorIcmsSt + i.getItemNotaLivroFiscal().getVrIcmsSt();
                }
            }
        }
        h.put("valorTotal", valor);
        h.put("valorDesconto", valorDesconto);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorICMSDispensado", valorIcmsDisp);
        h.put("valorIcmsStDev", valorIcmsStDev);
        return h;
    }

    /**
     * Same totals as getValorTotal, but the inclusion flag gerarFinanceiro is read from the item
     * instead of its fiscal model.
     */
    public HashMap getValorTotalPreFaturamento(List itens) {
        HashMap h = new HashMap();

        Double valor = 0.0;
        Double valorDesconto = 0.0;
        Double valorIcmsSt = 0.0;
        Double valorIcmsStDev = 0.0;
        Double valorIcmsDisp = 0.0;

        for (Object o : itens) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;

            if (i.getGerarFinanceiro() == 1) {
                valor += i.getItemNotaLivroFiscal().getValorTotal();
                valorDesconto += i.getValorDesconto();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev += i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                if ((i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short)1))) {
                    valorIcmsDisp += i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                }
                if (valor == 0) {
                    valor = i.getVrProduto().doubleValue();
                }
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null && i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                    valorIcmsSt = valorIcmsSt + i.getItemNotaLivroFiscal().getVrIcmsSt();
                }
            }
        }
        h.put("valorTotal", valor);
        h.put("valorDesconto", valorDesconto);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorICMSDispensado", valorIcmsDisp);
        h.put("valorIcmsStDev", valorIcmsStDev);
        return h;
    }

    /**
     * Splits a CT-e freight over the items in proportion to vrProduto against the sum of product
     * plus service. For example, products of 300 and 100 with freight 40 get 30 and 10. Null
     * freight counts as 0, and items without product value get 0.
     */
    private static void ratearFreteCTe(List<ItemNotaFiscalPropria> itens, Double valorFreteCTe) {
        Double valorTotalProdutos = getValorRatFreteCTeAutonomo(itens);
        for (ItemNotaFiscalPropria item : itens) {
            valorFreteCTe = valorFreteCTe != null ? valorFreteCTe : 0.0;
            double aux = 0;
            if (item.getVrProduto() > 0 && valorTotalProdutos > 0) {
                aux = (item.getVrProduto() / valorTotalProdutos) * valorFreteCTe;
            }
            item.setValorFreteCTe(aux);

        }
    }

    /**
     * Sum of vrProduto plus vrServico over all items, used as the divisor of the freight
     * proration.
     */
    private static Double getValorRatFreteCTeAutonomo(List<ItemNotaFiscalPropria> itens) {
        double valorTotalProdutos = 0;
        for (ItemNotaFiscalPropria item : itens) {
            valorTotalProdutos += item.getVrProduto() + item.getVrServico();
        }
        return valorTotalProdutos;
    }

    /**
     * Only purchase CFOPs (cfopCompra 1) get a transfer value. It starts as the grade cost. When
     * an options object with a non-empty expression exists, CompOBSDinamica builds that expression
     * for each grade and Jep evaluates it with no extra variables. The result replaces the copied
     * cost. Grades must be non-null here.
     */
    private static void atualizarValorTransf(ItemNotaFiscalPropria item, OpcoesImpostos opImpostos) throws ExceptionBase {
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }

        for (GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
            gr.setValorTransfFiscal(gr.getValorCusto());
        }

        if (opImpostos == null) {
            return;
        }

        if (!ToolMethods.isStrWithData(opImpostos.getExpressaoAnaliseVrTransfNFP())) {
            return;
        }

        for (GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
            String str = Context.get(CompOBSDinamica.class).build(gr, opImpostos.getExpressaoAnaliseVrTransfNFP(), false);
            Double d = ToolJepExpressionParser.evaluate(str, new HashMap<>());
            gr.setValorTransfFiscal(d);
        }
    }

    /**
     * For purchase CFOPs, each grade's last purchase price is the unit value including IPI and
     * ICMS ST, scaled by the grade's conversion factor. For example, (100 + 10 + 5) / 10 × 12 =
     * 138. A zero quantity is not checked here, and double division then yields Infinity or NaN.
     */
    private void atualizarValorCompra(ItemNotaFiscalPropria item) {
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }

        for (GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
            Double d = ((item.getVrProduto()
                    + item.getVrServico()
                    + item.getItemNotaLivroFiscal().getVrIpiComercio()
                    + item.getItemNotaLivroFiscal().getVrIpiIndustria()
                    + item.getItemNotaLivroFiscal().getVrIpiObservacao()
                    + item.getItemNotaLivroFiscal().getVrIcmsSt()) / item.getQuantidadeTotal()) * gr.getFatorConversao();
            gr.setValorUltPrecoCompra(d);
        }
    }

    /**
     * Informed plus prorated freight, rounded to two decimals; for example 6.00 + 4.00 = 10.00.
     * These four helpers supply the base adjustments passed to the tax calculators.
     */
    private double getValorFreteItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorFreteItemInf() + item.getValorFreteRateado(), 2);
    }

    /**
     * Informed plus prorated discount, rounded, as passed to every tax calculator that takes a
     * discount.
     */
    private double getValorDescontoItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorDescontoItemInf() + item.getValorDescontoRateado(), 2);
    }

    /**
     * Informed plus prorated accessory expenses, rounded to two decimals.
     */
    private double getValorDespAcssItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorDespAcessItemInf() + item.getValorDespAcessRateado(), 2);
    }

    /**
     * Informed plus prorated insurance, rounded to two decimals.
     */
    private double getValorSeguroItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorSeguroItemInf() + item.getValorSeguroRateado(), 2);
    }
}
