/*
 * Computes the price values of an order item (suggested, minimum, maximum, cost and commission)
 * and the commission alone. The id-based calcularValores loads entities from their ids, fills a
 * missing representative, currency, freight type and operation nature from defaults, and then
 * calls the entity-based calcularValores. That method picks a pricing service by the price table
 * type in OpcoesFaturamento: code table, dynamic table, or base table for any other value. A
 * non-null result then has the client-classification financial discount subtracted and, when the
 * options ask for it, is rounded to two decimals. findComissao uses a similar dispatch to get only
 * the commission.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstTipoTabelaPreco;
import com.fenrevio.basementor.model.impl.ComissaoItemPedido;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tabeladescfinanceiro.ServiceTabelaDescFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorvalidator.dto.impl.calctabelaprecos.DTOCalcValoresTabelaPrecos;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCalcTabelaPrecosImpl extends ServiceGenericImpl {

    @Autowired
    HelperCondicoesPagamento helperCondicoesPagamento;

    @Autowired
    ServiceCalcTabelaBaseImpl serviceCalcTabelaBase;

    @Autowired
    ServiceCalcTabPrecoDinamicaImpl serviceCalcValoresTabPrecoDinamica;

    @Autowired
    ServiceTabelaDescFinanceiroImpl serviceTabelaDescFinanceiro;

    @Autowired
    ServiceCalcTabelaCodigoAuxImpl serviceCalcTabelaCodigoAux;

    @Autowired
    ServiceProdutoImpl serviceProdutoImpl;

    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl;

    @Autowired
    ServiceMoedaImpl serviceMoedaImpl;

    @Autowired
    ServiceTipoFreteImpl serviceTipoFreteImpl;

    @Autowired
    ServiceRepresentanteImpl serviceRepresentanteImpl;

    @Autowired
    ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;

    @Autowired
    ServiceEmpresa serviceEmpresa;

    @Autowired
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;

    @Autowired
    ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoesProd;

    /**
     * Entity-based entry point. Returns null when the chosen pricing service finds no price. In
     * that case no discount is applied, no table type is recorded and rounding does nothing.
     */
    public ValoresPrecoItemPedido calcularValores(
            OpcoesFaturamento op, UnidadeFatCliente unid,
            Representante rep,
            Produto produto,
            Date dataEmissao,
            Moeda moeda,
            CondicoesPagamento condicoesPagamento, String parcelas,
            TipoFrete tipoFrete,
            Empresa empresa,
            NaturezaOperacao natOP,
            Usuario usuario,
            String codAux
    ) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        ValoresPrecoItemPedido val = null;
        // A missing issue date means pricing is done as of the current moment. The same date is
        // later used to look up the financial discount table.
        if (dataEmissao == null) {
            dataEmissao = new Date();
        }
        if (moeda == null) {
            moeda = op.getMoeda();
        }
        // Average days are derived from the payment condition and the installment string. Only the
        // dynamic table branch uses them.
        Integer nrDiasMedios = helperCondicoesPagamento.calcularNrDiasMedios(condicoesPagamento, parcelas);
        // The code table is looked up by codAux rather than by product or representative, so those
        // arguments do not affect this branch.
        if (isEquals(op.getTipoTabelaPreco(), EnumConstTipoTabelaPreco.TABELA_PRECO_CODIGO.getValue())) {
            val = serviceCalcTabelaCodigoAux.findPrecoProduto(op, unid, codAux, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa);
        } else if (isEquals(op.getTipoTabelaPreco(), EnumConstTipoTabelaPreco.TABELA_PRECO_DINAMICA.getValue())) {
            val = serviceCalcValoresTabPrecoDinamica.calcularValores(op, unid, rep, produto, moeda, condicoesPagamento, tipoFrete, empresa, nrDiasMedios, natOP, usuario);
        } else {
            val = serviceCalcTabelaBase.findPrecoProduto(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa);
        }
        // The discount is applied before the table type is recorded. Both steps only make sense on
        // a found price.
        if (val != null) {
            aplicaTabelaDescFinProduto(val, unid, produto, dataEmissao, op);
            val.setTipoTabPreco(op.getTipoTabelaPreco());
        }

        // Rounding runs after the discount, so the values that end up rounded are the discounted
        // ones.
        arredondarValores(op, val);

        return val;
    }

    /**
     * Pass-through that returns the quantity-based promotion entry for a product, company, date
     * and quantity.
     */
    public TabelaPrecoPromocoesProdQtd getPromocaoPorQuantidadeProduto(Produto produto, Empresa empresa, Date dataEmissao, Double quantidade) {
        return serviceTabelaPrecoPromocoesProd.getTabelaPrecosPromo(produto, empresa, dataEmissao, quantidade);
    }

    /**
     * Overload that loads the company from idEmpresa and then behaves like the overload that takes
     * an Empresa. The result is mapped to the DTO through the inherited buildToDTOGeneric.
     */
    public DTOCalcValoresTabelaPrecos calcularValoresDTO(
            OpcoesFaturamento op,
            Long idUnid,
            Long idRep,
            Long idProduto,
            Date dataEmissao,
            Long idMoeda,
            Long idCondicoesPagamento,
            String parcelas,
            Long idTipoFrete,
            Long idEmpresa,
            Long idNatOP,
            Usuario usuario,
            String codAux) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto, ExceptionObjNotFound {

        Empresa empresa = serviceEmpresa.get(idEmpresa);

        ValoresPrecoItemPedido valores = calcularValores(
                op
                , idUnid
                , idRep
                , idProduto
                , dataEmissao
                , idMoeda
                , idCondicoesPagamento
                , parcelas
                , idTipoFrete
                , empresa
                , idNatOP
                , usuario
                , codAux);

        return buildToDTOGeneric(valores, DTOCalcValoresTabelaPrecos.class);
    }

    /**
     * Same as the id-based calcularValores, but returns the values mapped to
     * DTOCalcValoresTabelaPrecos.
     */
    public DTOCalcValoresTabelaPrecos calcularValoresDTO(
            OpcoesFaturamento op,
            Long idUnid,
            Long idRep, Long idProduto,
            Date dataEmissao,
            Long idMoeda,
            Long idCondicoesPagamento,
            String parcelas,
            Long idTipoFrete,
            Empresa empresa,
            Long idNatOP,
            Usuario usuario,
            String codAux
    ) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto, ExceptionObjNotFound {

        ValoresPrecoItemPedido valores = calcularValores(op
                , idUnid
                , idRep
                , idProduto
                , dataEmissao
                , idMoeda
                , idCondicoesPagamento
                , parcelas
                , idTipoFrete
                , empresa
                , idNatOP
                , usuario
                , codAux);

        return buildToDTOGeneric(valores, DTOCalcValoresTabelaPrecos.class);
    }

    /**
     * Id-based entry point. It resolves each id, applies the default chain for optional entities
     * and then calls the entity-based calcularValores.
     */
    public ValoresPrecoItemPedido calcularValores(
            OpcoesFaturamento op,
            Long idUnid,
            Long idRep,
            Long idProduto,
            Date dataEmissao,
            Long idMoeda,
            Long idCondicoesPagamento,
            String parcelas,
            Long idTipoFrete,
            Empresa empresa,
            Long idNatOP,
            Usuario usuario,
            String codAux) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto, ExceptionObjNotFound {
        // Unit, payment condition and product use getOrThrow, so each of them is mandatory. The
        // remaining lookups use get, which lets their missing values fall back to defaults below.
        UnidadeFatCliente unid = serviceUnidadeFatClienteImpl.getOrThrow(idUnid);
        CondicoesPagamento condicoesPagamento = serviceCondicoesPagamentoImpl.getOrThrow(idCondicoesPagamento);
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        Representante rep = serviceRepresentanteImpl.get(idRep);
        Moeda moeda = serviceMoedaImpl.get(idMoeda);
        TipoFrete tipoFrete = serviceTipoFreteImpl.get(idTipoFrete);
        NaturezaOperacao natOP = serviceNaturezaOperacaoImpl.get(idNatOP);

        // With no representative found, the one linked to the calling user is used.
        // findByUsuarioOrThrow throws when there is none.
        if (rep == null) {
            rep = serviceRepresentanteImpl.findByUsuarioOrThrow(usuario);
        }
        if (moeda == null) {
            moeda = op.getMoeda();
        }
        // Freight type precedence is the explicit id first, then the client's billing
        // configuration, then the billing options. For example, a null id and a client with no
        // freight type leads to op.getTipoFrete().
        if (tipoFrete == null) {
            tipoFrete = unid.getCliente().getFaturamento().getTipoFrete();
        }
        if (tipoFrete == null) {
            tipoFrete = op.getTipoFrete();
        }
        // A missing operation nature falls back to the preferred billing nature in the options.
        if (natOP == null) {
            natOP = op.getNatPrefFaturamento();
        }

        return calcularValores(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa, natOP, usuario, codAux);
    }

    /**
     * The discount is only looked up when there is a unit, its client has a classification, and a
     * product is given. Otherwise the values are left untouched.
     */
    private void aplicaTabelaDescFinProduto(ValoresPrecoItemPedido val, UnidadeFatCliente unid, Produto produto, Date dataEmissao, OpcoesFaturamento op) {
        ClassificacaoClientes classificacaoClientes = (unid != null) ? unid.getCliente().getClassificacaoClientes() : null;

        if ((classificacaoClientes != null) && (produto != null)) {
            TabelaDescFinancProduto tab = serviceTabelaDescFinanceiro.getTabelaDescontoItem(classificacaoClientes, produto, dataEmissao);
            // The table is stored on the result even when the lookup returns null, so the result
            // shows which table, if any, was applied.
            val.setTabelaDescFinancProduto(tab);
            // valorDesc stays 0 when no table is found or the table has no value. The subtraction
            // that follows then leaves the prices unchanged.
            Double valorDesc = 0.0;
            if (tab != null) {
                valorDesc = tab.getValorDesc();
                valorDesc = valorDesc == null ? 0 : valorDesc;
            }
            val.setValorDescontoPromo(valorDesc);
            calcularValorComDesconto(val, op);
        }
    }

    /**
     * Subtracts the discount as an absolute amount from the suggested, maximum and minimum values
     * and clamps each result at zero. This is skipped when usarValorOriginalItemPedido is
     * affirmative.
     */
    private void calcularValorComDesconto(ValoresPrecoItemPedido val, OpcoesFaturamento op) {
        Double valorUnitario = val.getValorSugerido(),
                valorMin = val.getValorMinimo(),
                valorMax = val.getValorMaximo(),
                valorDesc = val.getValorDescontoPromo();

        if ((op.getUsarValorOriginalItemPedido() == null) || (!isAffimative(op.getUsarValorOriginalItemPedido()))) {
            // Only positive values are reduced, so a zero value stays zero. For example, suggested
            // 10.0 with a discount of 12.5 gives -2.5, which is clamped to 0.0.
            if (valorUnitario > 0.0) {
                Double newVlrVenda = valorUnitario - valorDesc;
                newVlrVenda = newVlrVenda < 0.0 ? 0.0 : newVlrVenda;
                val.setValorSugerido(newVlrVenda);
            }
            if (valorMax > 0.0) {
                Double newVlrMax = valorMax - valorDesc;
                newVlrMax = newVlrMax < 0.0 ? 0.0 : newVlrMax;
                val.setValorMaximo(newVlrMax);
            }
            if (valorMin > 0.0) {
                Double newVlrMin = valorMin - valorDesc;
                newVlrMin = newVlrMin < 0.0 ? 0.0 : newVlrMin;
                val.setValorMinimo(newVlrMin);
            }
        }
    }

    /**
     * Rounds the suggested, minimum, maximum and cost values and the commission percentage to two
     * decimals, but only when arredondarVlrItem is affirmative.
     */
    private void arredondarValores(OpcoesFaturamento op, ValoresPrecoItemPedido val) {
        if (isAffimative(op.getArredondarVlrItem())) {
            // val can be null here because calcularValores calls this method even when no price
            // was found.
            if (val != null) {
                Double valorVenda = arredondaNumero(val.getValorSugerido(), 2);
                Double valMin = arredondaNumero(val.getValorMinimo(), 2);
                Double valMax = arredondaNumero(val.getValorMaximo(), 2);
                Double percComissao = arredondaNumero(val.getComissao().getPercComissao(), 2);
                Double vlrCusto = arredondaNumero(val.getValorCusto(), 2);
                val.setValorSugerido(valorVenda);
                val.setValorMinimo(valMin);
                val.setValorMaximo(valMax);
                val.setValorCusto(vlrCusto);
                val.getComissao().setPercComissao(percComissao);
            }
        }
    }

    /**
     * Commission lookup. The dynamic table evaluates the commission from the proposed unit,
     * minimum and maximum values, the commission and discount percentages and the average days.
     * Every other type, including the code table, reads the commission from the base table price.
     */
    public ComissaoItemPedido findComissao(
            OpcoesFaturamento op,
            UnidadeFatCliente unid,
            Representante rep,
            Produto produto,
            Date dataEmissao,
            Moeda moeda,
            CondicoesPagamento condicoesPagamento,
            String parcelas,
            TipoFrete tipoFrete,
            Empresa empresa,
            Double valorUnitario,
            Double valorMin,
            Double valorMax,
            Double percComissao,
            Double percDesconto,
            NaturezaOperacao natOP,
            Usuario usuario) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        // Average days are computed the same way as in calcularValores. Only the dynamic branch
        // passes them on.
        int nrDiasMedios = helperCondicoesPagamento.calcularNrDiasMedios(condicoesPagamento, parcelas);
        // Table type here is compared with == rather than isEquals, unlike in calcularValores.
        if (op.getTipoTabelaPreco() == EnumConstTipoTabelaPreco.TABELA_PRECO_DINAMICA.getValue()) {
            return serviceCalcValoresTabPrecoDinamica.avaliaComissao(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa, valorUnitario, valorMin, valorMax, percComissao, percDesconto, nrDiasMedios, natOP, usuario);
        } else {
            ValoresPrecoItemPedido val = serviceCalcTabelaBase.findPrecoProduto(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa);
            if (val != null) {
                return val.getComissao();
            }
        }
        // When the base table finds no price, the commission percentage passed in by the caller is
        // returned, wrapped in a new ComissaoItemPedido.
        return new ComissaoItemPedido(percComissao);
    }

    /**
     * Pass-through to the base table service for the sale value of a product on a date, company
     * and currency.
     */
    public Double getValorVendaTabBaseUsoInterno(Produto produto, Date data, Empresa empresa, Moeda moeda) {
        return serviceCalcTabelaBase.getValorVendaTabBaseUsoInterno(produto, data, empresa, moeda);
    }

}
