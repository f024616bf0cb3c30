/*
 * Calculates the values of a sale order by writing every result onto the BaseVenda and its
 * BaseItemVenda objects instead of returning them. reprocessarVenda first gives each item a fiscal
 * model and CBS/IBS tax parameters, then calcularValoresPedido runs a fixed pipeline: average
 * payment days, apportioning of order-level discount, accessory expense, freight and insurance
 * across items, per-item totals, validation, optional tax calculation and finally order totals.
 * Each stage reads fields the previous stage wrote, so the order of calls matters. Apportioned
 * amounts are rounded to two decimals and their percentages to four, and in value mode the
 * rounding leftover goes to the last eligible item after an ascending sort by product value.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseGradeItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseVenda;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose final fields are injected through the Lombok-generated constructor; it keeps
 * no order data of its own, so every result lives in the objects passed to its methods.
 */
@Component
@RequiredArgsConstructor
public class CompCalcValoresVenda {

    private final HelperCondicoesPagamento helperCondicoesPagamento;
    private final HelperModeloFiscal helperModeloFiscal;
    /**
     * Looks up the promotion in force for a product, company and emission date; used only by
     * putValorDescontoPromocional.
     */
    private final ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocao;
    /**
     * Supplies the CBS/IBS tax parameterisation that setModeloFiscal stores on each item.
     */
    private final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl;
    /**
     * Tax calculator, invoked by calcularImpostos only when the billing options enable tax
     * calculation on the order.
     */
    private final CompCalcVlrImpostosVenda compCalcVlrImpostos;

    /**
     * Full recalculation: fiscal models are refreshed first with throwExNotFound false, so an item
     * whose model or tax parameters cannot be found keeps its previous ones instead of aborting,
     * and then every value is recomputed from them.
     */
    public void reprocessarVenda(BaseVenda ped, OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis)
            throws ExceptionBase,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionImpostoIcms {
        setModeloFiscal(ped.itensVenda(), ped.empresa(), ped.unidadeFatCliente(), ped.naturezaOperacao(), false);
        calcularValoresPedido(ped, opcoes, opcoesContabeis);
    }

    /**
     * Assigns each item its fiscal model and then its CBS/IBS parameters; the order matters
     * because getParamTribCbsIbs reads item.modeloFiscal(). If the model lookup succeeds but the
     * parameter lookup fails, the item keeps the new model with its old parameters.
     */
    public void setModeloFiscal(List<BaseItemVenda> itemPedido, Empresa empresa, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOp, boolean throwExNotFound)
            throws ExceptionBase {
        for (BaseItemVenda itemP : itemPedido) {
            try {
                itemP.setModeloFiscal(findModeloFiscal(itemP, empresa, unidadeFatCliente, naturezaOp));
                itemP.setParamTribCbsIbsClass(getParamTribCbsIbs(itemP, empresa, unidadeFatCliente, naturezaOp));
            } catch (ExceptionBase ex) {
                if (throwExNotFound) {
                    throw ex;
                }
            }
        }
    }

    /**
     * Returns the first fiscal model the helper matches for the item's product, billing unit,
     * operation nature and company; the helper's ExceptionObjNotFound propagates to
     * setModeloFiscal.
     */
    ModeloFiscal findModeloFiscal(BaseItemVenda itemP, Empresa empresa, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOp)
            throws ExceptionObjNotFound {
        return helperModeloFiscal.getFirst(itemP.produto(), unidadeFatCliente, naturezaOp, empresa);
    }

    /**
     * Apportioning runs before the per-item loop because calcularTotalizadoresAcessoriosItem adds
     * the apportioned amounts into each item's totals. Validation runs before taxes and order
     * totals, so an item without a total stops the pipeline before either is computed, and order
     * totals come last so they include what the tax step wrote on the items.
     */
    public void calcularValoresPedido(BaseVenda ped, OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis)
            throws ExceptionBase {
        calcularDiasMedios(ped);
        // The order's informed value, percentage and type for each charge are passed in; the
        // apportioning methods then overwrite these order fields with the amounts actually
        // distributed.
        ratearValoresAcessorios(ped, ped.itensVenda(), ped.valorDescontoInf(), ped.percDescontoInf(), ped.tipoDescontoInf(),
                ped.valorDespAcessoriaInf(), ped.percDespAcessoriaInf(), ped.tipoDespAcessInf(),
                ped.valorFreteInf(), ped.percFreteInf(), ped.tipoFreteInf(),
                ped.valorSeguroInf(), ped.percSeguroInf(), ped.tipoSeguroInf(), opcoes);
        calculoValoresPedido(ped.itensVenda(), ped.representante(), ped.naturezaOperacao(), ped.empresa(), ped.dataEmissao(),
                ped.unidadeFatCliente(), opcoes);
        validarValores(ped);
        calcularImpostos(ped, opcoes, opcoesContabeis);
        calcularTotalizadores(ped, ped.itensVenda());
    }

