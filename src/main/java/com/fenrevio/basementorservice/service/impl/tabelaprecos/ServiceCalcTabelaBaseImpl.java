package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.model.impl.ComissaoItemPedido;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.helpers.impl.calculos.HelperCalcPrecosProduto;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * Prices from the base price table: the company's main table valid on the date, for the currency
 * and the client's state, and the product's row in it (or in the table it links to). The row gives
 * the suggested price, the limits (its own values, or the suggested price less or plus its
 * percentages), the cost and the commission; a promotion lower than the base price is recorded as
 * a promotional discount. The prices are then raised by the payment condition and freight.
 */
@Service
public class ServiceCalcTabelaBaseImpl extends AuxCalcTabPrecos {

    private final ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase;
    private final ServiceTabelaPrecoBaseProdutoImpl serviceTabelaPrecoBaseProduto;
    private final ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoes;
    private final DaoTabelaPrecoBaseProdutoImpl daoTabelaPrecoBaseProduto;
    private final CompCalculosTabelaPreco compCalculos = new CompCalculosTabelaPreco();

    public ServiceCalcTabelaBaseImpl(HelperCalcPrecosProduto helperCalcPrecosProduto,
                                     ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase,
                                     ServiceTabelaPrecoBaseProdutoImpl serviceTabelaPrecoBaseProduto,
                                     ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoes,
                                     DaoTabelaPrecoBaseProdutoImpl daoTabelaPrecoBaseProduto) {
        super(helperCalcPrecosProduto);
        this.serviceTabelaPrecoBase = serviceTabelaPrecoBase;
        this.serviceTabelaPrecoBaseProduto = serviceTabelaPrecoBaseProduto;
        this.serviceTabelaPrecoPromocoes = serviceTabelaPrecoPromocoes;
        this.daoTabelaPrecoBaseProduto = daoTabelaPrecoBaseProduto;
    }

    /**
     * The product's prices, or null when no main table is valid or the product is not in it. A
     * null date means now and a null currency the billing options' currency.
     */
    public ValoresPrecoItemPedido findPrecoProduto(
            OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto,
            Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas,
            TipoFrete tipoFrete, Empresa empresa) {
        dataEmissao = getDataEmissao(dataEmissao);
        moeda = getMoeda(moeda, op);
        UnidadeFederativa uf = getUf(unid);

        TabelaPrecoBase tabela = serviceTabelaPrecoBase.getTabelaPrecoBasePrincipal(dataEmissao, uf, moeda, empresa);
        if (tabela == null) {
            return null;
        }
        TabelaPrecoBaseProduto tbp = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseProdTabVinc(tabela, produto);
        if (tbp == null) {
            return null;
        }

        ValoresPrecoItemPedido val = new ValoresPrecoItemPedido(op.getTipoTabelaPreco());
        val.setValorSugerido(tbp.getValorVenda());
        val.setValorMinimo(TMethods.isWithData(tbp.getValorMinimo()) ? tbp.getValorMinimo() : compCalculos.calcValorMin(tbp.getValorVenda(), tbp.getPercMinimo()));
        val.setValorMaximo(TMethods.isWithData(tbp.getValorMaximo()) ? tbp.getValorMaximo() : compCalculos.calcValorMax(tbp.getValorVenda(), tbp.getPercMaximo()));
        val.setValorCusto(tbp.getValorCusto());
        val.setPercDescTributario(tbp.getPercentualDescTrib());
        val.setTipoItemTabPreco(tbp.getTipoItemTabPreco());

        // A promotion is recorded only when it is not above the base price, e.g. base 100 and
        // promotion 90 record a discount of 10.
        TabelaPrecoPromocoesProd promo = serviceTabelaPrecoPromocoes.getTabelaPrecosPromo(produto, dataEmissao, empresa);
        if (promo != null && tbp.getValorVenda() != null && promo.getValorVenda() != null
                && tbp.getValorVenda() - promo.getValorVenda() >= 0) {
            val.setValorDescontoTabelaPromo(tbp.getValorVenda() - promo.getValorVenda());
            val.setTabelaDescontoPromoProd(promo);
        }

        // A commission range matching the price wins over the row's standard commission.
        Double percComissao = serviceTabelaPrecoBase.getPercComissaoMultiplasComissoesTabelaBase(produto, dataEmissao, uf, moeda, tbp.getValorVenda());
        if (percComissao == null) {
            percComissao = tbp.getPercComissaoPadrao();
        }
        ComissaoItemPedido comissao = new ComissaoItemPedido(percComissao);
        comissao.setPercComissaoMin(tbp.getPercMinimoComissao());
        comissao.setPercComissaoMax(tbp.getPercMaximoComissao());
        val.setComissao(comissao);

        calcularValoresMajorados(val, condicoesPagamento, parcelas, op);
        calculaValoresFrete(val, tipoFrete);
        return val;
    }

    /**
     * The sale price of the product in the company's internal-use table for the currency that is
     * valid on the date, or null when there is none.
     */
    public Double getValorVendaTabBaseUsoInterno(Produto produto, Date data, Empresa empresa, Moeda moeda) {
        TabelaPrecoBaseProduto tbp = daoTabelaPrecoBaseProduto.getTabBaseUsoInterno(produto, getDataEmissao(data), moeda, empresa);
        return tbp != null ? tbp.getValorVenda() : null;
    }
}
