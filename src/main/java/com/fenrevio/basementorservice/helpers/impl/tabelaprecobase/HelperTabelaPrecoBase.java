/*
 * Fills cost values on price table product lines by looking them up in the stock component. Two
 * flags choose the lookup: invoice-only data or not, and all companies or a single one. build and
 * get keep a single table reference on the bean.
 */
package com.fenrevio.basementorservice.helpers.impl.tabelaprecobase;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorspringcontext.Context;

import org.springframework.stereotype.Component;

@Component
public class HelperTabelaPrecoBase implements AbstractHelper<TabelaPrecoBase> {

    /**
     * Spring beans default to singleton scope, so this field is shared by every caller of build.
     */
    private TabelaPrecoBase tabelaPrecoBase;

    @Override
    public HelperTabelaPrecoBase build(TabelaPrecoBase object) {
        tabelaPrecoBase = object;
        return this;
    }

    @Override
    public TabelaPrecoBase get() {
        return tabelaPrecoBase;
    }

    public void setValorCusto(TabelaPrecoBaseProduto t, Empresa emp, Boolean buscarTodasEmp, Boolean pesqSomenteNF) {
        // The stock component is fetched from the context on each call rather than injected.
        CompEstoque compEstoque = Context.get(CompEstoque.class);
        Double valor = 0.0D;
        // Both flags are unboxed, so they must be non-null; the invoice lookups take ids, while
        // the other lookups take the product and company objects.
        if (pesqSomenteNF) {
            if (buscarTodasEmp) {
                valor = compEstoque.getUltimoCustoNF(t.getProduto().getIdentificador());
            } else {
                valor = compEstoque.getUltimoCustoNF(t.getProduto().getIdentificador(), emp.getIdentificador());
            }
        } else {
            if (buscarTodasEmp) {
                valor = compEstoque.getUltimoCusto(t.getProduto());
            } else {
                valor = compEstoque.getUltimoCusto(t.getProduto(), emp);
            }
        }
        t.setValorCusto(valor);
    }

    /**
     * Makes the same four-way choice as setValorCusto but uses last purchase price lookups:
     * invoice-only prices or any last purchase value, across all companies or for emp only.
     */
    public void setValorPrecoCompra(TabelaPrecoBaseProduto t, Empresa emp, Boolean buscarTodasEmp, Boolean buscarSomenteNF) {
        CompEstoque compEstoque = Context.get(CompEstoque.class);
        Double valor = 0.0D;
        if (buscarSomenteNF) {
            if (buscarTodasEmp) {
                valor = compEstoque.getUltPrecoCompraNF(t.getProduto());
            } else {
                valor = compEstoque.getUltPrecoCompraNF(t.getProduto(), emp);
            }
        } else {
            if (buscarTodasEmp) {
                valor = compEstoque.getUltValorCompra(t.getProduto());
            } else {
                valor = compEstoque.getUltValorCompra(t.getProduto(), emp);
            }
        }
        t.setValorCusto(valor);
    }
}