    /**
     * Per-item steps depend on one another: quantity comes first because the promotional discount
     * and gross values multiply by it, the promotion precedes the discount total that adds it, the
     * tax-reduced unit value precedes the gross value that reads it, and gross value and charge
     * totals precede bank credit, item total and the per-weight averages.
     */
    public void calculoValoresPedido(List<BaseItemVenda> itens, Representante rep, NaturezaOperacao nat, Empresa emp, Date dataEmissao,
                                     UnidadeFatCliente unid, OpcoesFaturamento opcoesFaturamento) {
        for (BaseItemVenda it : itens) {
            putQuantidadeTotal(it.grades(), it);
            putValorDescontoPromocional(it, emp, dataEmissao);
            calcularTotalizadoresAcessoriosItem(it);
            putValorDescTrib(it);
            putValorTotalBruto(it);
            putBancoCredito(it);
            putValorTotal(it);
            putPeso(it);
            calculoPMK(it);
        }
    }

    /**
     * Rebuilds the item's discount, freight, insurance and expense totals from its own informed
     * amount plus its apportioned share; must run after ratearValoresAcessorios and before
     * putValorTotal.
     */
    public void calcularTotalizadoresAcessoriosItem(BaseItemVenda item) {
        calcularTotalDesconto(item);
        calcularTotalFrete(item);
        calcularTotalSeguro(item);
        calcularTotalDespAcessoria(item);
    }

    /**
     * Discount total is the informed discount plus the apportioned share, rounded to two decimals,
     * plus the promotional discount when present; the percentage is over the rounded product
     * value. Example: product 200.00, informed 5.00, apportioned 3.00, promotional 2.00 gives
     * 10.00 and 5.0000 percent.
     */
    void calcularTotalDesconto(BaseItemVenda item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesconto = ToolFormatter.arrredondarNumero(item.valorDescontoItemInf() + item.valorDescontoRateado(), 2);
        if (item.valorDescontoPromocional() != null) {
            valorTotalDesconto = valorTotalDesconto + item.valorDescontoPromocional();
        }
        Double percDesconto = 0.0;
        // A zero total or zero gross value leaves the percentage at 0 rather than dividing by
        // zero.
        if (valorTotalDesconto > 0 && valorTotalBruto > 0) {
            percDesconto = ToolFormatter.arrredondarNumero((valorTotalDesconto * 100) / valorTotalBruto, 4);
        }
        item.setValorDesconto(valorTotalDesconto);
        item.setPercDesconto(percDesconto);
    }

    /**
     * Same rule as the discount without a promotional part: informed plus apportioned freight
     * rounded to two decimals, and its share of the product value rounded to four, or 0 when
     * either value is not positive.
     */
    void calcularTotalFrete(BaseItemVenda item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalFrete = ToolFormatter.arrredondarNumero(item.valorFreteItemInf() + item.valorFreteRateado(), 2);
        Double percFrete = 0.0;
        if (valorTotalFrete > 0 && valorTotalBruto > 0) {
            percFrete = ToolFormatter.arrredondarNumero((valorTotalFrete * 100) / valorTotalBruto, 4);
        }
        item.setValorFrete(valorTotalFrete);
        item.setPercFrete(percFrete);
    }

    /**
     * Accessory expenses follow the freight rule, using the item's informed and apportioned
     * expense amounts.
     */
    void calcularTotalDespAcessoria(BaseItemVenda item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesp = ToolFormatter.arrredondarNumero(item.valorDespAcessItemInf() + item.valorDespAcessRateado(), 2);
        Double percDesp = 0.0;
        if (valorTotalDesp > 0 && valorTotalBruto > 0) {
            percDesp = ToolFormatter.arrredondarNumero((valorTotalDesp * 100) / valorTotalBruto, 4);
        }
        item.setValorDespesaAcessoria(valorTotalDesp);
        item.setPercDespesaAcessoria(percDesp);
    }

    /**
     * Insurance follows the freight rule, using the item's informed and apportioned insurance
     * amounts.
     */
    void calcularTotalSeguro(BaseItemVenda item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalSeguro = ToolFormatter.arrredondarNumero(item.valorSeguroItemInf() + item.valorSeguroRateado(), 2);
        Double percSeguro = 0.0;
        if (valorTotalSeguro > 0 && valorTotalBruto > 0) {
            percSeguro = ToolFormatter.arrredondarNumero((valorTotalSeguro * 100) / valorTotalBruto, 4);
        }
        item.setValorSeguro(valorTotalSeguro);
        item.setPercSeguro(percSeguro);
    }

