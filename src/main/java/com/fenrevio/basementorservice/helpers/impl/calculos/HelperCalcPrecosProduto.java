/*
 * Builds the inputs for product price calculation and adjusts an item's price range.
 * buildParameters collects the non-null domain objects into a map keyed by each type's canonical
 * class name, and adds the user's group when both user and company are given.
 * buildParametersAvaliacaoComissao adds commission-evaluation values under fixed string keys to a
 * map the caller passes in. calcularValoresMajorados and calculaValoresFrete each rewrite the
 * suggested, minimum and maximum values of a ValoresPrecoItemPedido in place. When both are
 * called, markup and freight build on each other in the order the caller chooses.
 */
package com.fenrevio.basementorservice.helpers.impl.calculos;

import com.fenrevio.basementor.constants.enums.tipofrete.EnumConstTipoFretePercentual;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoes;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.usuarioempresa.ServiceUsuarioEmpresaImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperCalcPrecosProduto extends BaseMethods {

    @Autowired
    private HelperCondicoesPagamento helperCondicoesPagamento;
    @Autowired
    private ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa;

    /**
     * Null arguments are left out of the map, so consumers see a missing key instead of a null
     * value. Keys are the canonical names of the declared types, for example
     * "com.fenrevio.basementor.model.vo.Produto".
     */
    public Map buildParameters(
            OpcoesFaturamento opcoesFaturamento,
            UnidadeFatCliente unidadeFatCliente,
            Representante representante,
            Produto produto,
            Moeda moeda,
            CondicoesPagamento condicoesPagamento,
            TabelaPrecoBaseProduto tabPrecoBaseProduto,
            TabelaPrecoPromocoes tabelaPromo,
            TipoFrete tipoFrete,
            Empresa empresa,
            NaturezaOperacao naturezaOperacao,
            Usuario usuario) {
        Map params = new HashMap();
        if (naturezaOperacao != null) {
            params.put(NaturezaOperacao.class.getCanonicalName(), naturezaOperacao);
        }
        if (opcoesFaturamento != null) {
            params.put(OpcoesFaturamento.class.getCanonicalName(), opcoesFaturamento);
        }
        if (unidadeFatCliente != null) {
            params.put(UnidadeFatCliente.class.getCanonicalName(), unidadeFatCliente);
        }
        if (representante != null) {
            params.put(Representante.class.getCanonicalName(), representante);
        }
        if (produto != null) {
            params.put(Produto.class.getCanonicalName(), produto);
        }
        if (moeda != null) {
            params.put(Moeda.class.getCanonicalName(), moeda);
        }
        if (condicoesPagamento != null) {
            params.put(CondicoesPagamento.class.getCanonicalName(), condicoesPagamento);
        }
        if (tipoFrete != null) {
            params.put(TipoFrete.class.getCanonicalName(), tipoFrete);
        }
        if (empresa != null) {
            params.put(Empresa.class.getCanonicalName(), empresa);
        }
        if (tabPrecoBaseProduto != null) {
            params.put(TabelaPrecoBaseProduto.class.getCanonicalName(), tabPrecoBaseProduto);
        }
        if (tabelaPromo != null) {
            params.put(TabelaPrecoPromocoes.class.getCanonicalName(), tabelaPromo);
        }
        if (usuario != null) {
            params.put(Usuario.class.getCanonicalName(), usuario);
        }
        // The group lookup needs both a user and a company. When no UsuarioEmpresa link is found,
        // the Grupo key is not added.
        if (usuario != null && empresa != null) {
            UsuarioEmpresa usuarioEmpresa = serviceUsuarioEmpresa.getByUserEmpresa(usuario, empresa);
            if (usuarioEmpresa != null) {
                params.put(Grupo.class.getCanonicalName(), usuarioEmpresa.getGrupo());
            }
        }

        return params;
    }

    /**
     * Writes into the caller's map instead of returning a new one. tbp must be non-null because
     * getClass and getValorVenda are called on it. Its key comes from the runtime class, not the
     * declared type that buildParameters uses.
     */
    public void buildParametersAvaliacaoComissao(Double valorUnitario, Double valorMin, Double valorMax, Double percDesconto, Double percComissaoBase, int nrDiasMedios, TabelaPrecoBaseProduto tbp, Map values) {
        values.put(tbp.getClass().getCanonicalName(), tbp);
        values.put("pre_valor_minimo_calc_ped", valorMin);
        values.put("pre_valor_maximo_calc_ped", valorMax);
        values.put("pre_valor_unitario_inf", valorUnitario);
        values.put("pre_perc_desconto_inf", percDesconto);
        values.put("valorVenda", tbp.getValorVenda());
        values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);
        values.put("percentualComissao", percComissaoBase);
    }

    /**
     * Markup is applied only when the billing option for markup at order closing is not
     * affirmative. Otherwise the three values are written back unchanged.
     */
    public void calcularValoresMajorados(
            ValoresPrecoItemPedido ret,
            CondicoesPagamento condicao,
            String parcelas,
            OpcoesFaturamento opFat) {
        Double valorVenda = ret.getValorSugerido();
        Double valorMinimo = ret.getValorMinimo();
        Double valorMaximo = ret.getValorMaximo();
        if (!isAffimative(opFat.getAplicarMajoracaoPrecoFechamentoPedido())) {
            // All three values go through the same call with the same payment condition and
            // installment string.
            valorMaximo = helperCondicoesPagamento.calcularValorTotalMajorado(valorMaximo, condicao, parcelas);
            valorVenda = helperCondicoesPagamento.calcularValorTotalMajorado(valorVenda, condicao, parcelas);
            valorMinimo = helperCondicoesPagamento.calcularValorTotalMajorado(valorMinimo, condicao, parcelas);
        }
        ret.setValorSugerido(valorVenda);
        ret.setValorMinimo(valorMinimo);
        ret.setValorMaximo(valorMaximo);
    }

    public void calculaValoresFrete(TipoFrete tipoFrete, ValoresPrecoItemPedido valores) {
        // Stays 0.0 when no freight type is given.
        Double percFrete = 0.0;
        if (tipoFrete != null) {
            percFrete = tipoFrete.getPercFrete();
        }
        Double valorVenda = valores.getValorSugerido();
        Double valorMinimo = valores.getValorMinimo();
        Double valorMaximo = valores.getValorMaximo();
        // With the DESTACAR_PRECO_FRETE option, each value grows by percFrete percent of itself
        // and the stored freight percentage is reset to 0.0. For example, percFrete 5 and a
        // suggested value of 200.0 give 200 + 5/100*200 = 210.0. With any other option the prices
        // are unchanged and the type's percentage is stored as it is.
        if ((tipoFrete != null) && (isEquals(tipoFrete.getOpcao(), EnumConstTipoFretePercentual.DESTACAR_PRECO_FRETE.getValue()))) {
            valorVenda = valorVenda + (tipoFrete.getPercFrete() / 100 * valores.getValorSugerido());
            valorMinimo = valorMinimo + (tipoFrete.getPercFrete() / 100 * valores.getValorMinimo());
            valorMaximo = valorMaximo + (tipoFrete.getPercFrete() / 100 * valores.getValorMaximo());
            percFrete = 0.0;
        }
        valores.setValorMinimo(valorMinimo);
        valores.setValorMaximo(valorMaximo);
        valores.setValorSugerido(valorVenda);
        valores.setPercFrete(percFrete);

    }

}
