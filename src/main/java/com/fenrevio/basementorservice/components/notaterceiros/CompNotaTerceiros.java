/*
 * Static helpers that fetch the third-party invoice service bean from the application context on
 * every call and return a product's cost for a company, looked up by the product identifier.
 */
package com.fenrevio.basementorservice.components.notaterceiros;

import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

public class CompNotaTerceiros {

    /**
     * Falls back to 0.0 when the service finds no last-invoice cost record.
     */
    public static Double getUltimoCustoProd(Produto prod, Empresa emp) {
        ServiceNotaFiscalTerceirosImpl service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
        CustoProdutoUltimaNF ret = service.getUltimoCustoProd(prod.getIdentificador(), emp);
        return ret != null ? ret.getValorCusto().doubleValue() : 0.0;
    }

    /**
     * Unlike getUltimoCustoProd, this applies no fallback and passes the service's value through
     * unchanged.
     */
    public static Double getCustoMedioProd(Produto prod, Empresa emp) {
        ServiceNotaFiscalTerceirosImpl service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
        return service.getCustoMedioProd(prod.getIdentificador(), emp);
    }

    /**
     * Also passes the service's lowest-cost value through unchanged, with no fallback.
     */
    public static Double getMenorCustoProd(Produto prod, Empresa emp) {
        ServiceNotaFiscalTerceirosImpl service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
        return service.getMenorCustoProd(prod.getIdentificador(), emp);
    }

}