    /**
     * Stores the promotion found for the product and derives a promotional discount from it. No
     * promotion, or a product value already at or below promotion price times quantity, yields
     * zero; otherwise the discount is the unit-price gap times quantity. Example: unit 10.00,
     * quantity 5, product value 50.00, promotion 8.00 gives 10.00, 20.0000 percent and a reference
     * of 2.00 per unit.
     */
    void putValorDescontoPromocional(BaseItemVenda item, Empresa empresa, Date dataEmissao) {
        TabelaPrecoPromocoesProd promocaoItem = serviceTabelaPrecoPromocao.getTabelaPrecosPromo(item.produto(), dataEmissao, empresa);
        item.setTabPrecoPromocoesProd(promocaoItem);
        if (promocaoItem == null) {
            item.setValorDescontoPromocional(0.0);
            item.setPercDescontoPromocional(0.0);

        } else if (item.valorProduto() <= promocaoItem.getValorVenda() * item.quantidadeTotal()) {
            item.setValorDescontoPromocional(0.0);
            item.setPercDescontoPromocional(0.0);

        } else {
            item.setValorDescontoPromocional(ToolFormatter.arrredondarNumero((item.valorUnitario() - promocaoItem.getValorVenda()) * item.quantidadeTotal(), 2));
            item.setPercDescontoPromocional(ToolFormatter.arrredondarNumero(item.valorDescontoPromocional() * (100 / item.valorProduto()), 4));
            // The per-unit reference keeps the base promotion price gap; the quantity tiers below
            // change only the discount value and percentage.
            item.setValorReferenciaDescontoPromocional(item.valorUnitario() - promocaoItem.getValorVenda());
            // Without quantity tiers the base promotion price stands.
            if (!TMethods.isWithData(promocaoItem.getTabelaPrecoPromocoesProdQtd())) {
                return;
            }
            // The first tier whose inclusive range holds the quantity replaces the discount with
            // its own price gap, floored at zero so a tier price above the unit value gives no
            // discount. Continuing the example, a 5 to 10 tier at 7.00 yields 15.00 and 30.0000
            // percent.
            for (TabelaPrecoPromocoesProdQtd tabQtde : promocaoItem.getTabelaPrecoPromocoesProdQtd()) {
                if ((item.quantidadeTotal() >= tabQtde.getQuantidadeInicial()) && (item.quantidadeTotal() <= tabQtde.getQuantidadeFinal())) {
                    item.setValorDescontoPromocional(ToolFormatter.arrredondarNumero(Math.max(0.0, item.valorUnitario() - tabQtde.getValor()) * item.quantidadeTotal(), 2));
                    item.setPercDescontoPromocional(ToolFormatter.arrredondarNumero(item.valorDescontoPromocional() * (100 / item.valorProduto()), 4));
                    break;
                }
            }
        }
    }

    /**
     * Unit value reduced by the tax discount percentage, e.g. 100.00 at 12 percent gives 88.00;
     * not rounded, and left as before when either input is null.
     */
    void putValorDescTrib(BaseItemVenda it) {
        if (it.valorUnitario() != null && it.percDescTrib() != null) {
            it.setValorUnitarioDescTrib(it.valorUnitario() - (it.valorUnitario() * (it.percDescTrib() / 100)));
        }
    }

    /**
     * Replaces the item quantity with the sum of its grade quantities, e.g. grades of 2, 3 and 5
     * give 10; an item without grade data keeps the quantity it already has.
     */
    void putQuantidadeTotal(List<BaseGradeItemVenda> grades, BaseItemVenda it) {
        if (TMethods.isWithData(grades)) {
            double qtd = 0;
            for (BaseGradeItemVenda g : grades) {
                qtd += g.quantidade();
            }
            it.setQuantidadeTotal(qtd);
        }
    }

    /**
     * Gross value is the stored product value, unrounded; the tax-reduced gross multiplies the
     * unit value set by putValorDescTrib by the quantity, so that step must run first.
     */
    void putValorTotalBruto(BaseItemVenda item) {
        item.setValorTotalBruto(item.valorProduto());
        item.setValorTotalBrutoDescTrib(item.valorUnitarioDescTrib() * item.quantidadeTotal());
    }

    /**
     * Bank credit is the gross value above the minimum price for the quantity, e.g. 100.00 gross,
     * 10 units, minimum 9.00 gives 10.00; it goes negative when the sale is below the minimum.
     */
    void putBancoCredito(BaseItemVenda it) {
        double valorBC = it.valorTotalBruto();
        valorBC -= (it.quantidadeTotal() * it.valorMinimo());
        it.setValorBancoCredito(valorBC);
    }

    /**
     * Item total is gross minus discount plus freight, insurance and expenses; a second total
     * applies the same charges to the tax-reduced gross, and the total with taxes starts equal to
     * that second total before calcularImpostos runs.
     */
    void putValorTotal(BaseItemVenda item) {
        Double valorTotal = ((item.valorTotalBruto() - item.valorDesconto()) + item.valorFrete() + item.valorSeguro() + item.valorDespesaAcessoria());
        item.setValorTotal(valorTotal);
        Double valorTotalDescTrib = ((item.valorTotalBrutoDescTrib() - item.valorDesconto()) + item.valorFrete() + item.valorSeguro() + item.valorDespesaAcessoria());
        item.setValorTotalDescTrib(valorTotalDescTrib);
        item.setValorTotalComImpostos(valorTotalDescTrib);
    }

    /**
     * Rounded product value used as the base for the item charge percentages, unlike the unrounded
     * value putValorTotalBruto stores.
     */
    Double getValorTotalBruto(BaseItemVenda item) {
        return ToolFormatter.arrredondarNumero(item.valorProduto(), 2);
    }

    void putPeso(BaseItemVenda it) {
        Double pesoItem = (it.produto().getPesoUnitario() + it.produto().getPesoEmbalagem());
        Double pesoTotal = pesoItem * it.quantidadeTotal();
    }

