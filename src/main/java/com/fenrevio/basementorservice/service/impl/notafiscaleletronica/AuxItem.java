/*
 * Converts the items of a fiscal note into the item structures of an electronic invoice
 * (NF-e/NFC-e). getItens is the entry point. It sorts the note's items by item number and, for
 * each item, builds the tax group through the COFINS, PIS, ICMS, IPI and other-tax helpers, then
 * builds the product group through getProdutoItem. getProdutoItem fills codes, barcodes, units,
 * export and import declarations, fuel, medicine and lot traceability. The billing options given
 * to the constructor are shared by all of these steps. The per-client options may be null, which
 * turns off every client-specific override of barcode, name and additional text.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFormaImportacaoIntermediacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeProdutoCompoeValorNota;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeViaTransporteInternacional;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.AdicoesImportacao;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.DetImportacaoItem;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaExportacao;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.ParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao.NFeNotaInfoItemExportacaoIndireta;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelCIDE;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao.NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance keeps one set of tax helpers and the two option objects, and reuses them for every
 * item of every note it converts.
 */
public class AuxItem {

    /**
     * The tax helpers are created once per instance and are called again for each item in
     * getImpostoItem.
     */
    private final AuxItemCofins itemCofins = new AuxItemCofins();
    private final AuxItemPis itemPis = new AuxItemPis();
    private final AuxItemIcms itemIcms = new AuxItemIcms();
    private final AuxItemIPI itemIpi = new AuxItemIPI();
    /**
     * Built in the constructor so that it can receive the same HelperCfop instance that this class
     * holds.
     */
    private final AuxItemOutros itemOutros;
    private final HelperCfop helperCfop = new HelperCfop();

    /**
     * Dereferenced without a null check in setCodigoProduto and setNomeProduto, so it must not be
     * null when items are converted.
     */
    private final OpcoesFaturamento opcoesFaturamento;
    /**
     * May be null. Every lookup that depends on client parameterisation checks it first and falls
     * back to the product's own data.
     */
    private final OpcoesFaturamentoCliente opcoesFaturamentoCliente;

    /**
     * Selector passed to getCodigoBarrasParametrizacaoNomeXML: 0 asks for the main EAN and 1 asks
     * for the tributable EAN.
     */
    private static final Short CODIGO_BARRAS_EAN = 0;
    private static final Short CODIGO_BARRAS_EAN_TRIB = 1;


    public AuxItem(OpcoesFaturamento opcoesFaturamento, OpcoesFaturamentoCliente opcoesFaturamentoCliente) {
        // Field initialisers run before the constructor body, so helperCfop is already built when
        // it is handed to AuxItemOutros here.
        itemOutros = new AuxItemOutros(helperCfop);
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesFaturamentoCliente = opcoesFaturamentoCliente;
    }

