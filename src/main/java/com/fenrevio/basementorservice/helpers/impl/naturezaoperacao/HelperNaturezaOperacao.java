/*
 * Picks a Double for a Produto and Empresa from a code read from a NaturezaOperacao or a
 * ModeloFiscal, and finds the serie a NaturezaOperacao holds for an Empresa. The public overloads
 * differ in where the code comes from. It can come from the bound natureza, from an explicit
 * natureza, from a ModeloFiscal that may defer to the natureza, or from an enum passed in
 * directly. All of them end in the private enum switch, which asks CompEstoque or
 * ServiceTabelaPrecoBaseImpl for the number.
 */
package com.fenrevio.basementorservice.helpers.impl.naturezaoperacao;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpSugVlrNFe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoEmpresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Spring bean; build returns a new helper holding the NaturezaOperacao passed, and the
 * no-natureza methods of that helper read it.
 */
@Component
public class HelperNaturezaOperacao implements AbstractHelper<NaturezaOperacao> {

    private NaturezaOperacao naturezaOperacao;

    @Override
    public NaturezaOperacao get() {
        return naturezaOperacao;
    }

    /**
     * Returns the serie of the first NaturezaOperacaoEmpresa whose empresa matches emp under
     * ToolMethods.isEquals, or null when none matches; the bound natureza must be set through
     * build first.
     */
    public String getSerie(Empresa emp) {
        Optional<NaturezaOperacaoEmpresa> found = naturezaOperacao.getEmpresas().stream().filter(i -> ToolMethods.isEquals(emp, i.getEmpresa())).findFirst();
        if (found.isPresent()) {
            return found.get().getSerie();
        }
        return null;
    }

    public Double getValorSugConfNatOperacaoNFe(Produto prod, Empresa emp) {
        return getValorSugConfNatOperacaoNFe(naturezaOperacao, prod, emp);
    }

    public Double getValorSugConfNatOperacaoNFe(ModeloFiscal modFiscal, NaturezaOperacao natOperacao, Produto produto, Empresa empresa) {
        return getValorSugConfNatOperacaoNFe(modFiscal, natOperacao, produto, empresa, null);
    }

    public Double getValorSugConfNatOperacaoNFe(ModeloFiscal modFiscal, NaturezaOperacao natOperacao, Produto produto, Empresa empresa, Date dataBaseConsulPrecoMedio) {
        // With no ModeloFiscal, the natureza's own code decides the value. With one, the modelo's
        // code wins unless it is VALOR_NATUREZA_OPERACAO, which hands the choice back to the
        // natureza.
        if (modFiscal == null) {
            return getValorSugConfNatOperacaoNFe(natOperacao, produto, empresa, dataBaseConsulPrecoMedio);
        }
        EnumConstNatOpSugVlrNFe sugValorUnitarioFatNFe = EnumConstNatOpSugVlrNFe.valueOfCodigo(modFiscal.getSugValorUnitarioFatNFe().shortValue());
        Double vlr;
        if (ToolMethods.isEquals(sugValorUnitarioFatNFe, EnumConstNatOpSugVlrNFe.VALOR_NATUREZA_OPERACAO)) {
            vlr = getValorSugConfNatOperacaoNFe(natOperacao, produto, empresa, dataBaseConsulPrecoMedio);
        } else {
            // Any other modelo code goes straight to the switch, so in this branch the natureza's
            // code is not read at all.
            vlr = getSugValorUnitarioFatNFe(sugValorUnitarioFatNFe, produto, empresa, dataBaseConsulPrecoMedio);
        }
        return vlr;
    }

    /**
     * Bypasses both natureza and modelo: tipoVlr alone selects the source.
     */
    public Double getSugValorUnitarioFatNFe(EnumConstNatOpSugVlrNFe tipoVlr, Produto prod, Empresa emp, Date dataBaseConsulPrecoMedio) {
        return getValorSugConfNatOperacaoNFe(tipoVlr, prod, emp, dataBaseConsulPrecoMedio);
    }

    public Double getSugValorUnitarioFatNFe(EnumConstNatOpSugVlrNFe tipoVlr, Produto prod, Empresa emp) {
        return getValorSugConfNatOperacaoNFe(tipoVlr, prod, emp, null);
    }

    public Double getValorSugConfNatOperacaoNFe(Produto prod, Empresa emp, Date dataBaseConsulPrecoMedio) {
        return getValorSugConfNatOperacaoNFe(naturezaOperacao, prod, emp, dataBaseConsulPrecoMedio);
    }

    @Override
    public HelperNaturezaOperacao build(NaturezaOperacao data) {
        HelperNaturezaOperacao helper = new HelperNaturezaOperacao();
        helper.naturezaOperacao = data;
        return helper;
    }

    /**
     * Uses the natureza argument rather than the bound one, with null for the date.
     */
    public Double getValorSugConfNatOperacaoNFe(NaturezaOperacao naturezaOperacao, Produto prod, Empresa emp) {
        return getValorSugConfNatOperacaoNFe(naturezaOperacao, prod, emp, null);
    }

    private Double getValorSugConfNatOperacaoNFe(NaturezaOperacao naturezaOperacao, Produto prod, Empresa emp, Date dataBaseConsulPrecoMedio) {
        // A missing natureza or empresa yields 0 before any code is read or service is fetched.
        if ((naturezaOperacao == null) || (emp == null)) {
            return (double) 0;
        }
        EnumConstNatOpSugVlrNFe tipoVlr = EnumConstNatOpSugVlrNFe.valueOfCodigo(naturezaOperacao.getSugValorUnitarioFatNFe().shortValue());
        return getValorSugConfNatOperacaoNFe(tipoVlr, prod, emp, dataBaseConsulPrecoMedio);
    }

    private Double getValorSugConfNatOperacaoNFe(EnumConstNatOpSugVlrNFe tipoVlr, Produto prod, Empresa emp, Date dataBaseConsulPrecoMedio) {
        // Both collaborators are looked up from the Spring context on every call, whichever branch
        // is then taken.
        CompEstoque comp = Context.get(CompEstoque.class);
        ServiceTabelaPrecoBaseImpl serviceTabPrecoBase = Context.get(ServiceTabelaPrecoBaseImpl.class);

        // dataBaseConsulPrecoMedio is used only by VALOR_CUSTO_MEDIO; the overloads without a date
        // pass null for it.
        switch (tipoVlr) {
            case VALOR_CUSTO_MEDIO:
                return comp.getCustoMedioEstoque(prod, emp, dataBaseConsulPrecoMedio);
            case VALOR_CUSTO_TAB_PRECO:
                return serviceTabPrecoBase.getValorCustoTabPrincipal(prod, emp);
            case VALOR_TRANSFERENCIA:
                return comp.getUltCustoVlrTransf(prod, emp);
            case VALOR_ULT_CUSTO:
                return comp.getUltimoCusto(prod, emp);
            case VALOR_VENDA_TAB_PRECO:
                return serviceTabPrecoBase.getValorVendaTabPrincipal(prod, emp);
            case VALOR_ULT_COMPRA:
                return comp.getUltValorCompra(prod, emp);
            case VALOR_NAO_SUGERIR:
                return (double) 0;
        }
        // Constants with no case also give 0, for example VALOR_NATUREZA_OPERACAO when a natureza
        // itself carries that code.
        return (double) 0;
    }
}