    /**
     * Each charge has its own type flag: 0 distributes the informed percentage and clears the
     * value, 1 distributes the informed value and clears the percentage. The four charges write
     * separate fields, so their order does not change the results.
     */
    public void ratearValoresAcessorios(BaseVenda ped, List<BaseItemVenda> itens
            , double valorDesc, double percDesc, short tipoDesc
            , double valorDesp, double percDesp, short tipoDesp
            , double valorFrete, double percFrete, short tipoFrete
            , double valorSeg, double percSeg, short tipoSeg, OpcoesFaturamento op) {
        ratearDesconto(ped, itens, valorDesc, percDesc, tipoDesc, op);
        ratearDespAcess(ped, itens, valorDesp, percDesp, tipoDesp, op);
        ratearFrete(ped, itens, valorFrete, percFrete, tipoFrete, op);
        ratearSeguro(ped, itens, valorSeg, percSeg, tipoSeg, op);
    }

    /**
     * Distributes the order discount over items that allow it, in proportion to product value,
     * sorted ascending so the last eligible item absorbs the rounding leftover in value mode.
     * Example: 10.00 over 33.33, 33.33 and 33.34 gives 10.0000 percent and shares of 3.33 each,
     * then the 33.34 item becomes 3.34 so the sum is 10.00.
     */
    void ratearDesconto(BaseVenda ped, List<BaseItemVenda> itens, double valorDesc, double percDesc, short tipoDesc, OpcoesFaturamento op) {

        double valorTotal = 0;

        // Type 0 is percentage mode, so the informed value is ignored and recomputed at the end.
        if (tipoDesc == 0) {
            valorDesc = 0.0;
            ped.setValorDescontoInf(0.0);
        }

        // Type 1 is value mode; any other type still takes the value branch below but gets no
        // leftover correction and clears neither input.
        if (tipoDesc == 1) {
            percDesc = 0.0;
            ped.setPercDescontoInf(0.0);
        }

        for (BaseItemVenda it : itens) {
            if (it.permiteRatearDescontoItem()) {
                valorTotal += it.valorProduto();
            }
        }
        // With no eligible product value nothing is distributed: items keep their previous shares
        // and the order keeps its fields as possibly cleared above.
        if (valorTotal <= 0) {
            return;
        }

        // Sorting a copy keeps the caller's item order intact; only the apportioning order
        // changes.
        List<BaseItemVenda> paraRateio = new LinkedList<>(itens);
        paraRateio.sort((b1, b2) -> b1.valorProduto().compareTo(b2.valorProduto()));

        BaseItemVenda itemLast = null;
        double valorDescTotal = 0;
        for (BaseItemVenda item : paraRateio) {
            if (!item.permiteRatearDescontoItem()) {
                continue;
            }
            double vlrProduto = item.valorProduto();
            double valorDescCalc = 0;
            double percDescCalc = 0;
            if (tipoDesc == 0) {
                // Percentage mode: each share is rounded separately with no leftover correction,
                // so the order value becomes the sum of rounded shares.
                valorDescCalc = ToolFormatter.arrredondarNumero(((percDesc / 100) * vlrProduto), 2);
                percDescCalc = percDesc;
            } else {
                if (valorDesc > 0 && valorTotal > 0) {
                    // Value mode: one percentage, rounded to four decimals, is applied to every
                    // eligible item.
                    percDescCalc = ToolFormatter.arrredondarNumero((valorDesc / valorTotal) * 100, 4);
                } else {
                    percDescCalc = 0.0;
                }
                valorDescCalc = ToolFormatter.arrredondarNumero((vlrProduto * percDescCalc) / 100, 2);
            }
            valorDescTotal += valorDescCalc;
            item.setPercDescontoRateado(percDescCalc);
            item.setValorDescontoRateado(valorDescCalc);
            itemLast = item;
        }

        // Adds the difference between the informed value and the sum of rounded shares to the last
        // item, so the shares sum exactly to the informed value.
        if (itemLast != null && (tipoDesc == 1)) {
            itemLast.setValorDescontoRateado((itemLast.valorDescontoRateado() + (valorDesc - valorDescTotal)));
            valorDescTotal = valorDesc;
        }

        // The order keeps the distributed total and its percentage of the eligible product value,
        // rounded to four decimals.
        ped.setValorDescontoInf(valorDescTotal);
        ped.setPercDescontoInf(ToolFormatter.arrredondarNumero(((valorDescTotal / valorTotal) * 100), 4));
    }

