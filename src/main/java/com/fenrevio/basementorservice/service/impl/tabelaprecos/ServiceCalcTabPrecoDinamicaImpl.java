/*
 * Computes an order item's maximum, minimum, suggested and promotional prices and its commission
 * from the dynamic price table matched to the billing unit, company, representative and product.
 * calcularValores finds that table, the product's row in its base price table and any current
 * promotion, builds one parameter map, then runs the table's price expressions three times,
 * changing the "valorVenda" entry before each run. The commission expression runs last. The map is
 * shared and mutated in place, so later steps see every key that earlier steps added, which makes
 * the call order part of the result. The public avaliaComissao repeats the lookups to evaluate
 * only the commission.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.impl.ComissaoItemPedido;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TabelaPrecosDinamicaCond;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.helpers.impl.calculos.HelperCalcPrecosProduto;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecosdinamica.ServiceTabelaPrecosDinamicalImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"unchecked", "uncheckweed"})
public class ServiceCalcTabPrecoDinamicaImpl extends ServiceGenericImpl{

    // Injected collaborators: the helper builds the parameter map, and the three services supply
    // the dynamic table, the base price row and the promotion that the expressions read.
    @Autowired
    HelperCalcPrecosProduto helperCalcPrecosProduto;
    @Autowired
    ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoesImpl;
    @Autowired
    private ServiceTabelaPrecosDinamicalImpl serviceTabelaPrecosDinamica;
    @Autowired
    private ServiceTabelaPrecoBaseProdutoImpl serviceTabelaPrecoBaseProduto;

    /**
     * Calcula os valores de preço e a comissão do item a partir da tabela de preços dinâmica.
     */
    public ValoresPrecoItemPedido calcularValores(
            OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep,
            Produto produto, Moeda moeda, CondicoesPagamento condicoesPagamento, TipoFrete tipoFrete, Empresa empresa,
            int nrDiasMedios, NaturezaOperacao natOP, Usuario usuario
    ) throws ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes {
        TabelaPrecosDinamicaCond aval;
        try {
            // The search format from op and the flag are passed straight to the table lookup; a
            // not-found result is rethrown as a price-calculation error carrying the original
            // formatted message.
            aval = serviceTabelaPrecosDinamica.getTabela(unid, empresa, rep, produto, op.getFormatoPesquisaTabDinamica(), true);
        } catch (ExceptionObjNotFound ex) {
            throw new ExceptionCalcPrecosProduto(ex.getFormattedMessage());
        }
        // The result object is typed by the billing options' price table type and is filled step
        // by step by the calculations below.
        ValoresPrecoItemPedido val = new ValoresPrecoItemPedido(op.getTipoTabelaPreco());
        TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto);

        // Needs tbp first, because the promotion lookup may be restricted to tbp's base table.
        TabelaPrecoPromocoesProd tabelaPromo = getTabelaPromo(op, produto, empresa, tbp);

        // Built once and shared by every evaluation below; each step adds or replaces keys in this
        // same map.
        Map values = helperCalcPrecosProduto.buildParameters(op, unid, rep, produto, moeda, condicoesPagamento,
                tbp, tabelaPromo != null ? tabelaPromo.getTabelaPrecoPromocoes() : null, tipoFrete, empresa, natOP, usuario);

        // Order matters: the maximum step sets the fixed keys along with a zero informed discount
        // and unit price, the minimum and suggested steps each replace valorVenda, and the
        // promotional step runs with valorVenda still holding the base sale price.
        calculaVlrMaximo(
                val, values, aval, tbp, tabelaPromo, nrDiasMedios
        );
        calculaVlrMinimo(
                val, values, aval, tbp, tabelaPromo, nrDiasMedios
        );
        calculaVlrSugerido(
                val, values, aval, tbp, tabelaPromo, nrDiasMedios
        );
        // When a promotion exists, this overwrites the difference stored by calculaVlrSugerido
        // with the expression result, so the final discount is the evaluated one.
        calculaVlrDescontoPromocional(val, values, aval, tabelaPromo);

        // Commission is evaluated as if the item were sold at the suggested price with no
        // discount, passed as 0d.
        ComissaoItemPedido resultPercComissao = avaliaComissao(val.getValorSugerido(), val.getValorMinimo(), val.getValorMaximo(), 0d, nrDiasMedios, aval, tbp, tabelaPromo, values);
        val.setComissao(resultPercComissao);

        // Cost, tax-discount percentage and item type are copied unchanged from the base table
        // row.
        val.setValorCusto(tbp.getValorCusto());
        val.setPercDescTributario(tbp.getPercentualDescTrib());
        val.setTipoItemTabPreco(tbp.getTipoItemTabPreco());
        return val;
    }

    // Resolves the product's row in the dynamic table's base price table and rejects two cases: no
    // row, and a row whose base table has an end date earlier than now. For example, an end date
    // of yesterday throws E.ERP.1511.005, while a null end date or a row with no base table
    // passes.
    private TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecosDinamicaCond aval, Produto produto) throws ExceptionCalcPrecosProduto {
        TabelaPrecoBaseProduto t = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseProdTabVinc(aval.getTabelaPrecoBase(), produto);
        if (t == null) {
            throw new ExceptionCalcPrecosProduto("E.ERP.1511.004", aval.getTabelaPrecoBase().getDescricao(), produto.getNome());
        }
        if ((t.getTabelaPrecoBase() != null)
                && (t.getTabelaPrecoBase().getDataFinal() != null)
                && (t.getTabelaPrecoBase().getDataFinal().before(new Date()))) {
            throw new ExceptionCalcPrecosProduto("E.ERP.1511.005", aval.getTabelaPrecoBase().getDescricao(), produto.getNome());
        }
        return t;
    }

    private void calculaVlrMaximo(
            ValoresPrecoItemPedido val, Map values, TabelaPrecosDinamicaCond aval,
            TabelaPrecoBaseProduto tabPrecoBase, TabelaPrecoPromocoesProd tabelaPromo, Integer nrDiasMedios
    ) throws ExceptionAvaliadorExpressoes {
        // Each limit starts from the promotion and falls back to the base row when there is no
        // promotion or TMethods.isWithData rejects the promotion's value. The two limits fall back
        // independently, so a promotion may supply only one of them.
        Double valorMinimo = 0d;
        Double valorMaximo = 0d;
        if (tabelaPromo != null) {
            valorMaximo = tabelaPromo.getValorMaximo();
            valorMinimo = tabelaPromo.getValorMinimo();
        }
        if (tabelaPromo == null || !TMethods.isWithData(valorMinimo)) {
            valorMinimo = tabPrecoBase.getValorMinimo();
        }
        if (tabelaPromo == null || !TMethods.isWithData(valorMaximo)) {
            valorMaximo = tabPrecoBase.getValorMaximo();
        }
        // These keys stay in the map for every later evaluation, including the commission one.
        values.put("pre_valor_minimo_calc_ped", valorMinimo);
        values.put("pre_valor_maximo_calc_ped", valorMaximo);
        values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);
        values.put("pre_perc_desconto_inf", 0d);
        values.put("pre_valor_unitario_inf", 0d);
        // The base row is also exposed to the expressions under its class's canonical name.
        values.put(tabPrecoBase.getClass().getCanonicalName(), tabPrecoBase);
        values.put("valorVenda", valorMaximo);

        DTOResultCalcExpressoes resultVlrMaximo = CompAvaliadorExpressoes
                .processAndValidateValue(aval.getAvaliadorExpressoes(), values);

        // A null result from the evaluator is recorded as a maximum of 0.
        if (resultVlrMaximo != null) {
            val.setValorMaximo(resultVlrMaximo.getResultado());
        } else {
            val.setValorMaximo(0d);
        }

    }

    private void calculaVlrMinimo(
            ValoresPrecoItemPedido val, Map values, TabelaPrecosDinamicaCond aval,
            TabelaPrecoBaseProduto tabPrecoBase, TabelaPrecoPromocoesProd tabelaPromo, Integer nrDiasMedios
    ) throws ExceptionAvaliadorExpressoes {
        // Uses the same fallback as the minimum in calculaVlrMaximo, but here the value feeds
        // valorVenda for another run of the same expression set.
        Double valorMinimo = 0d;
        if (tabelaPromo != null) {
            valorMinimo = tabelaPromo.getValorMinimo();
        }
        if (tabelaPromo == null || !TMethods.isWithData(valorMinimo)) {
            valorMinimo = tabPrecoBase.getValorMinimo();
        }
        values.put("valorVenda", valorMinimo);
        DTOResultCalcExpressoes resultVlrMinimo = CompAvaliadorExpressoes
                .processAndValidateValue(aval.getAvaliadorExpressoes(), values);
        if (resultVlrMinimo != null) {
            val.setValorMinimo(resultVlrMinimo.getResultado());
        } else {
            val.setValorMinimo(0d);
        }
    }

    private void calculaVlrDescontoPromocional(ValoresPrecoItemPedido val, Map values, TabelaPrecosDinamicaCond aval, TabelaPrecoPromocoesProd tabelaPromo) throws ExceptionAvaliadorExpressoes {

        // Skipped entirely when there is no promotion, leaving whatever calculaVlrSugerido stored.
        if (TMethods.isNotNull(tabelaPromo)) {
            values.put("valor_tabela_promocao", tabelaPromo.getValorVenda());
            // Always 1 here, since the block only runs for a non-null promotion.
            values.put("achou_tabela_promocao", TMethods.isNotNull(tabelaPromo) ? 1 : 0);
            // expressão utilizada para calcular a promoção.
            DTOResultCalcExpressoes resultVlrPromocional = CompAvaliadorExpressoes
                    .processAndValidateValue(aval.getAvaliadorExpressoes(), values);
            // A null evaluator result gives a promotional discount of 0.
            Double valorPromocional = 0d;
            if (resultVlrPromocional != null) {
                valorPromocional = resultVlrPromocional.getResultado();
            }
            val.setValorDescontoTabelaPromo(valorPromocional);
            val.setTabelaDescontoPromoProd(tabelaPromo); // Trazer a tabela promocional.
        }

    }

    private void calculaVlrSugerido(
            ValoresPrecoItemPedido val, Map values, TabelaPrecosDinamicaCond aval,
            TabelaPrecoBaseProduto tbp, TabelaPrecoPromocoesProd tabelaPromo, Integer nrDiasMedios
    ) throws ExceptionAvaliadorExpressoes {
        // Records the plain difference between the base and promotional sale prices when it is
        // zero or more. For example, base 50 and promotion 45 store 5, while a promotion at 55
        // stores nothing.
        if (tabelaPromo != null) {
            if ((tbp.getValorVenda() - tabelaPromo.getValorVenda()) >= 0) {
                // Só registra o desconto promocional se o preço da tabela promocional
                // não for maior que o preço da tabela Base.
                val.setValorDescontoTabelaPromo((tbp.getValorVenda() - tabelaPromo.getValorVenda()));
                val.setTabelaDescontoPromoProd(tabelaPromo); // Trazer a tabela promocional.
            }
        }

        // The base sale price is what the expressions see as valorVenda for the suggested value
        // and for every later evaluation.
        values.put("valorVenda", tbp.getValorVenda());
        DTOResultCalcExpressoes resultVlrSugerido = CompAvaliadorExpressoes
                .processAndValidateValue(aval.getAvaliadorExpressoes(), values);
        Double valorSug = 0d;
        if (resultVlrSugerido != null) {
            valorSug = resultVlrSugerido.getResultado();
        }
        val.setValorSugerido(valorSug);
        // Subtracts the base row's tax-discount percentage, passed through
        // ToolNumber.asZeroIfNull: a suggested 200 at 10 gives 200 - (200 * 10) / 100 = 180.
        val.setVlrDescTributario(valorSug - ((valorSug * ToolNumber.asZeroIfNull(tbp.getPercentualDescTrib())) / 100));
        // The formula trace is kept only when the evaluator returned a result.
        if (resultVlrSugerido != null) {
            val.setAvaliadorExpFormulasCalPreco(CompAvaliadorExpressoes.getExp(aval.getAvaliadorExpressoes(), resultVlrSugerido));
        }
    }

    // Chooses between two promotion lookups, both at the current date: one restricted to tbp's
    // base table when the billing options mark UTILIZAR_TABELA_PROMO_TABELA_BASE as affirmative,
    // otherwise one by product and company alone. A null result is handled by callers as no
    // promotion.
    private TabelaPrecoPromocoesProd getTabelaPromo(OpcoesFaturamento op, Produto produto, Empresa empresa, TabelaPrecoBaseProduto tbp) {
        // The helper is fetched from Context on each call rather than injected.
        HelperOpcoesFaturamento helper = Context.get(HelperOpcoesFaturamento.class);
        if (CompOpcoes.isAffirmative(helper.build(op).getItens(), EnumConstOpFaturamentoOp.UTILIZAR_TABELA_PROMO_TABELA_BASE)) {
            return serviceTabelaPrecoPromocoesImpl.getTabelaPrecosPromoBase(produto, new Date(), empresa, tbp.getTabelaPrecoBase());
        }
        return serviceTabelaPrecoPromocoesImpl.getTabelaPrecosPromo(produto, new Date(), empresa);
    }

    // Public entry for re-evaluating commission. The promotion is looked up as in calcularValores,
    // at the current date, and a missing table needs non-null unid, empresa and rep to build the
    // error.
    public ComissaoItemPedido avaliaComissao(
            OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep,
            Produto produto, Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete,
            Empresa empresa, Double valorUnitario, Double valorMin, Double valorMax, Double percComissao, Double percDesconto, int nrDiasMedios, NaturezaOperacao natOP, Usuario usuario)
            throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        TabelaPrecosDinamicaCond aval;
        try {
            aval = serviceTabelaPrecosDinamica.getTabela(unid, empresa, rep, produto, op.getFormatoPesquisaTabDinamica(), true);
        } catch (ExceptionObjNotFound ex) {
            // Unlike calcularValores, the not-found case here uses its own message code, built
            // from the client, company, representative and product names.
            throw new ExceptionCalcPrecosProduto("E.ERP.1511.006",
                    unid.getCliente().getPessoa().getNome(), empresa.getPessoa().getNomeFantasia(),
                    rep.getPessoa().getNome(), produto.getNome());
        }
        TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto);
        TabelaPrecoPromocoesProd tabelaPromo = getTabelaPromo(op, produto, empresa, tbp);
        Map values = helperCalcPrecosProduto.buildParameters(op, unid, rep, produto, moeda, condicoesPagamento,
                tbp, tabelaPromo != null ? tabelaPromo.getTabelaPrecoPromocoes() : null, tipoFrete, empresa, natOP, usuario);
        // The caller's unit price, limits and discount are used in place of the suggested value,
        // the computed limits and the zero discount that calcularValores passes.
        return avaliaComissao(valorUnitario, valorMin, valorMax, percDesconto, nrDiasMedios, aval, tbp, tabelaPromo, values);
    }

    // Returns an empty ComissaoItemPedido when the dynamic table has no commission expression or
    // the evaluator returns null. Otherwise it fills in the percentage, the formula trace and the
    // min and max bounds.
    private ComissaoItemPedido avaliaComissao(Double valorUnitario, Double valorMin, Double valorMax, Double percDesconto, int nrDiasMedios, TabelaPrecosDinamicaCond aval, TabelaPrecoBaseProduto tbp, TabelaPrecoPromocoesProd tabelaPromo, Map values) throws ExceptionAvaliadorExpressoes {
        if (aval.getAvaliadorExpressoesComissao() == null) {
            return new ComissaoItemPedido();
        }
        // All three percentages come from the promotion only when TMethods.isWithData accepts its
        // default commission; otherwise all three come from the base row, so the promotion's min
        // and max are dropped even if set. For example, a promotion with max 8 and no commission
        // yields the base row's max.
        Double percMaximoComissao = 0d;
        Double percMinimoComissao = 0d;
        Double percComissao = 0d;
        if (tabelaPromo != null) {
            percMaximoComissao = tabelaPromo.getPercMaximoComissao();
            percMinimoComissao = tabelaPromo.getPercMinimoComissao();
            percComissao = tabelaPromo.getPercComissao();
        }
        if (tabelaPromo == null || !TMethods.isWithData(percComissao)) {
            percMaximoComissao = tbp.getPercMaximoComissao();
            percMinimoComissao = tbp.getPercMinimoComissao();
            percComissao = tbp.getPercComissaoPadrao();
        }
        // Adds the commission inputs to the shared map, which still holds the price keys from the
        // earlier steps.
        helperCalcPrecosProduto.buildParametersAvaliacaoComissao(valorUnitario, valorMin, valorMax, percDesconto, percComissao, nrDiasMedios, tbp, values);
        DTOResultCalcExpressoes res = CompAvaliadorExpressoes
                .processAndValidateValue(aval.getAvaliadorExpressoesComissao(), values);
        if (res == null) {
            return new ComissaoItemPedido();
        }
        ComissaoItemPedido c = new ComissaoItemPedido();
        c.setAvaliadorExpFormulasCalComissao(CompAvaliadorExpressoes.getExp(aval.getAvaliadorExpressoesComissao(), res));
        c.setPercComissao(res.getResultado());
        // Min and max are the bounds chosen above, not outputs of the expression.
        c.setPercComissaoMax(percMaximoComissao);
        c.setPercComissaoMin(percMinimoComissao);
        return c;
    }

}
