/*
 * Builds the items of an outgoing own invoice (NotaFiscalPropria) from a source note and its
 * source items, filling each item's fiscal, pricing, stock and tax data. buildItens clears the
 * note's item list and calls buildItem once per source item, numbering them from 1. buildItem
 * resolves defaults and the fiscal model first, then the price, accounting plans, fiscal-book
 * record and grades, then turns the source totals into a unit value, sets commercial and taxable
 * units, and runs the tax calculation last. All items hang off the one note passed to the
 * constructor, which the grade builder shares.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.ParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaPropria;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostos;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentocliente.ServiceOpcoesFaturamentoClienteImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

/**
 * Holds the services and option objects used while building items. A single instance is bound to
 * one note, so one builder is used per note being generated.
 */
public class AuxBuilderItem {

    /**
     * The note every built item is attached to; buildItens also replaces its item list.
     */
    final NotaFiscalPropria notaFiscalPropria;
    final HelperModeloFiscal helperModeloFiscal;
    final SCompToolsContabilNotaPropria sCompToolsContabilNotaPropria;
    final HelperItemNotaPropria helperItemNotaPropria;
    final OpcoesFaturamento opcoesFaturamento;
    final OpcoesImpostos opcoesImpostos;
    final HelperCfop helperCfop;
    final HelperOpcoesImpostos helperOpcoesImpostos;
    final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    /**
     * Grade builder created in the constructor from the same note and the lot and stock-balance
     * services; those two services are not kept anywhere else in this class.
     */
    final AuxBuilderGrades builderGrades;
    final HelperCentroEstoque helperCentroEstoque;
    final OpcoesEstoque opcoesEstoque;
    final HelperNaturezaOperacao helperNaturezaOperacao;
    /**
     * Accounting helper used for the second plan update in buildItem, after quantities and values
     * are final; the field above is used for the first update.
     */
    final SCompToolsContabilNotaPropria scompToolsContabilNotaPropria;
    final ServiceOpcoesFaturamentoClienteImpl serviceOpcoesFaturamentoClienteImpl;

    public AuxBuilderItem(NotaFiscalPropria notaFiscalPropria,
                          HelperModeloFiscal helperModeloFiscal,
                          SCompToolsContabilNotaPropria sCompToolsContabilNotaPropria,
                          HelperItemNotaPropria helperItemNotaPropria,
                          OpcoesFaturamento opcoesFaturamento,
                          OpcoesImpostos opcoesImpostos, HelperCfop helperCfop,
                          HelperOpcoesImpostos helperOpcoesImpostos,
                          ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs,
                          HelperCentroEstoque helperCentroEstoque,
                          OpcoesEstoque opcoesEstoque,
                          HelperNaturezaOperacao helperNaturezaOperacao,
                          ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
                          ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl,
                          SCompToolsContabilNotaPropria scompToolsContabilNotaPropria,
                          ServiceOpcoesFaturamentoClienteImpl serviceOpcoesFaturamentoClienteImpl) {
        this.notaFiscalPropria = notaFiscalPropria;
        this.helperModeloFiscal = helperModeloFiscal;
        this.sCompToolsContabilNotaPropria = sCompToolsContabilNotaPropria;
        this.helperItemNotaPropria = helperItemNotaPropria;
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesImpostos = opcoesImpostos;
        this.helperCfop = helperCfop;
        this.helperOpcoesImpostos = helperOpcoesImpostos;
        this.serviceParamTribCbsIbs = serviceParamTribCbsIbs;
        this.helperCentroEstoque = helperCentroEstoque;
        this.opcoesEstoque = opcoesEstoque;
        this.helperNaturezaOperacao = helperNaturezaOperacao;
        this.scompToolsContabilNotaPropria = scompToolsContabilNotaPropria;
        this.serviceOpcoesFaturamentoClienteImpl = serviceOpcoesFaturamentoClienteImpl;
        // The lot and balance services reach the grade builder only through this call.
        builderGrades = new AuxBuilderGrades(notaFiscalPropria,
                serviceLoteFabricacaoImpl, serviceSaldoEstoqueImpl);
    }

    /**
     * Builds one item from a source item and the source note and returns it. It does not add the
     * item to the note's list; buildItens does that. Steps run in a fixed order because later ones
     * read what earlier ones set: the fiscal model must be resolved before tax incidences and the
     * fiscal book, grades must exist before the total quantity, and the discount and charge steps
     * must run before the unit value is divided by that quantity.
     */
    public ItemNotaFiscalPropria buildItem(NotaPropriaItemInterface sourceItem, NotaPropriaInterface sourceNF) throws ExceptionBase {
        ItemNotaFiscalPropria itemNotaFiscalPropria = new ItemNotaFiscalPropria();
        itemNotaFiscalPropria.setNotaFiscalPropria(notaFiscalPropria);
        itemNotaFiscalPropria.setClassificacaoVendas(sourceItem.getClassificacaoVendas());
        // A null classification on the source item falls back to the billing options' default
        // classification.
        if (itemNotaFiscalPropria.getClassificacaoVendas() == null) {
            itemNotaFiscalPropria.setClassificacaoVendas(opcoesFaturamento.getClassificacaoVendasPadrao());
        }

        itemNotaFiscalPropria.setInfAdicionalItem(sourceItem.getInfoAdicionalItem());
        itemNotaFiscalPropria.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());

        itemNotaFiscalPropria.setPercComissao(sourceItem.getPercComissao());