    /**
     * Same algorithm as ratearDesconto for freight, using the items' freight eligibility flag and
     * freight fields.
     */
    void ratearFrete(BaseVenda ped, List<BaseItemVenda> itens, double valorFrete, double percFrete, short tipoFrete, OpcoesFaturamento op) {

        double valorTotal = 0;

        if (tipoFrete == 0) {
            valorFrete = 0.0;
            ped.setValorFreteInf(0.0);
        }

        if (tipoFrete == 1) {
            percFrete = 0.0;
            ped.setPercFreteInf(0.0);
        }

        for (BaseItemVenda it : itens) {
            if (it.permiteRatearFreteItem()) {
                valorTotal += it.valorProduto();
            }
        }
        if (valorTotal <= 0) {
            return;
        }

        List<BaseItemVenda> paraRateio = new LinkedList<>(itens);
        paraRateio.sort((b1, b2) -> b1.valorProduto().compareTo(b2.valorProduto()));

        BaseItemVenda itemLast = null;
        double valorFreteTotal = 0;
        for (BaseItemVenda item : paraRateio) {
            if (!item.permiteRatearFreteItem()) {
                continue;
            }
            double vlrProduto = item.valorProduto();
            double valorFreteCalc = 0;
            double percFreteCalc = 0;
            if (tipoFrete == 0) {
                valorFreteCalc = ToolFormatter.arrredondarNumero(((percFrete / 100) * vlrProduto), 2);
                percFreteCalc = percFrete;
            } else {
                if (valorFrete > 0 && valorTotal > 0) {
                    percFreteCalc = ToolFormatter.arrredondarNumero((valorFrete / valorTotal) * 100, 4);
                } else {
                    percFreteCalc = 0.0;
                }
                valorFreteCalc = ToolFormatter.arrredondarNumero((vlrProduto * percFreteCalc) / 100, 2);
            }
            valorFreteTotal += valorFreteCalc;
            item.setPercFreteRateado(percFreteCalc);
            item.setValorFreteRateado(valorFreteCalc);
            itemLast = item;
        }

        if (itemLast != null && (tipoFrete == 1)) {
            itemLast.setValorFreteRateado((itemLast.valorFreteRateado() + (valorFrete - valorFreteTotal)));
            valorFreteTotal = valorFrete;
        }

        ped.setValorFreteInf(valorFreteTotal);
        ped.setPercFreteInf(ToolFormatter.arrredondarNumero(((valorFreteTotal / valorTotal) * 100), 4));
    }

    /**
     * Same algorithm as ratearDesconto for accessory expenses, except that the eligible base sums
     * quantity times unit value while each share is still taken from the product value.
     */
    void ratearDespAcess(BaseVenda ped, List<BaseItemVenda> itens, double valorDesp, double percDesp, short tipoDesp, OpcoesFaturamento op) {

        double valorTotal = 0;

        if (tipoDesp == 0) {
            valorDesp = 0.0;
            ped.setValorDespAcessoriaInf(0.0);
        }

        if (tipoDesp == 1) {
            percDesp = 0.0;
            ped.setPercDespAcessoriaInf(0.0);
        }

        for (BaseItemVenda it : itens) {
            if (it.permiteRatearDespAcessItem()) {
                // The quantity read here is the value already on the item, since
                // putQuantidadeTotal runs later in calcularValoresPedido.
                valorTotal += it.quantidadeTotal() * it.valorUnitario();
            }
        }
        if (valorTotal <= 0) {
            return;
        }

        List<BaseItemVenda> paraRateio = new LinkedList<>(itens);
        paraRateio.sort((b1, b2) -> b1.valorProduto().compareTo(b2.valorProduto()));

        BaseItemVenda itemLast = null;
        double valorDespTotal = 0;
        for (BaseItemVenda item : paraRateio) {
            if (!item.permiteRatearDespAcessItem()) {
                continue;
            }
            double vlrProduto = item.valorProduto();
            double valorDespCalc = 0;
            double percDespCalc = 0;
            if (tipoDesp == 0) {
                valorDespCalc = ToolFormatter.arrredondarNumero(((percDesp / 100) * vlrProduto), 2);
                percDespCalc = percDesp;
            } else {
                if (valorDesp > 0 && valorTotal > 0) {
                    percDespCalc = ToolFormatter.arrredondarNumero((valorDesp / valorTotal) * 100, 4);
                } else {
                    percDespCalc = 0.0;
                }
                valorDespCalc = ToolFormatter.arrredondarNumero((vlrProduto * percDespCalc) / 100, 2);
            }
            valorDespTotal += valorDespCalc;
            item.setPercDespesaAcessoriaRateado(percDespCalc);
            item.setValorDespesaAcessoriaRateado(valorDespCalc);
            itemLast = item;
        }

        if (itemLast != null && (tipoDesp == 1)) {
            itemLast.setValorDespesaAcessoriaRateado((itemLast.valorDespesaAcessoriaRateado() + (valorDesp - valorDespTotal)));
            valorDespTotal = valorDesp;
        }

        ped.setValorDespAcessoriaInf(valorDespTotal);
        ped.setPercDespAcessoriaInf(ToolFormatter.arrredondarNumero(((valorDespTotal / valorTotal) * 100), 4));
    }

