/*
 * Converts the items of an own-issued invoice into NF-e 4.00 item objects. getItensNota sorts the
 * invoice's item list in place by item number. For each item it has getProduto assemble the
 * product block from the smaller helpers, hands tax building to a new AuxConverteImpostoItem
 * together with the tax converters it was given, and adds additional info and returned IPI. Both
 * option objects are set once in the constructor and only read afterwards. The three
 * ParametrizacaoNomeXML lookups share one search rule, and the order DAO is fetched from the
 * Spring context only for items that carry no order number.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorEscalaRelevante;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.ParamNomeclaturaProdutoXML;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.InterfaceConvertItensNota;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofins;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofinsST;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertISSQN;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcms;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcmsUfDestino;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertImpostoImportacao;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIpi;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPis;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPisST;
import com.fenrevio.basementorservice.dao.impl.DaoPedidoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the NF-e 4.00 item list from an own-issued invoice: product data, taxes, additional info
 * and returned IPI for each item. opcoesFaturamento is read without a null check.
 * opcoesFaturamentoCliente may be null, which turns off every per-client naming and barcode
 * lookup.
 */
public class AuxConverteItensNota extends BaseNFeMethods implements InterfaceConvertItensNota {

    /**
     * Global billing options; read by getCodigoItemProduto and getNomeProduto.
     */
    OpcoesFaturamento opcoesFaturamento;
    /**
     * Per-client naming options; when null, the three parameterized lookups return their defaults
     * ("" or the given name) and getCodigoBarras skips them.
     */
    OpcoesFaturamentoCliente opcoesFaturamentoCliente;
    /**
     * Tells getCodigoBarrasParametrizacaoNomeXML to return the commercial EAN; the next constant
     * selects the tributável EAN instead.
     */
    final Short CODIGO_BARRAS_EAN = (short) 0;
    final Short CODIGO_BARRAS_EAN_TRIB = (short) 1;
    /**
     * Written to both barcode fields when neither one can be filled.
     */
    final String SEM_GTIN = "SEM GTIN";