        itemNotaFiscalPropria.setRepresentante(notaFiscalPropria.getRepresentante());
        itemNotaFiscalPropria.setNrPedido(sourceNF.getNrPedidoCliente());
        // When the note has no representative, the one from the client's billing settings is used,
        // reached through the note's billing unit.
        if (itemNotaFiscalPropria.getRepresentante() == null) {
            itemNotaFiscalPropria.setRepresentante(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());
        }

        itemNotaFiscalPropria.setProduto(sourceItem.getProduto());
        itemNotaFiscalPropria.setCest(itemNotaFiscalPropria.getProduto().getCest());
        itemNotaFiscalPropria.setNcm(itemNotaFiscalPropria.getProduto().getNcm());

        itemNotaFiscalPropria.setFatorConversao(sourceItem.getFatorConversao());
        // Any factor that ToolMethods.isWithData rejects is replaced by 1.0, so the quantity
        // conversions further down keep the quantity unchanged.
        if (!ToolMethods.isWithData(itemNotaFiscalPropria.getFatorConversao())) {
            itemNotaFiscalPropria.setFatorConversao(1.0);
        }

        itemNotaFiscalPropria.setUnidadeMedida(itemNotaFiscalPropria.getUnidadeMedida());
        // If no unit is set, the product's unit is used.
        if (itemNotaFiscalPropria.getUnidadeMedida() == null) {
            itemNotaFiscalPropria.setUnidadeMedida(itemNotaFiscalPropria.getProduto().getUnidadeMedida());
        }

        itemNotaFiscalPropria.setModeloFiscal(sourceItem.getModeloFiscal());
        // Without a model on the source item, the first model the helper finds for the product,
        // billing unit, nature of operation and company is used. The lines after this dereference
        // the model without checks, so it must resolve to non-null.
        if (itemNotaFiscalPropria.getModeloFiscal() == null) {
            itemNotaFiscalPropria.setModeloFiscal(helperModeloFiscal.getFirst(itemNotaFiscalPropria.getProduto(),
                    sourceNF.getUnidadeFatCliente(), sourceNF.getNaturezaOperacao(), sourceNF.getEmpresa()));
        }