    /**
     * Insurance counterpart of ratearDespAcess, with the same quantity-times-unit base and
     * product-value shares.
     */
    void ratearSeguro(BaseVenda ped, List<BaseItemVenda> itens, double valorSeguro, double percSeguro, short tipoSeguro, OpcoesFaturamento op) {

        double valorTotal = 0;

        if (tipoSeguro == 0) {
            valorSeguro = 0.0;
            ped.setValorSeguroInf(0.0);
        }

        if (tipoSeguro == 1) {
            percSeguro = 0.0;
            ped.setPercSeguroInf(0.0);
        }

        for (BaseItemVenda it : itens) {
            if (it.permiteRatearSeguroItem()) {
                valorTotal += it.quantidadeTotal() * it.valorUnitario();
            }
        }
        if (valorTotal <= 0) {
            return;
        }

        List<BaseItemVenda> paraRateio = new LinkedList<>(itens);
        paraRateio.sort((b1, b2) -> b1.valorProduto().compareTo(b2.valorProduto()));

        BaseItemVenda itemLast = null;
        double valorSeguroTotal = 0;
        for (BaseItemVenda item : paraRateio) {
            if (!item.permiteRatearSeguroItem()) {
                continue;
            }
            double vlrProduto = item.valorProduto();
            double valorSeguroCalc = 0;
            double percSeguroCalc = 0;
            if (tipoSeguro == 0) {
                valorSeguroCalc = ToolFormatter.arrredondarNumero(((percSeguro / 100) * vlrProduto), 2);
                percSeguroCalc = percSeguro;
            } else {
                if (valorSeguro > 0 && valorTotal > 0) {
                    percSeguroCalc = ToolFormatter.arrredondarNumero((valorSeguro / valorTotal) * 100, 4);
                } else {
                    percSeguroCalc = 0.0;
                }
                valorSeguroCalc = ToolFormatter.arrredondarNumero((vlrProduto * percSeguroCalc) / 100, 2);
            }
            valorSeguroTotal += valorSeguroCalc;
            item.setPercSeguroRateado(percSeguroCalc);
            item.setValorSeguroRateado(valorSeguroCalc);
            itemLast = item;
        }

        if (itemLast != null && (tipoSeguro == 1)) {
            itemLast.setValorSeguroRateado((itemLast.valorSeguroRateado() + (valorSeguro - valorSeguroTotal)));
            valorSeguroTotal = valorSeguro;
        }

        ped.setValorSeguroInf(valorSeguroTotal);
        ped.setPercSeguroInf(ToolFormatter.arrredondarNumero(((valorSeguroTotal / valorTotal) * 100), 4));
    }

    /**
     * Sums item values into order totals and hands the charge sums to the four totalizer methods.
     * For each charge it also sums the gross value of only those items that received an
     * apportioned share, which becomes the percentage base for freight, insurance and expenses.
     */
    void calcularTotalizadores(BaseVenda ped, List<BaseItemVenda> its) {

        Double valorTotalPedidoBruto = 0.0;
        Double valorTotal = 0.0;
        Double valorTotalBrutoDescTrib = 0.0;
        Double valorTotalDescTrib = 0.0;
        Double valorTotalComImpostos = 0.0;

        Double valorDescontoTotalItemInf = 0.0;
        Double valorBrutoDescontoInf = 0.0;
        Double valorDescontoTotalItemRateado = 0.0;

        Double valorDespTotalItemInf = 0.0;
        Double valorBrutoDespInf = 0.0;
        Double valorDespTotalItemRateado = 0.0;

        Double valorSeguroTotalItemInf = 0.0;
        Double valorBrutoSeguroInf = 0.0;
        Double valorSeguroTotalItemRateado = 0.0;

        Double valorFreteTotalItemInf = 0.0;
        Double valorBrutoFreteInf = 0.0;
        Double valorFreteTotalItemRateado = 0.0;

        Double pesoTotal = 0.0;
        Double valorBancoCredito = 0.0;
        Double volumeTotal = 0.0;

        Double valorComissaoTotal = 0.0;

        Double qtdeTotal = 0.0;
        Double vlrTotalCusto = 0.0;
        Integer nrItens = 0;

        for (BaseItemVenda it : its) {
            /*Valores item*/

            valorTotalPedidoBruto = valorTotalPedidoBruto + (it.valorTotalBruto());
            valorTotal = valorTotal + it.valorTotal();
            valorTotalBrutoDescTrib = valorTotalBrutoDescTrib + it.valorTotalBrutoDescTrib();
            valorTotalDescTrib = valorTotalDescTrib + it.valorTotalDescTrib();
            valorTotalComImpostos = valorTotalComImpostos + it.valorTotalComImpostos();

            // Commission per item is its percentage of the item total, e.g. 5 percent of 200.00
            // adds 10.00.
            valorComissaoTotal = valorComissaoTotal + ((it.percComissao() / 100) * it.valorTotal());

            /* Totais Desconto */
            valorDescontoTotalItemInf = valorDescontoTotalItemInf + it.valorDescontoInf();
            valorDescontoTotalItemRateado = valorDescontoTotalItemRateado + it.valorDescontoRateado();
            if (it.valorDescontoRateado() > 0) {
                valorBrutoDescontoInf = valorBrutoDescontoInf + it.valorTotalBruto();
            }

            /* Totais Frete */
            valorFreteTotalItemInf = valorFreteTotalItemInf + it.valorFreteItemInf();
            valorFreteTotalItemRateado = valorFreteTotalItemRateado + it.valorFreteRateado();
            // Only items holding apportioned freight add their gross, forming the base of the
            // order freight percentage.
            if (it.valorFreteRateado() > 0) {
                valorBrutoFreteInf = valorBrutoFreteInf + it.valorTotalBruto();

            }

            /* Totais Seguro */
            valorSeguroTotalItemInf = valorSeguroTotalItemInf + it.valorSeguroItemInf();
            valorSeguroTotalItemRateado = valorSeguroTotalItemRateado + it.valorSeguroRateado();
            if (it.valorSeguroRateado() > 0) {
                valorBrutoSeguroInf = valorBrutoSeguroInf + it.valorTotalBruto();
            }

            /* Totais Despesas Acessórias*/
            valorDespTotalItemInf = valorDespTotalItemInf + it.valorDespAcessItemInf();
            valorDespTotalItemRateado = valorDespTotalItemRateado + it.valorDespesaAcessoriaRateado();
            if (it.valorDespesaAcessoriaRateado() > 0) {
                valorBrutoDespInf = valorBrutoDespInf + it.valorTotalBruto();
            }

            /* Totais Peso */
            if (it.produto() != null && it.tipoCondicao() != null
                    && it.tipoCondicao().shortValue() == 0) {
                // Weight counts only items with a product and condition type 0, each as unit plus
                // packaging weight times quantity.
                pesoTotal = pesoTotal + ((it.produto().getPesoUnitario() + it.produto().getPesoEmbalagem()) * (it.quantidadeTotal()));
            }

            /* Total Volumes*/
            if ((it.produto() != null) && (it.tipoCondicao() != null) && (it.tipoCondicao().shortValue() == 0)) {
                // Volume follows the same condition and skips products with no volume.
                if (it.produto().getVolume() != null) {
                    volumeTotal = volumeTotal + (it.produto().getVolume() * it.quantidadeTotal());
                }
            }

            // Counts every item, whatever its condition type.
            nrItens++;

            // A null cost is written back to the item as 0 so the cost sum below can multiply it.
            if (it.valorCusto() == null) {
                it.setValorCusto(0.0);
            }

            // Cost total is quantity times unit cost, e.g. 4 units at 2.50 add 10.00.
            vlrTotalCusto = vlrTotalCusto + (it.quantidadeTotal() * it.valorCusto());
            qtdeTotal = qtdeTotal + it.quantidadeTotal();

            valorBancoCredito = valorBancoCredito + it.valorBancoCredito();
        }

        ped.setQtdeTotalItens(qtdeTotal);
        ped.setVlrTotalCusto(vlrTotalCusto);
        ped.setNrTotalItens(nrItens);
        /* Valor Total do Pedido*/
        ped.setValorTotalBruto(valorTotalPedidoBruto);
        ped.setValorTotal(valorTotal);
        ped.setValorTotalBrutoDescTrib(valorTotalBrutoDescTrib);
        ped.setValorTotalDescTrib(valorTotalDescTrib);
        ped.setValorTotalComImpostos(valorTotalComImpostos);
        ped.setPesoTotal(pesoTotal);
        ped.setVolumeTotal(volumeTotal);
        ped.setValorBancoCredito(valorBancoCredito);

        ped.setTotalComissao(valorComissaoTotal);
        // A non-positive order total divides by 1 instead of zero, so the percentage is then the
        // commission times 100.
        ped.setPercComissao((valorComissaoTotal / (valorTotal > 0 ? valorTotal : 1)) * 100);

        // The discount percentage uses the full order gross, while the other three charges use the
        // gross of items that got an apportioned share.
        getTotalizadorDesconto(ped, valorDescontoTotalItemInf, valorDescontoTotalItemRateado, valorBrutoDescontoInf, valorTotalPedidoBruto);
        getTotalizadorFrete(ped, valorFreteTotalItemInf, valorFreteTotalItemRateado, valorBrutoFreteInf, valorTotalPedidoBruto);
        getTotalizadorSeguro(ped, valorSeguroTotalItemInf, valorSeguroTotalItemRateado, valorBrutoSeguroInf, valorTotalPedidoBruto);
        getTotalizadorDespAcessoria(ped, valorDespTotalItemInf, valorDespTotalItemRateado, valorBrutoDespInf, valorTotalPedidoBruto);
    }