    /**
     * Both references are stored as given and are not copied, so later changes to those objects
     * show up in the conversion.
     */
    public AuxConverteItensNota(OpcoesFaturamento opcoesFaturamento, OpcoesFaturamentoCliente opcoesFaturamentoCliente) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesFaturamentoCliente = opcoesFaturamentoCliente;
    }

    /**
     * Returns one output item per invoice item in ascending item-number order, or an empty list
     * when the invoice has no item list. The taxes for each item come from a fresh
     * AuxConverteImpostoItem, so no tax state carries over from one item to the next.
     */
    @Override
    public List<NFeNotaFiscalPropriaItem> getItensNota(
            NotaFiscalPropria nf,
            InterfaceConvertCofins iCofins,
            InterfaceConvertCofinsST iCofinsST,
            InterfaceConvertISSQN iSSQN,
            InterfaceConvertIcms iIcms,
            InterfaceConvertImpostoImportacao iII,
            InterfaceConvertIpi iIpi,
            InterfaceConvertPis iPis,
            InterfaceConvertPisST iPisST,
            InterfaceConvertIcmsUfDestino iIcmsUfDest) throws Exception {
        List<NFeNotaFiscalPropriaItem> toRet = new ArrayList<>();
        Cliente c = nf.getUnidadeFatCliente().getCliente();
        // Sorts nf's own list, so the invoice keeps the new order after this call.
        List<ItemNotaFiscalPropria> itens = this.ordenarItensPorNrSequencial(nf.getItensNotaPropria());
        for (ItemNotaFiscalPropria i : itens) {
            NFeNotaFiscalPropriaItem d = new NFeNotaFiscalPropriaItem();
            d.setNumeroItem(i.getNumeroItem());
            d.setProduto(this.getProduto(nf, i, nf.getUnidadeFatCliente().getCliente()));
            AuxConverteImpostoItem converteImpostoItem = new AuxConverteImpostoItem();
            d.setImposto(converteImpostoItem.getImposto(nf, i, iCofins, iCofinsST, iSSQN, iIcms, iII, iIpi, iPis, iPisST, iIcmsUfDest));
            // Joins the system text, the item text and the client-parameterized text (or "" when
            // none is set) through the inherited combinaStrings.
            d.setInformacoesAdicionais(this.combinaStrings(i.getInfAdicionalItemSistema(), i.getInfAdicionalItem(),
                    this.getInfAdicionalProdutoParametrizacaoNomeXML(c, i.getProduto())));
            // Stays null unless the fiscal-book line has a positive returned-IPI value.
            d.setImpostoDevolvido(getImpostoDevol(i));
            toRet.add(d);
        }

        return toRet;
    }

    /**
     * Fills the returned-IPI block only when the returned value is above zero, for example 12.5
     * becomes "12.50" with its percentage at 2 decimals. With a zero or negative value the item
     * gets null.
     */
    NFeNotaFiscalPropriaItem.NFeImpostoDevolvido getImpostoDevol(ItemNotaFiscalPropria i) {
        if (i.getItemNotaLivroFiscal().getValorIpiDevolucao() > 0) {
            NFeNotaFiscalPropriaItem.NFeImpostoDevolvido id = new NFeNotaFiscalPropriaItem.NFeImpostoDevolvido();
            id.setPercentualDevolucao(this.formatarNumeros(i.getItemNotaLivroFiscal().getPercIpiDevolucao(), 2));
            id.setInformacaoIPIDevolvido(this.formatarNumeros(i.getItemNotaLivroFiscal().getValorIpiDevolucao(), 2));
            return id;
        }
        return null;
    }

    /**
     * Fallback order number: loads the order behind the invoice's expedição through the DAO bean
     * and returns its client order number, or null if the order is missing or that number is
     * empty.
     */
    private String getNrPedidoCliente(NotaFiscalPropria nf) {
        DaoPedidoImpl daoPedido = ConfApplicationContext.getBean(DaoPedidoImpl.class);
        Pedido p = daoPedido.get(nf.getExpedicao().getPedido().getIdentificador());
        if (p != null && !isEmptyString(p.getNrPedidoCliente())) {
            return p.getNrPedidoCliente();
        }

        return null;
    }

    /**
     * Sorts ascending with Integer-style compareTo on numeroItem and returns the same list object,
     * not a copy. A null input gives a new empty list, which makes getItensNota return no items.
     */
    private List<ItemNotaFiscalPropria> ordenarItensPorNrSequencial(List<ItemNotaFiscalPropria> itensNotaPropria) {
        if (itensNotaPropria != null) {
            Collections.sort(itensNotaPropria, (o1, o2) -> {
                ItemNotaFiscalPropria item1 = o1;
                ItemNotaFiscalPropria item2 = o2;
                return item1.getNumeroItem().compareTo(item2.getNumeroItem());
            });
            return itensNotaPropria;
        }
        return new ArrayList<>();
    }

    /**
     * Uses the product's auxiliary code, XML-escaped, only when the global option says so and that
     * code has data. Otherwise it uses the product identifier as text.
     */
    String getCodigoItemProduto(ItemNotaFiscalPropria i) {
        if (this.isAffirmative(this.opcoesFaturamento.getUsarCodAuxNfe()) && ToolMethods.isStrWithData(i.getProduto().getCodigoAuxiliar())) {
            return this.refinaXML(i.getProduto().getCodigoAuxiliar());
        } else {
            return this.refina(i.getProduto().getIdentificador().toString());
        }
    }

    /**
     * Writes both barcodes into p, or neither. Client parameterization is tried first; the
     * product's barcodes then fill whichever code is still empty.
     */
    void getCodigoBarras(ItemNotaFiscalPropria i, Cliente cliente, NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto p) {
        String cEAN = "";
        String cEANTrib = "";

        if (opcoesFaturamentoCliente != null) {
            cEAN = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN);
            cEANTrib = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN_TRIB);
        }

        // A code is filled from a flagged barcode only while it is still empty, so the first
        // flagged entry in list order wins and a client-parameterized code is never overwritten.
        for (CodigoBarras c : i.getProduto().getCodigoBarras()) {
            if (!ToolMethods.isStrWithData(cEAN) && c.getUsarComoCodigoPrinc() != null && c.getUsarComoCodigoPrinc() == (short) 1) {
                cEAN = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
            if (!ToolMethods.isStrWithData(cEANTrib) && c.getUsarComoCodPrincTrib() != null && c.getUsarComoCodPrincTrib() == (short) 1) {
                cEANTrib = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
        }

        // Both codes must be present. If only the commercial EAN was found, neither is set, and
        // the next step falls back to SEM GTIN for both.
        if ((!cEAN.isEmpty() && !cEANTrib.isEmpty())) {
            p.setCodigoDeBarras(cEAN);
            p.setCodigoDeBarrasTributavel(cEANTrib);
        }

        // On the fresh object from getProduto nothing else has set these fields, so any item that
        // is missing either code ends up with SEM GTIN in both.
        if (!ToolMethods.isStrWithData(p.getCodigoDeBarras()) && !ToolMethods.isStrWithData(p.getCodigoDeBarrasTributavel())) {
            p.setCodigoDeBarras(SEM_GTIN);
            p.setCodigoDeBarrasTributavel(SEM_GTIN);
        }
    }

    /**
     * Builds the trimmed product name. When the global flag is 1 and barcodes exist, it appends "
     * - " and the first CodigoBarras element, converted by string concatenation.
     */
    String getNomeProduto(ItemNotaFiscalPropria i) {
        String nome = i.getProduto().getNome().trim();
        if (this.opcoesFaturamento.getConcCodBarrasItensNfDanfe() != null
                && this.opcoesFaturamento.getConcCodBarrasItensNfDanfe() == (short) 1
                && i.getProduto().getCodigoBarras() != null && !i.getProduto().getCodigoBarras().isEmpty()) {
            nome = nome + " - " + i.getProduto().getCodigoBarras().get(0);
        }
        // The cut is made after the barcode is appended, so a long name can lose part or all of
        // the barcode: a 131-character result drops its last 11 characters.
        if (nome.length() > 120) {
            nome = nome.substring(0, 120);
        }
        return nome;
    }

    /**
     * The client-parameterized name can replace the built name, and it is not held to the
     * 120-character cut. Escaping happens after the cut.
     */
    String getDescricao(ItemNotaFiscalPropria i, Cliente cliente, String nome) {
        if (opcoesFaturamentoCliente != null) {
            return refinaXML(getNomeProdutoParametrizacaoNomeXML(cliente, i.getProduto(), nome));
        } else {
            return refinaXML(nome);
        }
    }

    /**
     * The NCM code wins over the gênero code; with neither, the NCM is null.
     */
    String getNcm(ItemNotaFiscalPropria i) {
        if (i.getProduto().getNcm() != null) {
            return this.refina(i.getProduto().getNcm().getCodigo());
        } else if (i.getProduto().getGenero() != null) {
            return this.refina(i.getProduto().getGenero().getCodigo());
        }
        return null;
    }

    /**
     * Maps 0 to not relevant and 1 to relevant; any other value gives null.
     */
    ConstNFeIndicadorEscalaRelevante getCodigoIndicadorTotal(Short indicador) {
        if (indicador == (short) 0) {
            return ConstNFeIndicadorEscalaRelevante.PRODUZIDO_EM_ESCALA_NAO_RELEVANTE;
        } else if (indicador == (short) 1) {
            return ConstNFeIndicadorEscalaRelevante.PRODUZIDO_EM_ESCALA_RELEVANTE;
        }
        return null;
    }

    /**
     * Fills the product block field by field. Barcodes are written into p by getCodigoBarras,
     * while the other helpers return values. The order number is looked up from the database only
     * when the item has none of its own.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto getProduto(NotaFiscalPropria nf, ItemNotaFiscalPropria i, Cliente cliente) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto p = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto();
        p.setCodigo(this.getCodigoItemProduto(i));
        this.getCodigoBarras(i, cliente, p);

        String nome = getNomeProduto(i);

        p.setDescricao(this.getDescricao(i, cliente, nome));
        p.setNcm(this.getNcm(i));
        // The NCM exception code is sent only for products whose type is not SERVICO and that have
        // an exception rule.
        if (i.getProduto().getRegraExcecaoNCM() != null && i.getProduto().getTipoProduto() != EnumConstTipoProduto.SERVICO.value) {
            p.setExtipi(this.refina(i.getProduto().getRegraExcecaoNCM().getCodigo()));
        }
        p.setCfop(this.refina(i.getItemNotaLivroFiscal().getCfop().getCodigo()));
        // The item's commercial unit, quantity and unit value are used only as a complete set: the
        // unit present and both numbers above zero. Otherwise the product unit and the item's
        // plain quantity and unit value are used, at 4 and 6 decimals.
        if (i.getUnidadeMedidaCom() != null && i.getQuantidadeTotalCom() != null && i.getQuantidadeTotalCom() > 0
                && i.getValorUnitarioCom() != null && i.getValorUnitarioCom() > 0) {
            p.setUnidadeComercial(i.getUnidadeMedidaCom().getSigla());
            p.setQuantidadeComercial(this.formatarNumeros(i.getQuantidadeTotalCom(), 4));
            p.setValorUnitario(this.formatarNumeros(i.getValorUnitarioCom(), 6));
        } else {
            p.setUnidadeComercial(i.getProduto().getUnidadeMedida().getSigla());
            p.setQuantidadeComercial(this.formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setValorUnitario(this.formatarNumeros(i.getValorUnitario(), 6));
        }
        // Same all-or-nothing rule for the tributável unit, with the same fallback values.
        if (i.getUnidadeMedidaTrib() != null && i.getQuantidadeTotalTrib() != null && i.getQuantidadeTotalTrib() > 0
                && i.getValorUnitarioTrib() != null && i.getValorUnitarioTrib() > 0) {
            p.setUnidadeTributavel(i.getUnidadeMedidaTrib().getSigla());
            p.setQuantidadeTributavel(this.formatarNumeros(i.getQuantidadeTotalTrib(), 4));
            p.setValorUnitarioTributavel(this.formatarNumeros(i.getValorUnitarioTrib(), 6));
        } else {
            p.setUnidadeTributavel(i.getProduto().getUnidadeMedida().getSigla());
            p.setQuantidadeTributavel(this.formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setValorUnitarioTributavel(this.formatarNumeros(i.getValorUnitario(), 6));
        }
        // Gross total is the goods value plus the service value, for example 100.00 + 25.50 =
        // "125.50".
        p.setValorTotalBruto(this.formatarNumeros(i.getVrProduto() + i.getVrServico(), 2));
        p.setValorFrete(this.formatarNumerosNullCaso0(i.getValorFrete(), 2));
        p.setValorSeguro(this.formatarNumerosNullCaso0(i.getVrSeguro(), 2));
        p.setValorDesconto(this.formatarNumerosNullCaso0(i.getValorDesconto(), 2));
        p.setValorOutrasDespesasAcessorias(this.formatarNumerosNullCaso0(i.getValorDespAcessoria(), 2));
        p.setIndicadorEscalaRelevante(this.getCodigoIndicadorTotal(i.getIndicadorTotal()));

        AuxConverteDeclaracaoImportacaoItem auxCDecImportItem = new AuxConverteDeclaracaoImportacaoItem();
        // Import declarations are appended to the list p already holds, not set as a new list.
        p.getDeclaracoesImportacao().addAll(auxCDecImportItem.getDI(i));

        if (i.getNrPedido() != null && i.getNrPedido().trim().length() > 0) {
            p.setNumeroPedidoCliente(this.refinaXML(i.getNrPedido()));
        } else {
            p.setNumeroPedidoCliente(this.getNrPedidoCliente(nf));
        }
        // The text that ToolString.onlyNumbers makes from the item's order line is parsed as an
        // Integer. A digit string beyond the Integer range throws NumberFormatException and stops
        // the conversion.
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(i.getNrItemPedido()))) {
            p.setNumeroPedidoItemCliente(Integer.valueOf(ToolString.onlyNumbers(i.getNrItemPedido())));
        }

        p.setVeiculo(null);
        p.setCombustivel(this.getComb(i));
        p.setCodigoEspecificadorSituacaoTributaria(this.getCest(i));

        // A blank benefit code is skipped, while a non-blank one is stored untrimmed.
        if (i.getProduto().getCodBeneficioFiscal() != null && i.getProduto().getCodBeneficioFiscal().trim().length() > 0) {
            p.setCodigoBeneficioFiscalUF(i.getProduto().getCodBeneficioFiscal());
        }

        p.getRastros().addAll(this.getRastro(i.getGradesNotaFiscalPropria()));
        p.setMedicamento(this.getMed(i.getProduto()));

        // The FCI number is sent only when the item's fiscal model flag is 1 and the product has a
        // non-empty FCI code.
        if (i.getModeloFiscal().getUtilizaCodigoFCI() != null
                && i.getModeloFiscal().getUtilizaCodigoFCI().equals((short) 1)
                && i.getProduto().getCodigoFCI() != null
                && !i.getProduto().getCodigoFCI().isEmpty()) {
            p.setNumeroControleFCI(i.getProduto().getCodigoFCI());
        }

        return p;
    }

    /**
     * Gives a medication block only for products with a medication type, with the ANVISA code and
     * the maximum consumer price at 2 decimals; otherwise it returns null.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento getMed(Produto produto) {
        if (produto.getTipoMedicamento() != null) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento p = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento();
            p.setCodigoProdutoAnvisa(produto.getCodAnvisa());
            p.setPrecoMaximoConsumidor(this.formatarNumeros(produto.getValorMaximoConsumo(), 2));
            return p;
        }
        return null;
    }

    /**
     * Builds one traceability entry per grade whose lot has unico equal to 0 and both a
     * manufacture and an expiry date. Other grades are skipped, so the list can be empty.
     */
    List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> getRastro(
            List<GradeItemNotaFiscalPropria> grades) {
        List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> lista
                = new ArrayList<>();
        for (GradeItemNotaFiscalPropria g : grades) {
            if (g.getLoteFabricacao() != null && g.getLoteFabricacao().getUnico().equals((short) 0)
                    && g.getLoteFabricacao().getDataFabricacao() != null
                    && g.getLoteFabricacao().getDataValidade() != null) {
                LoteFabricacao lote = g.getLoteFabricacao();
                NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade r
                        = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade();

                r.setNumeroLote(lote.getLoteFabricacao());

                // Lot numbers are cut to their first 20 characters when the trimmed text is longer
                // than 20.
                if (r.getNumeroLote().trim().length() > 20) {
                    r.setNumeroLote(r.getNumeroLote().substring(0, 20));
                }

                r.setDataFabricacao(this.formatarLocalData(lote.getDataFabricacao()));
                r.setDataValidade(this.formatarLocalData(lote.getDataValidade()));
                // Quantity per lot comes from the grade, at 3 decimals.
                r.setQuantidadeLote(this.formatarNumeros(g.getQuantidade(), 3));
                if (lote.getCodigoAgregacao() != null && lote.getCodigoAgregacao().trim().length() > 0) {
                    r.setCodigoAgregacao(lote.getCodigoAgregacao());
                }
                lista.add(r);
            }
        }
        return lista;
    }

    String getCest(ItemNotaFiscalPropria i) {
        if (i.getProduto().getCest() != null) {
            return this.refina(i.getProduto().getCest().getCodigo());
        }
        return null;
    }

    /**
     * Gives a fuel block only when the product has an ANP classification and the fiscal-book line
     * has a consumption UF; otherwise it returns null. The CIDE sub-block is always attached, and
     * its fields are set after attaching through the same reference.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel getComb(ItemNotaFiscalPropria i) {
        if (i.getProduto().getClassificacaoProdutoANP() != null
                && i.getItemNotaLivroFiscal().getUfConsumoComb() != null) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel c
                    = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel();
            if (i.getProduto().getClassificacaoProdutoANP() != null) {
                c.setCodigoProdutoANP(i.getProduto().getClassificacaoProdutoANP().getCodigo());
                c.setDescricaoProdutoANP(i.getProduto().getClassificacaoProdutoANP().getDescricao());
                c.setPercentualGLPDerivadoPetroleo(this.formatarNumerosNullCaso0(i.getProduto().getPercGLP(), 4));
                c.setPercentualGasNaturalNacional(this.formatarNumerosNullCaso0(i.getProduto().getPercGNN(), 4));
                c.setPercentualGasNaturalImportado(this.formatarNumerosNullCaso0(i.getProduto().getPercGNI(), 4));
                c.setValorPartida(this.formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getValorPartida(), 2));
            }
            // Quantity at ambient temperature uses 4 decimals, while the CIDE base and rate below
            // use 4 and the CIDE value uses 2.
            c.setQuantidade(this.formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getQtdCombTempAmb(), 4));
            c.setUf(i.getItemNotaLivroFiscal().getUfConsumoComb().getSigla());
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelCIDE ci
                    = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelCIDE();
            c.setCide(ci);
            ci.setQuantidadeBCCIDE(this.formatarNumeros(i.getItemNotaLivroFiscal().getQuantidadeBCCIDE(), 4));
            ci.setValorAliquota(this.formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCIDE(), 4));
            ci.setValor(this.formatarNumeros(i.getItemNotaLivroFiscal().getValorCIDE(), 2));
            return c;
        }
        return null;
    }

    /**
     * Returns the first non-empty code of the requested type from items matching the product. With
     * aplicarTodoCliente 1, every parameter group is searched whatever its client. With 0, only
     * groups whose client equals the given client are searched. Any other flag value, or no match,
     * gives "".
     */
    String getCodigoBarrasParametrizacaoNomeXML(Cliente cliente, Produto produto, Short tipoCodigoBarras) {
        if (opcoesFaturamentoCliente == null) return "";
        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    // A matching item without the requested code does not end the search; later
                    // items and groups are still checked.
                    if (isEquals(item.getProduto(), produto)) {
                        if (isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN) && ToolMethods.isStrWithData(item.getCodigoBarrasEan())) {
                            return item.getCodigoBarrasEan();
                        } else if (isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB) && ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib())) {
                            return item.getCodigoBarrasEanTrib();
                        }
                    }
                }
            }
        }

        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (isEquals(item.getProduto(), produto)) {
                            if (isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN) && ToolMethods.isStrWithData(item.getCodigoBarrasEan())) {
                                return item.getCodigoBarrasEan();
                            } else if (isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB) && ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib())) {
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
     * Uses the same search as the barcode lookup but returns the description of the first matching
     * item flagged concatInfAddProduto = 1. That text is added to the item's additional info and
     * does not replace the name.
     */
    String getInfAdicionalProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto) {
        if (opcoesFaturamentoCliente == null) return "";
        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (isEquals(item.getProduto(), produto)) {
                        if (isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (isEquals(item.getProduto(), produto)) {
                            if (isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Mirror of the additional-info lookup: the first matching item not flagged 1 supplies a
     * description that replaces the product name. As a result, a single parameter item affects
     * either the name or the additional info, never both. With no match the given name comes back
     * unchanged.
     */
    String getNomeProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto, String nome) {
        if (opcoesFaturamentoCliente == null) {
            return nome;
        }

        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (isEquals(item.getProduto(), produto)) {
                        if (!isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        if (isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (isEquals(item.getProduto(), produto)) {
                            if (!isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return nome;
    }

}