        // CBS/IBS parameters are attached only when the billing option enables them. The item's
        // own parameter wins. Otherwise one is looked up for the note's emission date, the document
        // model and the presence indicator.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getInformarDadosReformaTributaria())) {
            ParamTribCbsIbsClass param = sourceItem.getParamTribCbsIbs();
            if (param == null) {
                param = serviceParamTribCbsIbs.getParametrizacaoNFe(
                        notaFiscalPropria.getDataEmissaoNota(), sourceNF.getEmpresa(),
                        sourceNF.getUnidadeFatCliente(),
                        sourceItem.getProduto(),
                        EnumConstModDocFiscal.get(notaFiscalPropria.getModeloDocFiscal().getCodigo()),
                        itemNotaFiscalPropria.getModeloFiscal(),
                        EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(notaFiscalPropria.getIndicadorPresencaConsumidor()));
            }
            itemNotaFiscalPropria.setParamTribCbsIbsClass(param);
        }

        // Only a model value equal to the retained-ISS constant yields retained; any other value,
        // null included, is stored as normal ISS.
        itemNotaFiscalPropria.setIssRetido(ToolMethods.isEquals(itemNotaFiscalPropria.getModeloFiscal().getIssRetido(),
                EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue())
                ? EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue()
                : EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue());
        itemNotaFiscalPropria.setIncidenciaIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        itemNotaFiscalPropria.setIncidenciaIpi(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        itemNotaFiscalPropria.setClasseEnquadramentoIpi(itemNotaFiscalPropria.getProduto().getClasseEnqIpi());
        // A classification set on the model's IPI part overrides the one copied from the product
        // just above.
        if (ToolMethods.isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi())) {
            itemNotaFiscalPropria.setClasseEnquadramentoIpi(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        }
        itemNotaFiscalPropria.setIncidenciaPisCofins(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());

        itemNotaFiscalPropria.setModalidadeIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        itemNotaFiscalPropria.setModalidadeIcmsSt(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        itemNotaFiscalPropria.setGerarFinanceiro(itemNotaFiscalPropria.getModeloFiscal().getGerarFinanceiro());
        // A desoneration reason is copied only when the model's ICMS part defines one.
        if (ToolMethods.isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms())) {
            if (ToolMethods.isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms())) {
                itemNotaFiscalPropria.setMotivoDesoneracaoIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());
            }
        }

        // Price rule: with no usable source unit price, the suggested price from the nature of
        // operation is used. Otherwise the source price is converted by the note's currency quote
        // and reduced by the financial discount percentage. Example: price 10.0, quote 5.0 gives
        // 50.0; with 2 percent discount, 50.0 - 1.0 = 49.0. The helpers and the fiscal-book step
        // below see this value; it is replaced after the grades are built.
        if (!ToolMethods.isWithData(sourceItem.getValorUnitario())) {
            itemNotaFiscalPropria.setValorUnitario(getValorUnitario(itemNotaFiscalPropria, notaFiscalPropria));
        } else {
            // Without a currency quote the factor stays 1.0, leaving the price in its original
            // amount.
            Double valorCotacaoMoeda = 1.0;
            if (notaFiscalPropria.getCotacaoMoeda() != null) {
                valorCotacaoMoeda = notaFiscalPropria.getCotacaoMoeda().getValor();
            }
            Double itemValorUnitario = sourceItem.getValorUnitario() * valorCotacaoMoeda;
            if (ToolMethods.isWithData(sourceNF.getPercDescFinanceiro())) {
                itemNotaFiscalPropria.setValorUnitario(itemValorUnitario - ((itemValorUnitario * sourceNF.getPercDescFinanceiro()) / 100));
            } else {
                itemNotaFiscalPropria.setValorUnitario(itemValorUnitario);
            }
        }

        // Rounds the price to two decimals only when the billing option asks for rounded item
        // values.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getArredondarVlrItem())) {
            itemNotaFiscalPropria.setValorUnitario(ToolFormatter.arrredondarNumero(itemNotaFiscalPropria.getValorUnitario(), 2));
        }

        // Sets the PIS/COFINS revenue nature; it reads the fiscal model resolved above.
        helperItemNotaPropria.build(itemNotaFiscalPropria).setNatReceitaPisCofins();

        // Fills CBS/IBS/IS parameters using the company, emission date, nature of operation and
        // billing unit.
        helperItemNotaPropria.setParametrosCBSIBSIS(
                itemNotaFiscalPropria, sourceNF.getEmpresa(),
                notaFiscalPropria.getDataEmissaoNota(),
                notaFiscalPropria.getNaturezaOperacao(),
                notaFiscalPropria.getUnidadeFatCliente()
        );

        // First accounting-plan update, before the fiscal-book record and grades are created.
        sCompToolsContabilNotaPropria.atualizarPlanosContaNF(itemNotaFiscalPropria, notaFiscalPropria);

        // The management account plan always comes from the product.
        itemNotaFiscalPropria.setPlanoContaGerencial(itemNotaFiscalPropria.getProduto().getPlanoContaGerencial());
        // Creates or refreshes the item's fiscal-book record with CFOP and rates; see
        // criarItemNotaLivroFiscal.
        itemNotaFiscalPropria.setItemNotaLivroFiscal(
                criarItemNotaLivroFiscal(notaFiscalPropria,
                        itemNotaFiscalPropria,
                        opcoesImpostos));

        // The grade builder fills the item's grade list; the total quantity below is derived from
        // it.
        builderGrades.criarGrades(sourceItem, sourceNF, itemNotaFiscalPropria);
        // Total quantity is the sum of the grade quantities, for example grades of 2 and 3 give 5.
        // An empty list gives 0.
        Double quantidadeTotal = itemNotaFiscalPropria.getGradesNotaFiscalPropria().stream().mapToDouble(i -> i.getQuantidade()).sum();

        itemNotaFiscalPropria.setQuantidadeTotal(quantidadeTotal);
        // Stock centre comes from the first grade when that grade has one; otherwise the helper
        // picks one from the stock options.
        if (ToolMethods.isWithData(itemNotaFiscalPropria.getGradesNotaFiscalPropria()) && itemNotaFiscalPropria.getGradesNotaFiscalPropria().getFirst().getCentroEstoque() != null) {
            itemNotaFiscalPropria.setCentroEstoque(itemNotaFiscalPropria.getGradesNotaFiscalPropria().getFirst().getCentroEstoque());
        }
        if (itemNotaFiscalPropria.getCentroEstoque() == null) {
            itemNotaFiscalPropria.setCentroEstoque(getCentroEstoque(notaFiscalPropria, itemNotaFiscalPropria));
        }

        // Grades without their own stock centre inherit the item's, and every grade gets the
        // note's emission date and company.
        for (GradeItemNotaFiscalPropria gr : itemNotaFiscalPropria.getGradesNotaFiscalPropria()) {
            if (gr.getCentroEstoque() == null) {
                gr.setCentroEstoque(itemNotaFiscalPropria.getCentroEstoque());
            }
            gr.setDataEntradaSaida(notaFiscalPropria.getDataEmissaoNota());
            gr.setEmpresa(notaFiscalPropria.getEmpresa());
        }

        // Order matters. The discount step sets the unit value to the gross total, less the
        // discount when the note highlights discounts. The next three steps add freight, insurance
        // and accessory expenses when the note highlights them. The division then turns the total
        // into a per-unit value. Example: gross 100, highlighted discount 10, highlighted freight
        // 5, quantity 5 gives (100 - 10 + 5) / 5 = 19.
        setValorDescontoAndValorUnitarioItem(sourceNF, itemNotaFiscalPropria, sourceItem);
        setValorFreteAndValorUnitarioItem(sourceNF, itemNotaFiscalPropria, sourceItem);
        setValorSeguroAndValorUnitarioItem(sourceNF, itemNotaFiscalPropria, sourceItem);
        setValorDespAcessoriaAndValorUnitarioItem(sourceNF, itemNotaFiscalPropria, sourceItem);
        itemNotaFiscalPropria.setValorUnitario(itemNotaFiscalPropria.getValorUnitario() / itemNotaFiscalPropria.getQuantidadeTotal());
        // These checks use the source item's own highlight flags, while the four calls above use
        // the source note's flags. For each amount the item does not highlight, its value is
        // stored in the matching not-highlighted field.
        if (!ToolMethods.isAffirmative(sourceItem.getDestacarDesconto())) {
            itemNotaFiscalPropria.setVrDescontoNaoDest(sourceItem.getValorDesconto());
        }
        if (!ToolMethods.isAffirmative(sourceItem.getDestacarSeguro())) {
            itemNotaFiscalPropria.setVrSeguroNaoDest(sourceItem.getValorSeguro());
        }
        if (!ToolMethods.isAffirmative(sourceItem.getDestacarFrete())) {
            itemNotaFiscalPropria.setVrFreteNaoDest(sourceItem.getValorFrete());
        }
        if (!ToolMethods.isAffirmative(sourceItem.getDestacarDespAcess())) {
            itemNotaFiscalPropria.setVrDespAcessoriaNaoDest(sourceItem.getValorDespesaAcessoria());
        }
        // Runs after the unit value and total quantity are final, since the commercial and taxable
        // figures are derived from them.
        setUnidadeQtdeValorTributavel(itemNotaFiscalPropria);
        // Lot number and manufacture and expiry dates come only from the manually informed source
        // values.
        itemNotaFiscalPropria.setNrLoteFabricacao(sourceItem.getNrLoteFabricacaoInfManual());
        itemNotaFiscalPropria.setDataFabricacao(sourceItem.getDataFabricacaoInfManual());
        itemNotaFiscalPropria.setDataValidade(sourceItem.getDataValidadeInfManual());

        // Second accounting-plan update, now with final quantities, values and stock centre.
        scompToolsContabilNotaPropria.atualizarPlanosContaNF(itemNotaFiscalPropria, notaFiscalPropria);
        // Tax calculation runs near the end so it sees the final values, rates and parameters. The
        // origin UF is the company's city UF.
        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(itemNotaFiscalPropria,
                notaFiscalPropria.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                notaFiscalPropria.getUnidadeFatCliente(),
                notaFiscalPropria.getSituacaoDocumento(),
                notaFiscalPropria.getEmpresa(),
                notaFiscalPropria.getIndicadorConsumidorFinal(),
                opcoesFaturamento,
                notaFiscalPropria.getDataEmissaoNota(),
                opcoesImpostos);

        // The system-generated additional information uses the company's UF from the source note
        // and the billing unit's UF.
        itemNotaFiscalPropria.setInfAdicionalItemSistema(new HelperItemNotaPropria().build(itemNotaFiscalPropria).getInfAdItemSistema(sourceNF.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                itemNotaFiscalPropria, opcoesFaturamento));

        return itemNotaFiscalPropria;
    }

    /**
     * Returns the item's fiscal-book record, reusing it if the item already holds one and
     * otherwise creating and attaching a new one. It fills CFOP, federal and social-contribution
     * rates, ICMS data and the fuel-consumption UF. The fiscal model must already be set on the
     * item.
     */
    private ItemNotaLivroFiscal criarItemNotaLivroFiscal(NotaFiscalPropria notaFiscalPropria,
                                                         ItemNotaFiscalPropria itemNotaFiscalPropria,
                                                         OpcoesImpostos opcoesImpostos) {
        ItemNotaLivroFiscal itemNotaLivroFiscal = itemNotaFiscalPropria.getItemNotaLivroFiscal();
        if (itemNotaLivroFiscal == null) {
            itemNotaLivroFiscal = new ItemNotaLivroFiscal();
            itemNotaFiscalPropria.setItemNotaLivroFiscal(itemNotaLivroFiscal);
        }
        itemNotaLivroFiscal.setItemNotaFiscalPropria(itemNotaFiscalPropria);
        // An entry/exit code of 2 on the nature of operation uses the entry CFOP lookup with the
        // billing unit's UF first and the company's UF second. Any other code uses the exit lookup
        // with the UFs reversed and the note's presence indicator. The code must be non-null
        // because equals is called on it.
        if (notaFiscalPropria.getNaturezaOperacao().getEntradaSaida().equals((short) 2)) {
            itemNotaLivroFiscal.setCfop(helperCfop.geCfopEntrada(
                    notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                    notaFiscalPropria.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                    itemNotaFiscalPropria.getModeloFiscal()));
        } else {
            itemNotaLivroFiscal.setCfop(helperCfop.geCfopSaida(
                    notaFiscalPropria.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                    notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                    itemNotaFiscalPropria.getModeloFiscal(),
                    EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(notaFiscalPropria.getIndicadorPresencaConsumidor())));
        }
        // IPI, COFINS and PIS rates (with their ST variants) are derived from the product together
        // with the model's matching part. The ICMS rate also depends on the nature of operation
        // and both UFs.
        itemNotaLivroFiscal.setAliquotaIpi(BaseCalculoValores.getAliquotaIpi(itemNotaFiscalPropria.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi()));
        itemNotaLivroFiscal.setAliquotaIcms(new HelperItemNotaPropria().findAliquotaIcms(notaFiscalPropria.getNaturezaOperacao(),
                itemNotaFiscalPropria.getModeloFiscal(),
                notaFiscalPropria.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                itemNotaFiscalPropria.getProduto()));
        itemNotaLivroFiscal.setAliquotaCofins(BaseCalculoValores.getAliquotaCofins(itemNotaFiscalPropria.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaCofinsSt(BaseCalculoValores.getAliquotaCofinsST(itemNotaFiscalPropria.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaPis(BaseCalculoValores.getAliquotaPis(itemNotaFiscalPropria.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaPisSt(BaseCalculoValores.getAliquotaPisST(itemNotaFiscalPropria.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        // The remaining rates and percentages are copied straight from the product.
        itemNotaLivroFiscal.setAliquotaContSoc(itemNotaFiscalPropria.getProduto().getAliquotaContSoc());
        itemNotaLivroFiscal.setAliquotaFunrural(itemNotaFiscalPropria.getProduto().getAliquotaFunrural());
        itemNotaLivroFiscal.setAliquotaSenar(itemNotaFiscalPropria.getProduto().getAliquotaSenar());
        itemNotaLivroFiscal.setAliquotaRat(itemNotaFiscalPropria.getProduto().getAliquotaRat());
        itemNotaLivroFiscal.setTaxaSanidadeAnimal(itemNotaFiscalPropria.getProduto().getTaxaSanidadeAnimal());
        itemNotaLivroFiscal.setFatorTaxaSanidadeAnimal(itemNotaFiscalPropria.getProduto().getFatorTaxaSanidadeAnimal());

        itemNotaLivroFiscal.setAliquotaInss(itemNotaFiscalPropria.getProduto().getAliquotaInss());
        itemNotaLivroFiscal.setAliquotaIrrf(itemNotaFiscalPropria.getProduto().getAliquotaIrrf());
        itemNotaLivroFiscal.setAliquotaIss(itemNotaFiscalPropria.getProduto().getAliquotaIss());
        itemNotaLivroFiscal.setAliquotaLei10833(itemNotaFiscalPropria.getProduto().getAliquotaLei10833());
        itemNotaLivroFiscal.setAliquotaOutros(itemNotaFiscalPropria.getProduto().getAliquotaOutros());
        itemNotaLivroFiscal.setAliquotaSestSenat(itemNotaFiscalPropria.getProduto().getPercSestSenat());
        itemNotaLivroFiscal.setPercRedBcInss(itemNotaFiscalPropria.getProduto().getPercRedBCINSS());
        itemNotaLivroFiscal.setPercRedSestSenat(itemNotaFiscalPropria.getProduto().getPercRedSestSenat());

        // The Simples ICMS rate comes from the company-level tax options and is set only when such
        // options exist for the company.
        OpcoesImpostosEmp op = helperOpcoesImpostos.build(opcoesImpostos).getOpcoesImpostosEmpresa(notaFiscalPropria.getEmpresa());
        if (ToolMethods.isNotNull(op)) {
            itemNotaLivroFiscal.setAliquotaICMSSimples(op.getAliquotaICMSSimples());
        }

        // The ICMS base reduction is taken from the model when the model's reduction type equals
        // the model constant; any other type, null included, takes it from the product.
        if (ToolMethods.isEquals(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(),
                EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue())) {
            itemNotaLivroFiscal.setPercReducaoBCIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            itemNotaLivroFiscal.setPercReducaoBCIcms(itemNotaFiscalPropria.getProduto().getReducaoBaseCalcIcms());
        }
        // Uses the CFOP chosen above, so this step must stay after the CFOP is set. The UF passed
        // is the client's address UF.
        itemNotaLivroFiscal.setUfConsumoComb(
                pesquisarUfConsumoComb(
                        itemNotaLivroFiscal.getCfop(),
                        notaFiscalPropria.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf()
                ));
        return itemNotaLivroFiscal;
    }

    // Retorna a UF informada apenas para CFOPs de operações com combustíveis
    public UnidadeFederativa pesquisarUfConsumoComb(Cfop cfop, UnidadeFederativa unidadeFederativa) {
        // Codes are compared as text in the dotted form shown, so a CFOP whose code is stored
        // without the dot does not match and gets null. A null CFOP also gives null.
        if (ToolMethods.isNotNull(cfop)) {
            if (ToolMethods.isEquals(cfop.getCodigo(), "1.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.652")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.653")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.658")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.659")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.660")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.661")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.662")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.663")
                    || ToolMethods.isEquals(cfop.getCodigo(), "1.664")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.652")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.653")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.658")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.659")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.660")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.661")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.662")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.663")
                    || ToolMethods.isEquals(cfop.getCodigo(), "2.664")
                    || ToolMethods.isEquals(cfop.getCodigo(), "3.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "3.652")
                    || ToolMethods.isEquals(cfop.getCodigo(), "3.653")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.652")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.653")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.654")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.655")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.656")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.657")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.658")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.659")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.660")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.661")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.662")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.663")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.664")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.665")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.666")
                    || ToolMethods.isEquals(cfop.getCodigo(), "5.667")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.652")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.653")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.654")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.655")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.656")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.657")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.658")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.659")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.660")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.661")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.662")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.663")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.664")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.665")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.666")
                    || ToolMethods.isEquals(cfop.getCodigo(), "6.667")
                    || ToolMethods.isEquals(cfop.getCodigo(), "7.651")
                    || ToolMethods.isEquals(cfop.getCodigo(), "7.654")
                    || ToolMethods.isEquals(cfop.getCodigo(), "7.667")
            ) {
                return unidadeFederativa;
            } else {
                return null;
            }
        } else {
            return null;

        }
    }

    /**
     * Rebuilds all items of the note from the source note. The existing list is cleared first, so
     * running it twice does not duplicate items. Items are numbered 1, 2, 3 in the order the
     * source returns them. An exception from buildItem stops the loop and leaves the items built
     * so far in the list.
     */
    void buildItens(NotaPropriaInterface sourceNF) throws ExceptionBase {
        notaFiscalPropria.getItensNotaPropria().clear();
        int numeroItem = 1;
        for (NotaPropriaItemInterface sourceItem : sourceNF.getItensBuilder()) {
            ItemNotaFiscalPropria item = buildItem(sourceItem, sourceNF);
            // buildItem already set the note; setting it again keeps the link even if the builder
            // result were reused.
            item.setNotaFiscalPropria(notaFiscalPropria);
            item.setNumeroItem(numeroItem);
            notaFiscalPropria.getItensNotaPropria().add(item);
            numeroItem++;
        }
    }

    /**
     * Asks the stock helper for a default stock centre using the stock options, company, product,
     * nature of operation, billing unit and client person, with no user.
     */
    private CentroEstoque getCentroEstoque(NotaFiscalPropria notaFiscalPropria, ItemNotaFiscalPropria itemNotaFiscalPropria) {
        return helperCentroEstoque.getCentroEstoque(
                opcoesEstoque,
                notaFiscalPropria.getEmpresa(),
                itemNotaFiscalPropria.getProduto(),
                (Usuario) null,
                notaFiscalPropria.getNaturezaOperacao(),
                notaFiscalPropria.getUnidadeFatCliente(),
                notaFiscalPropria.getUnidadeFatCliente().getCliente().getPessoa());
    }

    /**
     * Suggested unit price configured on the nature of operation for the product and company; used
     * when the source item has no price.
     */
    private Double getValorUnitario(ItemNotaFiscalPropria itemNotaFiscalPropria, NotaFiscalPropria notaFiscalPropria) {
        return helperNaturezaOperacao.getValorSugConfNatOperacaoNFe(
                notaFiscalPropria.getNaturezaOperacao(),
                itemNotaFiscalPropria.getProduto(), notaFiscalPropria.getEmpresa());
    }

    /**
     * Sets the item's unit value to the item's gross total in the note currency and fills the
     * discount fields. When the note highlights discounts, the discount is taken out of the value
     * and every discount field is zeroed. Otherwise the value stays gross and the discount values
     * are copied, converted by the quote (percentages are not converted).
     */
    private void setValorDescontoAndValorUnitarioItem(NotaPropriaInterface sourceNF, ItemNotaFiscalPropria vo, NotaPropriaItemInterface sourceItem) {
        Double valorCotacaoMoeda = getValorCotacaoMoeda(sourceNF);

        Double valorBruto;
        // The informed gross total is rounded to two decimals and compared with quantity times
        // price rounded the same way. If they match, the unrounded product is used to keep
        // precision. Example: quantity 3, price 11.1111 gives 33.3333; an informed total of 33.33
        // matches, so 33.3333 is kept. An informed total of 30.00 does not match, so 30.00 stays.
        valorBruto = ToolFormatter.arrredondarNumero(sourceItem.getValorTotalBruto(), 2);
        Double valorBrutoTemp = ToolFormatter.arrredondarNumero((sourceItem.getQuantidadeTotal() * sourceItem.getValorUnitario()), 2);

        if (valorBruto.equals(valorBrutoTemp)) {
            valorBruto = (sourceItem.getQuantidadeTotal() * sourceItem.getValorUnitario());
        }

        if (ToolMethods.isAffirmative(sourceNF.getDestacarDesconto())) {
            vo.setValorUnitario((valorBruto * valorCotacaoMoeda) - (sourceItem.getValorDesconto() * valorCotacaoMoeda));
            vo.setPercDesconto(0.0);
            vo.setValorDesconto(0.0);
            vo.setPercDescontoItemInf(0.0);
            vo.setValorDescontoItemInf(0.0);
            vo.setPercDescontoRateado(0.0);
            vo.setValorDescontoRateado(0.0);
            vo.setPercDescontoTrib(0.0);
            vo.setValorDescontoTrib(0.0);
            vo.setPercDescontoPromocional(0.0);
            vo.setValorDescontoPromocional(0.0);

        } else {
            vo.setValorDesconto(sourceItem.getValorDesconto());
            vo.setPercDesconto(sourceItem.getPercDesconto());
            vo.setValorUnitario(valorBruto * valorCotacaoMoeda);
            vo.setPercDescontoItemInf(sourceItem.getPercDescontoItemInf());
            vo.setValorDescontoItemInf(sourceItem.getValorDescontoItemInf() * valorCotacaoMoeda);
            vo.setPercDescontoRateado(sourceItem.getPercDescontoRateado());
            vo.setValorDescontoRateado(sourceItem.getValorDescontoRateado() * valorCotacaoMoeda);
            vo.setPercDescontoTrib(sourceItem.getPercDescontoTrib());
            vo.setValorDescontoTrib(sourceItem.getValorDescontoTrib() * valorCotacaoMoeda);
            vo.setPercDescontoPromocional(sourceItem.getPercDescontoPromocional());
            vo.setValorDescontoPromocional(sourceItem.getValorDescontoPromocional() * valorCotacaoMoeda);

        }
        // Marks an item-level discount when the item-informed discount value or percentage is
        // positive. The flag is never cleared here, and in the highlighted branch both are zero,
        // so it is not set there.
        if ((vo.getValorDescontoItemInf() > 0)
                || (vo.getPercDescontoItemInf() > 0)) {
            vo.setDescontoItem((short) 1);
        }
        vo.setTipoDesconto(sourceItem.getTipoDesconto());
    }

    /**
     * Freight: when the note highlights freight, the converted freight is added to the unit value
     * (still a total at this point) and freight fields are zeroed. Otherwise the fields are
     * copied, with values converted by the quote.
     */
    private void setValorFreteAndValorUnitarioItem(NotaPropriaInterface notaFiscalPropria, ItemNotaFiscalPropria vo, NotaPropriaItemInterface sourceItem) {
        Double valorCotacaoMoeda = getValorCotacaoMoeda(notaFiscalPropria);
        if (ToolMethods.isAffirmative(notaFiscalPropria.getDestacarFrete())) {
            vo.setValorUnitario(vo.getValorUnitario() + (sourceItem.getValorFrete() * valorCotacaoMoeda));
            vo.setPercFrete(0.0);
            vo.setValorFrete(0.0);
            vo.setPercFreteItemInf(0.0);
            vo.setValorFreteItemInf(0.0);
            vo.setPercFreteRateado(0.0);
            vo.setValorFreteRateado(0.0);
        } else {
            vo.setPercFrete(sourceItem.getPercFrete());
            vo.setValorFrete(sourceItem.getValorFrete() * valorCotacaoMoeda);
            vo.setPercFreteItemInf(sourceItem.getPercFreteItemInf());
            vo.setValorFreteItemInf(sourceItem.getValorFreteItemInf() * valorCotacaoMoeda);
            vo.setPercFreteRateado(sourceItem.getPercFreteRateado());
            vo.setValorFreteRateado(sourceItem.getValorFreteRateado() * valorCotacaoMoeda);
        }
        // Flags item-level freight only when the item-informed value or percentage is positive.
        if ((vo.getValorFreteItemInf() > 0)
                || (vo.getPercFreteItemInf() > 0)) {
            vo.setFreteItem((short) 1);
        }
        vo.setTipoFrete(sourceItem.getTipoFrete());
    }

    /**
     * Same pattern as freight for insurance: highlighted insurance is added into the running total
     * and its fields zeroed; otherwise the values are copied and converted.
     */
    private void setValorSeguroAndValorUnitarioItem(NotaPropriaInterface notaFiscalPropria, ItemNotaFiscalPropria vo, NotaPropriaItemInterface sourceItem) {
        Double valorCotacaoMoeda = getValorCotacaoMoeda(notaFiscalPropria);
        if (ToolMethods.isAffirmative(notaFiscalPropria.getDestacarSeguro())) {
            vo.setValorUnitario(vo.getValorUnitario() + (sourceItem.getValorSeguro() * valorCotacaoMoeda));
            vo.setPercSeguro(0.0);
            vo.setVrSeguro(0.0);
            vo.setPercSeguroItemInf(0.0);
            vo.setValorSeguroItemInf(0.0);
            vo.setPercSeguroRateado(0.0);
            vo.setValorSeguroRateado(0.0);
        } else {
            vo.setPercSeguro(sourceItem.getPercSeguro());
            vo.setVrSeguro(sourceItem.getValorSeguro() * valorCotacaoMoeda);
            vo.setPercSeguroItemInf(sourceItem.getPercSeguroItemInf());
            vo.setValorSeguroItemInf(sourceItem.getValorSeguroItemInf() * valorCotacaoMoeda);
            vo.setPercSeguroRateado(sourceItem.getPercSeguroRateado());
            vo.setValorSeguroRateado(sourceItem.getValorSeguroRateado() * valorCotacaoMoeda);
        }
        if ((vo.getValorSeguroItemInf() > 0) || (vo.getPercSeguroItemInf() > 0)) {

            vo.setSeguroItem((short) 1);

        }
        vo.setTipoSeguro(sourceItem.getTipoSeguro());

    }

    /**
     * Same pattern for accessory expenses, keyed on the note's accessory-expense highlight flag.
     */
    private void setValorDespAcessoriaAndValorUnitarioItem(NotaPropriaInterface notaFiscalPropria, ItemNotaFiscalPropria vo, NotaPropriaItemInterface sourceItem) {
        Double valorCotacaoMoeda = getValorCotacaoMoeda(notaFiscalPropria);
        if (ToolMethods.isAffirmative(notaFiscalPropria.getDestacarDespAcessoria())) {
            vo.setValorUnitario(vo.getValorUnitario() + (sourceItem.getValorDespesaAcessoria() * valorCotacaoMoeda));
            vo.setPercDespAcessoria(0.0);
            vo.setValorDespAcessoria(0.0);
            vo.setPercDespAcessItemInf(0.0);
            vo.setValorDespAcessItemInf(0.0);
            vo.setPercDespAcessRateado(0.0);
            vo.setValorDespAcessRateado(0.0);
        } else {
            vo.setPercDespAcessoria(sourceItem.getPercDespesaAcessoria());
            vo.setValorDespAcessoria(sourceItem.getValorDespesaAcessoria() * valorCotacaoMoeda);
            vo.setPercDespAcessItemInf(sourceItem.getPercDespAcessItemInf());
            vo.setValorDespAcessItemInf(sourceItem.getValorDespAcessItemInf() * valorCotacaoMoeda);
            vo.setPercDespAcessRateado(sourceItem.getPercDespAcessRateado());
            vo.setValorDespAcessRateado(sourceItem.getValorDespAcessRateado() * valorCotacaoMoeda);
        }
        if (vo.getValorDespAcessItemInf() > 0
                || vo.getPercDespAcessItemInf() > 0) {
            vo.setDespAcessItem((short) 1);
        }
        vo.setTipoDespAcessoria(sourceItem.getTipoDespAcessoria());

    }

    /**
     * Currency factor read from the source note's quote, or 1.0 when the note has no quote.
     */
    private Double getValorCotacaoMoeda(NotaPropriaInterface notaFiscalPropria) {
        Double valorCotacaoMoeda = 1.0;
        if (notaFiscalPropria.getCotacaoMoeda() != null) {
            valorCotacaoMoeda = notaFiscalPropria.getCotacaoMoeda().getValor();
        }
        return valorCotacaoMoeda;
    }

    /**
     * Sets the commercial or taxable unit, quantity and unit value. It uses the client's billing
     * parametrization, or the general one when the client has none, and does nothing when neither
     * exists. A matching product entry in the parametrization takes precedence. Otherwise, when
     * the item's unit differs from the product's, the taxable figures are derived from the
     * conversion factor.
     */
    private void setUnidadeQtdeValorTributavel(ItemNotaFiscalPropria vo) {
        OpcoesFaturamentoCliente opFatCliente = serviceOpcoesFaturamentoClienteImpl.getParametrizacaoByCliente(notaFiscalPropria.getUnidadeFatCliente().getCliente());
        if (opFatCliente == null) {
            opFatCliente = serviceOpcoesFaturamentoClienteImpl.getParametrizacaoGeral();
        }
        if (opFatCliente == null) {
            return;
        }
        Boolean achouTrib = false;
        // Unless the parametrization applies to all clients, the first product entry whose client
        // equals the note's client is used. When it applies to all clients, the first entry is
        // used.
        if (!ToolMethods.isEquals(opFatCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opFatCliente.getProdutos()) {
                if (vo.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().equals(p.getCliente())) {
                    achouTrib = recalcularValoresItensConversaoOpcoesFaturamentoCliente(p, vo);
                    break;
                }
            }
        } else {
            ParamNomeclaturaProdutoXML p = opFatCliente.getProdutos().get(0);
            achouTrib = recalcularValoresItensConversaoOpcoesFaturamentoCliente(p, vo);
        }

        // Stops when the parametrization already set commercial or taxable values, or when the
        // item uses the product's own unit.
        if (achouTrib || vo.getUnidadeMedida().equals(vo.getProduto().getUnidadeMedida())) {
            return;
        }
        if (vo.getUnidadeMedida() != null) {
            // Taxable quantity is quantity times factor, rounded to four decimals, or to zero
            // decimals for products flagged as non-fractionable. The taxable unit value spreads
            // the same item total over that quantity. Example: quantity 10, factor 12 and unit
            // value 6.0 give 120 taxable units at 6.0 / 120 × 10 = 0.5. A quantity of 0 or less
            // leaves the value at 0.0.
            Double qtdeTrib = ToolFormatter.arrredondarNumero((vo.getQuantidadeTotal() * vo.getFatorConversao()), 4);
            if ((vo.getProduto().getQtdeNaoFracionada() != null) && (vo.getProduto().getQtdeNaoFracionada().equals((short) 1))) {
                qtdeTrib = ToolFormatter.arrredondarNumero(qtdeTrib, 0);
            }

            Double valorTrib = 0.0;
            if (qtdeTrib > 0) {
                valorTrib = ToolFormatter.arrredondarNumero((vo.getValorUnitario() / qtdeTrib) * vo.getQuantidadeTotal(), 6);
            }
            vo.setQuantidadeTotalTrib(qtdeTrib);
            vo.setValorUnitarioTrib(valorTrib);
            vo.setUnidadeMedidaTrib(vo.getUnidadeMedida());
        } else {
            vo.setQuantidadeTotalTrib(0.0);
            vo.setValorUnitarioTrib(0.0);
        }
    }

    /**
     * Looks for the first parametrization entry for the item's product that has a unit. It then
     * overwrites the item's unit and conversion factor, computes the converted quantity and value,
     * and writes them to the commercial and/or taxable fields according to the entry's flags. It
     * returns true only if at least one flag is 1. The unit and factor change even when it returns
     * false.
     */
    private Boolean recalcularValoresItensConversaoOpcoesFaturamentoCliente(ParamNomeclaturaProdutoXML p, ItemNotaFiscalPropria itemNotaPropria) {
        Boolean achouTrib = false;
        for (ItemParamNomeclaturaProdutoXML itemParam : p.getItens()) {
            if (ToolMethods.isEquals(itemParam.getProduto(), itemNotaPropria.getProduto())) {
                if (itemParam.getUnidadeMedida() != null) {
                    itemNotaPropria.setUnidadeMedida(itemParam.getUnidadeMedida());
                    itemNotaPropria.setFatorConversao(itemParam.getFatorConversao());

                    // Converted quantity and value follow the same rule as the fallback in
                    // setUnidadeQtdeValorTributavel. Example: quantity 10, factor 0.5 and unit
                    // value 4.0 give 5 units at 4.0 / 5 × 10 = 8.0.
                    Double qtde = ToolFormatter.arrredondarNumero((itemNotaPropria.getQuantidadeTotal() * itemNotaPropria.getFatorConversao()), 4);

                    if ((itemNotaPropria.getProduto().getQtdeNaoFracionada() != null) && (itemNotaPropria.getProduto().getQtdeNaoFracionada().equals((short) 1))) {
                        qtde = ToolFormatter.arrredondarNumero(qtde, 0);
                    }
                    Double valor = 0.0;
                    if (qtde > 0) {
                        valor = ToolFormatter.arrredondarNumero((itemNotaPropria.getValorUnitario() / qtde) * itemNotaPropria.getQuantidadeTotal(), 6);
                    }
                    if (ToolMethods.isEquals(itemParam.getUtilizaConversaoQtdeComercial(), (short) 1)) {
                        itemNotaPropria.setQuantidadeTotalCom(qtde);
                        itemNotaPropria.setValorUnitarioCom(valor);
                        itemNotaPropria.setUnidadeMedidaCom(itemParam.getUnidadeMedida());
                        achouTrib = true;
                    }
                    if (ToolMethods.isEquals(itemParam.getUtilizaConversaoQtdeTributada(), (short) 1)) {
                        itemNotaPropria.setQuantidadeTotalTrib(qtde);
                        itemNotaPropria.setValorUnitarioTrib(valor);
                        itemNotaPropria.setUnidadeMedidaTrib(itemParam.getUnidadeMedida());
                        achouTrib = true;
                    }
                    // Only the first matching product with a unit is applied; entries without a
                    // unit are skipped and the search continues.
                    break;
                }
            }
        }
        return achouTrib;
    }

}
