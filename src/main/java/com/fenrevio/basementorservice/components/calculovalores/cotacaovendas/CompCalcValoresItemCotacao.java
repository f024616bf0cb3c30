/*
 * Fills a sales-quotation item with the price bounds and formula evaluators computed by the
 * price-table service. cotacaoItem calls getValoresItem, which passes its arguments in a different
 * order to ServiceCalcTabelaPrecosImpl.calcularValores and returns that result unchanged.
 * cotacaoItem then copies the maximum, suggested and minimum values and both formula evaluators
 * onto the item. It overwrites the unit value and commission percentage only when the billing
 * options allow it. The item passed in is changed in place, and the same instance is returned.
 */
package com.fenrevio.basementorservice.components.calculovalores.cotacaovendas;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorservice.service.impl.tabelaprecos.ServiceCalcTabelaPrecosImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompCalcValoresItemCotacao {

    /**
     * Field injection by Spring; if the class is built with new outside the container, this stays
     * null and every calculation throws a NullPointerException.
     */
    @Autowired
    ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos;

    /**
     * Throws whatever the price service throws, and in that case leaves the item untouched because
     * nothing is set before the call returns.
     */
    public ItemCotacaoVendas cotacaoItem(
            ItemCotacaoVendas item,
            OpcoesFaturamento opcoesFaturamento,
            CondicoesPagamento condicaoPagamento,
            String parcelas,
            Moeda moeda,
            Date dataEmissao,
            TipoFrete tipoFrete,
            UnidadeFatCliente unidade,
            Representante rep,
            Produto produto,
            NaturezaOperacao naturezaOperacao,
            String codAux,
            Empresa empresa,
            Usuario usuario
    ) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {

        // The result and its getComissao() are dereferenced below without checks, so the service
        // must return both as non-null.
        ValoresPrecoItemPedido val = getValoresItem(
                opcoesFaturamento,
                condicaoPagamento,
                parcelas,
                moeda,
                dataEmissao,
                tipoFrete,
                unidade,
                rep,
                produto,
                naturezaOperacao,
                codAux,
                empresa,
                usuario);

        // The bounds and evaluators are always copied, even when the flag below is off. In that
        // case the item can show new limits next to the unit price the caller already set.
        item.setValorMaximo(val.getValorMaximo());
        item.setValorSugerido(val.getValorSugerido());
        item.setValorMinimo(val.getValorMinimo());

        item.setFormTabDinCalcComissao(val.getComissao().getAvaliadorExpFormulasCalComissao());
        item.setFormTabDinCalcPreco(val.getAvaliadorExpFormulasCalPreco());

        // When the flag is not affirmative, valorUnitario and percComissao keep whatever the
        // caller put on the item.
        if (TMethods.isAffirmative(opcoesFaturamento.getAlterarValorUnitarioItemPedidoPorCondPagamento())) {
            item.setValorUnitario(val.getValorSugerido());
            item.setPercComissao(val.getComissao().getPercComissao());
        }

        return item;
    }

    /**
     * Public so callers can get the computed values without an item. Watch the argument order when
     * changing the forwarding call: parcelas and codAux are both String, so swapping them would
     * still compile.
     */
    public ValoresPrecoItemPedido getValoresItem(
            OpcoesFaturamento opcoesFaturamento,
            CondicoesPagamento condicaoPagamento,
            String parcelas,
            Moeda moeda,
            Date dataEmissao,
            TipoFrete tipoFrete,
            UnidadeFatCliente unidade,
            Representante rep,
            Produto produto,
            NaturezaOperacao naturezaOperacao,
            String codAux,
            Empresa empresa,
            Usuario usuario
    ) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        return serviceCalcTabelaPrecos.calcularValores(
                opcoesFaturamento,
                unidade,
                rep,
                produto,
                dataEmissao,
                moeda,
                condicaoPagamento,
                parcelas,
                tipoFrete,
                empresa,
                naturezaOperacao,
                usuario,
                codAux);
    }

}