    /**
     * Builds the product group of one item. Order matters: setInfoEAN must run before
     * setNomeProduto, because the name step reads the barcode already stored on p to decide
     * whether to append it.
     */
    private NFeNotaInfoItemProduto getProdutoItem(ItemNotaFiscalPropria i, NotaFiscalPropria nf) {
        i.getItemNotaLivroFiscal();
        NFeNotaInfoItemProduto p = new NFeNotaInfoItemProduto();

        setCodigoProduto(p, i, nf);
        setInfoEAN(p, i, nf);

        setInfoUnidadeMedida(p, i, nf);
        setDetalhesExportacao(p, i, nf);
        setNomeProduto(p, i, nf);

        // NCM comes from the product's NCM when present, otherwise from its genre code, with only
        // the digits kept. If both are null, no NCM is set.
        if (i.getProduto().getNcm() != null) {
            p.setNcm(ToolString.onlyNumbers(i.getProduto().getNcm().getCodigo()));
        } else if (i.getProduto().getGenero() != null) {
            p.setNcm(ToolString.onlyNumbers(i.getProduto().getGenero().getCodigo()));
        }
        // The EXTIPI exception code is sent only for products that are not services and that have
        // an exception rule.
        if (i.getProduto().getRegraExcecaoNCM() != null && i.getProduto().getTipoProduto().shortValue() != EnumConstTipoProduto.SERVICO.value) {
            p.setExtipi(ToolString.onlyNumbers(i.getProduto().getRegraExcecaoNCM().getCodigo()));
        }
        // The CFOP keeps only its digits, so a code stored as "5.102" is sent as "5102".
        p.setCfop(ToolString.onlyNumbers(i.getItemNotaLivroFiscal().getCfop().getCodigo()));
        // The item counts toward the note total only when its indicator equals the SIM value; any
        // other value maps to NAO.
        if (i.getIndicadorTotal().shortValue() == EnumConstantsMentorSimNao.SIM.value) {
            p.setCompoeValorNota(ConstNFeProdutoCompoeValorNota.SIM);
        } else {
            p.setCompoeValorNota(ConstNFeProdutoCompoeValorNota.NAO);
        }
        // The gross total is the sum of the product and service values, for example 100.0 + 25.0 =
        // 125.0.
        p.setValorTotalBruto(i.getVrProduto() + i.getVrServico());
        p.setValorFrete(i.getValorFrete());
        p.setValorSeguro(i.getVrSeguro());
        p.setValorDesconto(i.getValorDesconto());
        p.setValorOutrasDespesasAcessorias(i.getValorDespAcessoria());
        p.setValorUnitario(i.getValorUnitarioCom());
        p.setValorUnitarioTributavel(i.getValorUnitarioTrib());
        p.setNumeroPedidoCliente(i.getNrPedido());
        // The customer order item number keeps only its digits before parsing, so "0010" becomes
        // 10. It is skipped when no digits remain.
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(i.getNrItemPedido()))) {
            p.setNumeroPedidoItemCliente(Integer.valueOf(ToolString.onlyNumbers(i.getNrItemPedido())));
        }
        if (i.getProduto().getCest() != null) {
            p.setCodigoEspecificadorSituacaoTributaria(i.getProduto().getCest().getCodigo());
        }
        // A benefit code made only of blanks is treated as absent.
        if (i.getProduto().getCodBeneficioFiscal() != null && i.getProduto().getCodBeneficioFiscal().trim().length() > 0) {
            p.setCodigoBeneficioFiscalUF(i.getProduto().getCodBeneficioFiscal());
        }

        // The FCI control number is sent only when the item's fiscal model enables FCI and the
        // product has a code.
        if (ToolMethods.isAffirmative(i.getModeloFiscal().getUtilizaCodigoFCI()) && ToolMethods.isStrWithData(i.getProduto().getCodigoFCI())) {
            p.setNumeroControleFCI(i.getProduto().getCodigoFCI());
        }

        // The vehicle group is always left empty. Fuel, import and medicine groups may come back
        // null when they do not apply.
        p.setVeiculo(null);
        p.setCombustivel(getCombustivel(i, nf));
        p.setDeclaracoesImportacao(getDeclaracoesImportacao(i, nf));
        p.setMedicamento(getMedicamento(i, nf));
        // Lot traceability entries are appended to the list the product group already owns, not
        // assigned as a new list.
        p.getRastros().addAll(getRastro(i));
        return p;
    }

    /**
     * Returns one traceability entry per grade whose lot has its unico flag at 0 and has both a
     * manufacture and an expiry date. Grades that fail either test are skipped, so an item with no
     * qualifying lots yields an empty list.
     */
    private List<NFeNotaInfoItemProdutoRastreabilidade> getRastro(ItemNotaFiscalPropria it) {
        List<NFeNotaInfoItemProdutoRastreabilidade> lista = new ArrayList<>();
        for (GradeItemNotaFiscalPropria g : it.getGradesNotaFiscalPropria()) {
            if (ToolMethods.isEquals(g.getLoteFabricacao().getUnico(), (short) 0)
                    && (g.getLoteFabricacao().getDataFabricacao() != null && g.getLoteFabricacao().getDataValidade() != null)) {
                LoteFabricacao lote = g.getLoteFabricacao();
                NFeNotaInfoItemProdutoRastreabilidade r = new NFeNotaInfoItemProdutoRastreabilidade();
                r.setNumeroLote(lote.getLoteFabricacao());
                r.setDataFabricacao(ToolDate.formatarLocalDate(lote.getDataFabricacao()));
                r.setDataValidade(ToolDate.formatarLocalDate(lote.getDataValidade()));
                // The quantity reported for the lot is the grade's quantity, not the item total.
                r.setQuantidadeLote(g.getQuantidade());
                // The aggregation code is copied only when it holds non-blank text.
                if (lote.getCodigoAgregacao() != null && lote.getCodigoAgregacao().trim().length() > 0) {
                    r.setCodigoAgregacao(lote.getCodigoAgregacao());
                }
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * The medicine group exists only on model 55 notes and only for products that carry an ANVISA
     * code. Otherwise null is returned.
     */
    private NFeNotaInfoItemProdutoMedicamento getMedicamento(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        if (!ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return null;
        }
        if (ToolMethods.isStrWithData(it.getProduto().getCodAnvisa())) {
            NFeNotaInfoItemProdutoMedicamento med = new NFeNotaInfoItemProdutoMedicamento();
            // The maximum consumer price is copied even when it is null. The exemption reason is
            // copied only when it has text.
            med.setPrecoMaximoConsumidor(it.getProduto().getValorMaximoConsumo());
            if (ToolMethods.isStrWithData(it.getProduto().getMotivoIsencaoAnvisa())) {
                med.setMotivoIsencao(it.getProduto().getMotivoIsencaoAnvisa());
            }
            if (!ToolMethods.isNull(it.getProduto().getCodAnvisa())) {
                med.setCodigoProdutoAnvisa(it.getProduto().getCodAnvisa());
            }
            return med;
        }
        return null;
    }

    /**
     * Builds the fuel group. It returns null when the product has no ANP classification or the
     * fiscal book line has no consumption UF, so getEncerrantes can rely on the ANP classification
     * being present.
     */
    private NFeNotaInfoItemProdutoCombustivel getCombustivel(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        if (it.getProduto().getClassificacaoProdutoANP() == null) {
            return null;
        }
        UnidadeFederativa uf = it.getItemNotaLivroFiscal().getUfConsumoComb();
        if (uf == null) {
            return null;
        }
        NFeNotaInfoItemProdutoCombustivel c = new NFeNotaInfoItemProdutoCombustivel();
        c.setCodigoProdutoANP(it.getProduto().getClassificacaoProdutoANP().getCodigo());
        c.setDescricaoProdutoANP(it.getProduto().getClassificacaoProdutoANP().getDescricao());
        // The UF is sent as its IBGE code, looked up from the state abbreviation.
        c.setUf(getCodigoIBGEUF(uf.getSigla()));
        // A zero or null quantity becomes null through formatarNumerosNullCaso0, so the field is
        // omitted rather than sent as 0.
        c.setQuantidade(formatarNumerosNullCaso0(it.getItemNotaLivroFiscal().getQtdCombTempAmb()));
        // The gas percentages and the starting value are filled only when at least one of the
        // three percentages has data. Within that block, each zero still becomes null.
        if (ToolMethods.isWithData(it.getProduto().getPercGLP())
                || ToolMethods.isWithData(it.getProduto().getPercGNI())
                || ToolMethods.isWithData(it.getProduto().getPercGNN())) {
            c.setPercentualGLPDerivadoPetroleo(formatarNumerosNullCaso0(it.getProduto().getPercGLP()));
            c.setPercentualGasNaturalImportado(formatarNumerosNullCaso0(it.getProduto().getPercGNI()));
            c.setPercentualGasNaturalNacional(formatarNumerosNullCaso0(it.getProduto().getPercGNN()));
            c.setValorPartida(formatarNumerosNullCaso0(it.getItemNotaLivroFiscal().getValorPartida()));
        }
        if (ToolMethods.isWithData(it.getProduto().getPercIndiceMisturaBioDiesel())) {
            c.setPercentualIndiceMisturaBio(it.getProduto().getPercIndiceMisturaBioDiesel());
        }
        //dados de encerrantes e cide
        c.setEncerrante(getEncerrantes(it, nf));
        // The CIDE group is always attached to a fuel group, even when the fiscal book line holds
        // no CIDE values.
        c.setCide(getCide(it, nf));
        return c;
    }

    /**
     * Each output item gets its taxes, its returned tax, its number, joined additional information
     * and its product group. The output follows the sorted item order.
     */
    protected List<NFeNotaFiscalPropriaItem> getItens(List<ItemNotaFiscalPropria> itens, NotaFiscalPropria nf) {
        List<NFeNotaFiscalPropriaItem> ret = new LinkedList<>();
        // The sort runs on the note's own item list in place, so the note's list order changes as
        // a side effect.
        itens = ordenarItensPorNrSequencial(nf.getItensNotaPropria());
        for (ItemNotaFiscalPropria it : itens) {
            NFeNotaFiscalPropriaItem i = new NFeNotaFiscalPropriaItem();
            i.setImposto(getImpostoItem(it, nf));
            i.setImpostoDevolvido(itemOutros.getImpostoDevolvido(it));
            i.setNumeroItem(it.getNumeroItem());
            // The system text, the item's own text and any parameterised client text are joined
            // with single spaces by ToolString.build.
            i.setInformacoesAdicionais(
                    ToolString.build(
                            " ",
                            new String[]{
                                    it.getInfAdicionalItemSistema(),
                                    it.getInfAdicionalItem(),
                                    getInfAdicionalProdutoParametrizacaoNomeXML(nf.getUnidadeFatCliente().getCliente(), it.getProduto())
                            }
                    )
            );
            i.setProduto(getProdutoItem(it, nf));
            ret.add(i);
        }
        return ret;
    }

    /**
     * Uses compareTo on the item numbers, so every item must have a non-null number or the sort
     * throws.
     */
    private List<ItemNotaFiscalPropria> ordenarItensPorNrSequencial(List<ItemNotaFiscalPropria> itensNotaPropria) {
        //noinspection CodeBlock2Expr
        Collections.sort(itensNotaPropria, (item1, item2) -> {
            return item1.getNumeroItem().compareTo(item2.getNumeroItem());
        });
        return itensNotaPropria;
    }

    /**
     * The tax group is built with the IPI-subject flag computed by the IPI helper and a fixed row
     * of yes/no flags. Each tax is then filled by its helper.
     */
    private NFeNotaInfoItemImposto getImpostoItem(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        NFeNotaInfoItemImposto imp = new NFeNotaInfoItemImposto(
                itemIpi.getItemSujeitoIPI(nf),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO
        );
        imp.setCofins(itemCofins.getCofins(it));
        imp.setCofinsst(itemCofins.getCofinsST(it));
        imp.setIcms(itemIcms.getIcms(it, nf));
        imp.setIcmsUfDestino(itemIcms.getIcmsUFDestino(it, nf));
        imp.setPis(itemPis.getPis(it));
        imp.setPisst(itemPis.getPisST(it));
        imp.setIpi(itemIpi.getIpi(it, nf));
        imp.setImpostoImportacao(itemOutros.getImpostoImportacao(it));
        imp.setIssqn(itemOutros.getImpostoIsssqn(it));
        // The approximate total tax comes straight from the fiscal book line; it is not computed
        // from the taxes set above.
        imp.setValorTotalTributos(
                it.getItemNotaLivroFiscal().getVlrImpostosEstimado()
        );
        return imp;
    }

    /**
     * Verifica se o codigo ANP do produto esta na lista de codigos a informar.
     */
    public boolean isValidCodigoANP(String codANP) {
        // Exact string comparison against a fixed set of codes. The argument must not be null,
        // because equals is called on it. Codes with dots or spaces never match.
        return
                codANP.equals("210203001") ||
                        codANP.equals("320101001") ||
                        codANP.equals("320101002") ||
                        codANP.equals("320102002") ||
                        codANP.equals("320102001") ||
                        codANP.equals("320102003") ||
                        codANP.equals("820101032") ||
                        codANP.equals("820101027") ||
                        codANP.equals("820101004") ||
                        codANP.equals("820101005") ||
                        codANP.equals("820101022") ||
                        codANP.equals("820101031") ||
                        codANP.equals("820101030") ||
                        codANP.equals("820101018") ||
                        codANP.equals("820101020") ||
                        codANP.equals("820101021") ||
                        codANP.equals("420105001") ||
                        codANP.equals("420101005") ||
                        codANP.equals("420101004") ||
                        codANP.equals("420102005") ||
                        codANP.equals("820101003") ||
                        codANP.equals("820101012") ||
                        codANP.equals("420106002") ||
                        codANP.equals("830101001") ||
                        codANP.equals("420202001") ||
                        codANP.equals("420301001") ||
                        codANP.equals("510101002") ||
                        codANP.equals("510102002") ||
                        codANP.equals("510201001") ||
                        codANP.equals("510201003") ||
                        codANP.equals("510301003") ||
                        codANP.equals("510103001") ||
                        codANP.equals("510301001") ||
                        codANP.equals("820101026") ||
                        codANP.equals("320102005") ||
                        codANP.equals("320201001") ||
                        codANP.equals("320103001") ||
                        codANP.equals("220102001") ||
                        codANP.equals("320301001") ||
                        codANP.equals("320103002") ||
                        codANP.equals("820101019") ||
                        codANP.equals("820101014") ||
                        codANP.equals("820101006") ||
                        codANP.equals("820101016") ||
                        codANP.equals("820101015") ||
                        codANP.equals("820101025") ||
                        codANP.equals("820101017") ||
                        codANP.equals("820101013") ||
                        codANP.equals("420102004") ||
                        codANP.equals("420104001") ||
                        codANP.equals("820101033") ||
                        codANP.equals("820101034") ||
                        codANP.equals("420106001") ||
                        codANP.equals("820101011") ||
                        codANP.equals("510102001") ||
                        codANP.equals("420301002") ||
                        codANP.equals("410103001") ||
                        codANP.equals("410101001") ||
                        codANP.equals("410102001") ||
                        codANP.equals("430101004") ||
                        codANP.equals("510101001");
    }

    /**
     * Decides whether pump-meter data is sent for an ANP code, by exact match against a fixed set.
     * getEncerrantes calls it with the product's ANP code, so the argument must not be null.
     */
    public boolean informarEncerranteByCodigoANP(String codigoANP) {
        return
                codigoANP.equals("810101002") ||
                        codigoANP.equals("810101001") ||
                        codigoANP.equals("220101005") ||
                        codigoANP.equals("220101006") ||
                        codigoANP.equals("320103001") ||
                        codigoANP.equals("320102002") ||
                        codigoANP.equals("320102001") ||
                        codigoANP.equals("320102003") ||
                        codigoANP.equals("820101033") ||
                        codigoANP.equals("820101034") ||
                        codigoANP.equals("420106001") ||
                        codigoANP.equals("820101011") ||
                        codigoANP.equals("820101003") ||
                        codigoANP.equals("820101013") ||
                        codigoANP.equals("820101012") ||
                        codigoANP.equals("420106002") ||
                        codigoANP.equals("420301004");
    }

    /**
     * Returns the state abbreviation of uf only when the CFOP code, written in dotted form such as
     * "5.656", is in the listed set. A null CFOP or any other code yields null.
     */
    public String getUfConsumoComb(Cfop cf, UnidadeFederativa uf) {
        if (cf != null) {
            String cfop = cf.getCodigo();
            // Codes are compared as written, so an undotted "5656" does not match.
            if (cfop.equals("1.651") || cfop.equals("1.652") ||
                    cfop.equals("1.653") || cfop.equals("1.658") ||
                    cfop.equals("1.659") || cfop.equals("1.660") ||
                    cfop.equals("1.661") || cfop.equals("1.662") ||
                    cfop.equals("1.663") || cfop.equals("1.664") ||
                    cfop.equals("2.651") || cfop.equals("2.652") ||
                    cfop.equals("2.653") || cfop.equals("2.658") ||
                    cfop.equals("2.659") || cfop.equals("2.660") ||
                    cfop.equals("2.661") || cfop.equals("2.662") ||
                    cfop.equals("2.663") || cfop.equals("2.664") ||
                    cfop.equals("3.651") || cfop.equals("3.652") ||
                    cfop.equals("3.653") || cfop.equals("5.651") ||
                    cfop.equals("5.652") || cfop.equals("5.653") ||
                    cfop.equals("5.654") || cfop.equals("5.655") ||
                    cfop.equals("5.656") || cfop.equals("5.657") ||
                    cfop.equals("5.658") || cfop.equals("5.659") ||
                    cfop.equals("5.660") || cfop.equals("5.661") ||
                    cfop.equals("5.662") || cfop.equals("5.663") ||
                    cfop.equals("5.664") || cfop.equals("5.665") ||
                    cfop.equals("5.666") || cfop.equals("5.667") ||
                    cfop.equals("6.651") || cfop.equals("6.652") ||
                    cfop.equals("6.653") || cfop.equals("6.654") ||
                    cfop.equals("6.655") || cfop.equals("6.656") ||
                    cfop.equals("6.657") || cfop.equals("6.658") ||
                    cfop.equals("6.659") || cfop.equals("6.660") ||
                    cfop.equals("6.661") || cfop.equals("6.662") ||
                    cfop.equals("6.663") || cfop.equals("6.664") ||
                    cfop.equals("6.665") || cfop.equals("6.666") ||
                    cfop.equals("6.667") || cfop.equals("7.651") ||
                    cfop.equals("7.654") || cfop.equals("7.667")) {
                return uf.getSigla();
            }
        }
        return null;
    }

    /**
     * Blank input and abbreviations that EnumConstUF does not recognise both give null instead of
     * throwing.
     */
    private String getCodigoIBGEUF(String siglaUF) {
        if (!ToolMethods.isStrWithData(siglaUF)) {
            return null;
        }
        EnumConstUF uf = EnumConstUF.valueOfSigla(siglaUF);
        if (uf == null) {
            return null;
        }
        return uf.getCodigoIbge();
    }


    /**
     * Takes the UF from the client billing unit's address when the note has one, otherwise from
     * the issuing company's address.
     */
    private UnidadeFederativa getUF(NotaFiscalPropria it) {
        UnidadeFederativa uf = null;
        if (it.getUnidadeFatCliente() != null) {
            uf = it.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();
        } else {
            uf = it.getEmpresa().getPessoa().getEndereco().getCidade().getUf();
        }
        return uf;
    }

    private NFeNotaInfoItemProdutoCombustivelEncerrante getEncerrantes(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        // Pump-meter data is produced only for NFC-e model 65 notes whose product ANP code is in
        // the encerrante list. Even then, it needs a pre-fuelling record.
        if (informarEncerranteByCodigoANP(it.getProduto().getClassificacaoProdutoANP().getCodigo()) && ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            if (it.getPreAbastecimento() == null) {
                return null;
            }
            NFeNotaInfoItemProdutoCombustivelEncerrante enc = new NFeNotaInfoItemProdutoCombustivelEncerrante();
            enc.setNumeroTanque(it.getPreAbastecimento().getBico().getTanqueCombustivel().getNumeroTanque().toString());
            enc.setNumeroBico(it.getPreAbastecimento().getBico().getCodigo());
            enc.setNumeroBomba(it.getPreAbastecimento().getBico().getBombaCombustivel().getNumeroBomba().toString());
            // The starting reading is derived by subtracting the dispensed quantity from the final
            // reading. For example, a final reading of 1520.5 with 40 dispensed gives 1480.5.
            enc.setValorEncerramentoInicial(it.getPreAbastecimento().getValorEncerrante() - it.getPreAbastecimento().getQuantidade());
            enc.setValorEncerramentoFinal(it.getPreAbastecimento().getValorEncerrante());
            return enc;
        }
        return null;
    }

    /**
     * Maps null and zero to null and keeps every other value. For example, null gives null, 0.0
     * gives null and 5.5 gives 5.5.
     */
    private Double formatarNumerosNullCaso0(Double num) {
        if (num == null) {
            num = 0d;
        }
        if (num == 0d) {
            return null;
        }
        return num;
    }

    /**
     * Copies the CIDE base quantity, rate and value from the fiscal book line without checking
     * them, so null values pass through unchanged.
     */
    private NFeNotaInfoItemProdutoCombustivelCIDE getCide(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        NFeNotaInfoItemProdutoCombustivelCIDE ci = new NFeNotaInfoItemProdutoCombustivelCIDE();
        ci.setQuantidadeBCCIDE(it.getItemNotaLivroFiscal().getQuantidadeBCCIDE());
        ci.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaCIDE());
        ci.setValor(it.getItemNotaLivroFiscal().getValorCIDE());
        return ci;
    }

    /**
     * Returns null when the item has no import record. Otherwise it returns one declaration per
     * import detail, each with its additions attached.
     */
    private List<NFeNotaInfoItemProdutoDeclaracaoImportacao> getDeclaracoesImportacao(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        if (it.getItemNotaImportacao() == null) {
            return null;
        }
        List<NFeNotaInfoItemProdutoDeclaracaoImportacao> di = new LinkedList<>();
        for (DetImportacaoItem det : it.getItemNotaImportacao().getDetimportacaoItem()) {
            NFeNotaInfoItemProdutoDeclaracaoImportacao d = new NFeNotaInfoItemProdutoDeclaracaoImportacao();
            d.setNumeroRegistro(det.getNumDocImportacao());
            d.setDataRegistro(ToolDate.formatarLocalDate(det.getDataRegDocImp()));
            d.setLocalDesembaraco(det.getLocalDesembaraco());
            // The customs-clearance UF is sent as an IBGE code and only when a UF is recorded.
            if (det.getUfDesembaraco() != null) {
                d.setUfDesembaraco(getCodigoIBGEUF(det.getUfDesembaraco().getSigla()));
            }
            d.setDataDesembaraco(ToolDate.formatarLocalDate(det.getDataDesembaraco()));
            d.setTransporteInternacional(ConstNFeViaTransporteInternacional.valueOfCodigo(det.getViaTransporteDetImportacaoItem().getCodigo()));
            // The AFRMM value is sent only for maritime transport; other transport modes leave it
            // unset.
            if (ToolMethods.isEquals(d.getTransporteInternacional(), ConstNFeViaTransporteInternacional.MARITIMA)) {
                d.setValorAFRMM(det.getValorAFRMM());
            }
            // The intermediation type is converted to a string before the lookup. A null
            // tipoIntermedio becomes the text "null".
            d.setFormaImportacaoIntermediacao(ConstNFeFormaImportacaoIntermediacao.valueOfCodigo(String.valueOf(det.getTipoIntermedio())));
            if (det.getAdquirenteEncomendante() != null) {
                // The buyer or orderer CNPJ keeps only its digits, and its UF is taken from that
                // party's own address.
                d.setCnpj(ToolString.onlyNumbers(det.getAdquirenteEncomendante().getComplemento().getCnpj()));
                d.setUfTerceiro(getCodigoIBGEUF(det.getAdquirenteEncomendante().getEndereco().getCidade().getUf().getSigla()));
            }
            if (det.getExportador() != null) {
                d.setCodigoExportador(det.getExportador().getIdentificador().toString());
            }
            this.setAdicoes(det, d);
            di.add(d);
        }
        return di;
    }

    /**
     * Appends one addition per import addition to the declaration's own list. Number and sequence
     * are set only when present.
     */
    private void setAdicoes(DetImportacaoItem det, NFeNotaInfoItemProdutoDeclaracaoImportacao d) {
        for (AdicoesImportacao a : det.getAdicoesImportacao()) {
            NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao aa = new NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao();
            if (a.getNrDaAdicao() != null) {
                aa.setNumero(a.getNrDaAdicao().intValue());
            }
            if (a.getNrSeqDaAdicao() != null) {
                aa.setSequencial(a.getNrSeqDaAdicao().intValue());
            }
            if (a.getFabricante() != null) {
                aa.setCodigoFabricante(a.getFabricante().getIdentificador().toString());
            }
            // The drawback act number is parsed to Long from its digits only, and it is skipped
            // when no digits remain.
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(a.getNrAtoConcessiorioDrawback()))) {
                aa.setNumeroAtoConcessorioDrawback(Long.valueOf(ToolString.onlyNumbers(a.getNrAtoConcessiorioDrawback())));
            }
            aa.setDesconto(a.getValorDesconto());
            d.getAdicoes().add(aa);
        }
    }

    /**
     * Funcao que indica o codigo GTIN e GTIN_TRIB do produto
     */
    private void setInfoEAN(NFeNotaInfoItemProduto itemNF, ItemNotaFiscalPropria item, NotaFiscalPropria nf) {

        // Both codes start empty. Client parameterisation is tried first, and the product's
        // flagged barcodes fill only whichever code is still empty.
        String cEAN = "";
        String cEANTrib = "";

        Cliente cliente = nf.getUnidadeFatCliente().getCliente();
        if (opcoesFaturamentoCliente != null) {
            cEAN = getCodigoBarrasParametrizacaoNomeXML(cliente, item.getProduto(), CODIGO_BARRAS_EAN);
            cEANTrib = getCodigoBarrasParametrizacaoNomeXML(cliente, item.getProduto(), CODIGO_BARRAS_EAN_TRIB);
        }

        // With several barcodes flagged as main, the first one wins, because later matches are
        // ignored once the code has data.
        for (CodigoBarras c : item.getProduto().getCodigoBarras()) {

            if (!ToolMethods.isStrWithData(cEAN)
                    && c.getUsarComoCodigoPrinc() != null
                    && c.getUsarComoCodigoPrinc().shortValue() == 1) {
                cEAN = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }

            if (!ToolMethods.isStrWithData(cEANTrib)
                    && c.getUsarComoCodPrincTrib() != null
                    && c.getUsarComoCodPrincTrib().shortValue() == 1) {
                cEANTrib = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
        }

        // Both codes are set only as a pair. If either one is missing, neither is written here.
        if (!cEAN.isEmpty() && !cEANTrib.isEmpty()) {
            itemNF.setCodigoDeBarras(cEAN);
            itemNF.setCodigoDeBarrasTributavel(cEANTrib);
        }

        // When the main code lacks data but the tributable one has data, both are replaced with
        // the literal "SEM GTIN".
        if (!ToolMethods.isStrWithData(itemNF.getCodigoDeBarras())) {
            if (ToolMethods.isStrWithData(itemNF.getCodigoDeBarrasTributavel())) {
                itemNF.setCodigoDeBarras("SEM GTIN");
                itemNF.setCodigoDeBarrasTributavel("SEM GTIN");
            }
        }
    }

    /**
     * Esta funcao retorna o EAN ou EAN_TRIB conforme o cliente e o produto, seguindo as regras do nome de produto
     */
    private String getCodigoBarrasParametrizacaoNomeXML(Cliente cliente, Produto produto, Short tipoCodigoBarras) {

        // With aplicarTodoCliente = 1, every parameter set is searched whatever its client. With
        // 0, only sets belonging to the given client are searched. The first matching product
        // entry that has the requested code returns it; otherwise an empty string comes back.
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        // A matching entry without the requested code does not stop the search, so
                        // a later entry for the same product can still supply it.
                        if (ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN) && ToolMethods.isStrWithData(item.getCodigoBarrasEan())) {
                            return item.getCodigoBarrasEan();
                        }
                        if (ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB) && ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib())) {
                            return item.getCodigoBarrasEanTrib();
                        }
                    }
                }
            }
        }

        // The two modes are exclusive, because the flag cannot be 1 and 0 at once. Any other flag
        // value skips both searches and returns an empty string.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN) && ToolMethods.isStrWithData(item.getCodigoBarrasEan())) {
                                return item.getCodigoBarrasEan();
                            }
                            if (ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB) && ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib())) {
                                return item.getCodigoBarrasEanTrib();
                            }
                        }
                    }
                }
            }
        }

        return "";

    }

    /**
     * Indica o codigo do produto
     */
    private void setCodigoProduto(NFeNotaInfoItemProduto itemNF, ItemNotaFiscalPropria item, NotaFiscalPropria nf) {
        // The auxiliary code is used only when the option flag is 1 and the product's auxiliary
        // code is not blank. Otherwise the product identifier is sent as text. Both paths go
        // through refinaXML, so a code that is blank after cleaning becomes null.
        if (opcoesFaturamento.getUsarCodAuxNfe() != null && opcoesFaturamento.getUsarCodAuxNfe().shortValue() == 1
                && item.getProduto().getCodigoAuxiliar() != null && item.getProduto().getCodigoAuxiliar().trim().length() > 0) {
            itemNF.setCodigo(refinaXML(item.getProduto().getCodigoAuxiliar()));
        } else {
            itemNF.setCodigo(refinaXML(item.getProduto().getIdentificador().toString()));
        }
    }

    /**
     * Indica a descricao do produto
     */
    private void setNomeProduto(NFeNotaInfoItemProduto itemNF, ItemNotaFiscalPropria item, NotaFiscalPropria nf) {

        // The client billing unit must be present, since the client is read from it without a
        // check.
        Cliente cliente = nf.getUnidadeFatCliente().getCliente();

        String nome = item.getProduto().getNome().trim();
        // When the option is 1 and setInfoEAN has stored a barcode, the first barcode in the
        // product's list is appended after " - ".
        if (opcoesFaturamento.getConcCodBarrasItensNfDanfe() == 1 && ToolMethods.isStrWithData(itemNF.getCodigoDeBarras())) {
            nome += " - " + item.getProduto().getCodigoBarras().get(0);
        }
        // The name is cut to 120 characters after the barcode suffix is added. For example, a
        // 130-character name keeps only its first 120.
        if (nome.length() > 120) {
            nome = nome.substring(0, 120);
        }

        // With client options present, a parameterised description may replace the built name.
        // Either way, the result is cleaned for XML.
        if (opcoesFaturamentoCliente != null) {
            itemNF.setDescricao(refinaXML(getNomeProdutoParametrizacaoNomeXML(cliente, item.getProduto(), nome)));
        } else {
            itemNF.setDescricao(refinaXML(nome));
        }
    }

    /**
     * Funcao que retorna o nome do produto na nota, conforme a parametrizacao do cliente
     */
    private String getNomeProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto, String nome) {

        // Returns the parameter description only for entries whose concatenation flag is not 1.
        // Entries with flag 1 feed additional information instead, through
        // getInfAdicionalProdutoParametrizacaoNomeXML. When no entry matches, the name built by
        // the caller is kept.
        if (opcoesFaturamentoCliente == null) {
            return nome;
        }

        // Scope rules match the barcode lookup: flag 1 searches all clients' sets, and flag 0
        // searches only the given client's sets.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return nome;
    }

    /**
     * Remove os caracteres especiais para o XML e retorna null caso o resultado esteja vazio.
     */
    private String refinaXML(String to) {
        // Cleans the text for XML, then turns a null or whitespace-only result into null so that
        // the field is omitted.
        String str = ToolString.clearSpecialCharacXML(to);
        str = str != null && str.trim().length() > 0 ? str : null;
        return str;
    }

    /**
     * Indica as unidades de medidas utilizadas
     */
    private void setInfoUnidadeMedida(NFeNotaInfoItemProduto p, ItemNotaFiscalPropria i, NotaFiscalPropria nf) {

        // The note's purpose is read first, because a complementary note may use its own units
        // even when the quantity lacks data.
        EnumConstNFeFinalidadeEmissao tipo = EnumConstNFeFinalidadeEmissao.get(nf.getFinalidadeEmNFe().getCodigo());

        // The item's commercial unit is used only when the unit is set, the quantity has data or
        // the note is complementary, and the unit value has data. Otherwise the product's base
        // unit, total quantity and unit value are used.
        if (
                (i.getUnidadeMedidaCom() != null
                        && ((ToolMethods.isWithData(i.getQuantidadeTotalCom())) || tipo.isComplementar())
                        && ToolMethods.isWithData(i.getValorUnitarioCom()))
                ) {
            p.setUnidadeComercial(i.getUnidadeMedidaCom().getSigla());
            p.setQuantidadeComercial(i.getQuantidadeTotalCom());
            p.setValorUnitario(i.getValorUnitarioCom());
        } else {
            p.setUnidadeComercial(i.getProduto().getUnidadeMedida().getSigla());
            p.setQuantidadeComercial(i.getQuantidadeTotal());
            p.setValorUnitario(i.getValorUnitario());
        }

        // The same rule applies to the tributable unit, with its own unit, quantity and value. As
        // a result, the tributable and commercial groups can fall back independently.
        if (
                (i.getUnidadeMedidaTrib() != null
                        && ((ToolMethods.isWithData(i.getQuantidadeTotalTrib())) || tipo.isComplementar())
                        && ToolMethods.isWithData(i.getValorUnitarioTrib()))
                ) {
            p.setUnidadeTributavel(i.getUnidadeMedidaTrib().getSigla());
            p.setQuantidadeTributavel(i.getQuantidadeTotalTrib());
            p.setValorUnitarioTributavel(i.getValorUnitarioTrib());
        } else {
            p.setUnidadeTributavel(i.getProduto().getUnidadeMedida().getSigla());
            p.setQuantidadeTributavel(i.getQuantidadeTotal());
            p.setValorUnitarioTributavel(i.getValorUnitario());
        }
    }

    /**
     * Funcao que indica os detalhes de exportacao do item
     */
    private void setDetalhesExportacao(NFeNotaInfoItemProduto p, ItemNotaFiscalPropria i, NotaFiscalPropria nf) {
        // Creates one export detail per export record of the item. The list is always set, and it
        // is empty when the item has no export records.
        List<NFeNotaInfoItemDetalheExportacao> lista = new LinkedList<>();
        for (ItemNotaExportacao itemExp : i.getItensExportacao()) {
            NFeNotaInfoItemDetalheExportacao exp = new NFeNotaInfoItemDetalheExportacao();
            // The drawback and export-registration numbers are parsed to Long from their digits
            // only, and each is skipped when no digits remain.
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(itemExp.getNrAtoConcessorioDrawback()))) {
                exp.setAtoConcessorioDrawback(Long.valueOf(ToolString.onlyNumbers(itemExp.getNrAtoConcessorioDrawback())));
            }
            NFeNotaInfoItemExportacaoIndireta ex = new NFeNotaInfoItemExportacaoIndireta();
            ex.setChaveAcessoNFe(itemExp.getChaveNFeRecExportacao());
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(itemExp.getNrRegistroExportacao()))) {
                ex.setNumeroRegistroExportacao(Long.valueOf(ToolString.onlyNumbers(itemExp.getNrRegistroExportacao())));
            }
            // The effectively exported quantity is the item's full total quantity for every export
            // record.
            ex.setQuantidadeItemEfetivamenteExportado(i.getQuantidadeTotal());
            exp.setExportacaoIndireta(ex);
            lista.add(exp);
        }
        p.setDetalhesExportacao(lista);
    }

    /**
     * Retorna o nome adicional do produto, caso exista.
     */
    private String getInfAdicionalProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto) {

        // Mirror of the name lookup: only entries whose concatenation flag is 1 return their
        // description. That text is joined into the item's additional information, never into its
        // name. When client options are absent or nothing matches, an empty string comes back.
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        // Flag 0 restricts the search to parameter sets whose client equals the note's client.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }

        return "";
    }
}