    /**
     * Order discount is the items' informed plus apportioned discounts, so promotional discounts
     * are not in it; the percentage is left unrounded and is 0 when the gross is not positive.
     */
    void getTotalizadorDesconto(BaseVenda ped, Double valorDescontoTotalItemInf, Double valorTotalDescontoItemRateado, Double valorTotalBrutoRateado, Double valorTotalBruto) {
        Double tot = valorDescontoTotalItemInf + valorTotalDescontoItemRateado;
        ped.setValorDesconto(tot);
        if (valorTotalBruto > 0) {
            ped.setPercDesconto((tot / (valorTotalBruto)) * 100);
        } else {
            ped.setPercDesconto(0.0);
        }
    }

    /**
     * Freight percentage divides by the third argument, which calcularTotalizadores fills with the
     * gross of items holding apportioned freight; 0 when that gross is not positive.
     */
    void getTotalizadorFrete(BaseVenda ped, Double valorFreteTotalItemInf, Double valorFreteItemRateado, Double valorTotalBruto, Double valorTotalBrutoInf) {
        Double tot = valorFreteItemRateado + valorFreteTotalItemInf;
        ped.setValorFrete(tot);
        if (valorTotalBruto > 0) {
            ped.setPercFrete((tot / valorTotalBruto) * 100);
        } else {
            ped.setPercFrete(0.0);
        }
    }

    /**
     * Insurance total and percentage follow the freight rule, over the gross of items that
     * received apportioned insurance.
     */
    void getTotalizadorSeguro(BaseVenda ped, Double valorSeguroTotalItemInf, Double valorSeguroItemRateado, Double valorTotalBruto, Double valorTotalBrutoInf) {
        Double tot = valorSeguroTotalItemInf + valorSeguroItemRateado;
        ped.setValorSeguro(tot);
        if (valorTotalBruto > 0) {
            ped.setPercSeguro((tot / valorTotalBruto) * 100);
        } else {
            ped.setPercSeguro(0.0);
        }
    }

    /**
     * Expense total and percentage follow the freight rule, over the gross of items that received
     * apportioned expenses.
     */
    void getTotalizadorDespAcessoria(BaseVenda ped, Double valorDespItemInf, Double valorDespItemRateado, Double valorTotalBruto, Double valorTotalBrutoInf) {
        Double tot = valorDespItemInf + valorDespItemRateado;
        ped.setValorDespAcessoria(tot);
        if (valorTotalBruto > 0) {
            ped.setPercDespAcessoria((tot / valorTotalBruto) * 100);
        } else {
            ped.setPercDespAcessoria(0.0);
        }
    }

    /**
     * Fetches CBS/IBS parameters for the current date rather than the order emission date, with
     * the document model taken from the operation nature, the fiscal model already set on the item
     * and a fixed non-presential presence indicator; the nature must carry a document model.
     */
    ParamTribCbsIbsClass getParamTribCbsIbs(BaseItemVenda item, Empresa empresa, UnidadeFatCliente unid, NaturezaOperacao natureza) throws ExceptionInvalidData {
        return serviceParamTribCbsIbsImpl
                .getParametrizacaoNFe(new Date(), empresa, unid, item.produto(), EnumConstModDocFiscal.get(natureza.getModeloDocFiscal().getCodigo()), item.modeloFiscal(), EnumConstNFeIndicadorPresConsumidor.OPERACAO_NAO_PRESENCIAL_OUTROS);
    }

    /**
     * Average payment days from ped.condicoesPagamento() and ped.condPagMut(), narrowed to short,
     * so values outside the short range wrap.
     */
    void calcularDiasMedios(BaseVenda ped) {
        int ret = helperCondicoesPagamento.calcularNrDiasMedios(ped.condicoesPagamento(), ped.condPagMut());
        ped.setDiasMediosCondPag((short) ret);
    }

    /**
     * Runs only when the billing option equals 1; null or any other value skips it, leaving each
     * item's total with taxes at its tax-reduced total.
     */
    private void calcularImpostos(BaseVenda ped, OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis)
            throws ExceptionImpostoPisCofins, ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionImpostoIcms {
        if ((opcoes.getCalcularImpPrevPedido() != null) && (opcoes.getCalcularImpPrevPedido() == 1)) {
            compCalcVlrImpostos.calcular(ped, opcoesContabeis, opcoes);
        }
    }

    /**
     * Per-item price and cost per unit of weight, rounded to six decimals, with a null cost read
     * as 0. Example: value 100.00 less discount 10.00 over 10 units of 0.5 plus 0.1 weight gives
     * 90.00 / 6 = 15.000000; when isWithData rejects the weight both averages are set to 0 instead
     * of dividing.
     */
    public void calculoPMK(BaseItemVenda item) {
        Double peso = (item.produto().getPesoUnitario() + item.produto().getPesoEmbalagem()) * item.quantidadeTotal();
        if (!ToolMethods.isWithData(peso)) {
            item.setPrecoMedioPeso(0.0);
            item.setCustoMedioPeso(0.0);
            return;
        }
        item.setPrecoMedioPeso(ToolFormatter.arrredondarNumero(((item.valorProduto() - item.valorDesconto()) / peso), 6));
        item.setCustoMedioPeso(ToolFormatter.arrredondarNumero(((item.valorCusto() != null ? item.valorCusto() : 0.0) * item.quantidadeTotal()) / peso, 6));
    }

    /**
     * Recomputes each item's averages, then divides the summed net value and cost by the summed
     * weight, setting both to 0 when isWithData rejects the total weight. The discount subtracted
     * is each item's total discount, promotional part included.
     */
    public void calculoPMK(BaseVenda venda) {
        Double custoTotal = 0.0;
        Double valorTotal = 0.0;
        Double pesoTotal = 0.0;
        for (BaseItemVenda item : venda.itensVenda()) {
            calculoPMK(item);
            pesoTotal = pesoTotal + ((item.produto().getPesoUnitario() + item.produto().getPesoEmbalagem()) * item.quantidadeTotal());
            valorTotal = valorTotal + (item.valorProduto() - item.valorDesconto());
            custoTotal = custoTotal + ((item.valorCusto() != null ? item.valorCusto() : 0.0) * item.quantidadeTotal());
        }
        if (!ToolMethods.isWithData(pesoTotal)) {
            venda.setPrecoMedioPeso(0.0);
            venda.setCustoMedioPeso(0.0);
            return;
        }
        venda.setPrecoMedioPeso(ToolFormatter.arrredondarNumero((valorTotal / pesoTotal), 6));
        venda.setCustoMedioPeso(ToolFormatter.arrredondarNumero((custoTotal / pesoTotal), 6));
    }

    /**
     * Stops at the first item whose total fails isWithData, raising ExceptionInvalidData with the
     * item's product as the message argument.
     */
    private void validarValores(BaseVenda ped) throws ExceptionInvalidData {
        for (BaseItemVenda baseItemVenda : ped.itensVenda()) {
            if (!ToolMethods.isWithData(baseItemVenda.valorTotal()))
                throw new ExceptionInvalidData("E.ERP.1180.007", new Object[]{baseItemVenda.produto()});
        }
    }
}
