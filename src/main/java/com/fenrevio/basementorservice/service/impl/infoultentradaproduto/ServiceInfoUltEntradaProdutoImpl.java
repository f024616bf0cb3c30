/*
 * Picks a product's most recent purchase figures by comparing the latest third-party invoice
 * record with the latest own-invoice record, taken from the two injected invoice services, and
 * passes last-entry lookups straight to the DAO. Each cost or price method fetches one record from
 * each service, optionally for one company. It returns the value from whichever record has the
 * later purchase timestamp. A missing purchase date counts as 0, so a dated record beats an
 * undated one.
 */
package com.fenrevio.basementorservice.service.impl.infoultentradaproduto;

import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfoUltEntradaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoInfoUltEntradaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInfoUltEntradaProdutoImpl extends ServiceGenericEntityImpl<InfoUltEntradaProduto, Long, DaoInfoUltEntradaProdutoImpl> {

    /**
     * Third-party invoice service and the source of data1 in every comparison below; it is set
     * only by the constructor.
     */
    ServiceNotaFiscalTerceirosImpl serviceNFTerc;
    /**
     * Own-invoice service and the source of data2; its value is returned whenever its date is
     * equal to or later than the third-party date.
     */
    ServiceNotaFiscalPropriaImpl serviceNFProp;

    @Autowired
    public ServiceInfoUltEntradaProdutoImpl(DaoInfoUltEntradaProdutoImpl dao, ServiceNotaFiscalTerceirosImpl serviceNFTerc, ServiceNotaFiscalPropriaImpl serviceNFProp) {
        super(dao);
        this.serviceNFTerc = serviceNFTerc;
        this.serviceNFProp = serviceNFProp;
    }

    /**
     * Delegates to the DAO with no company filter; the overload that takes idEmpresa runs the
     * company-scoped query.
     */
    public InfoUltEntradaProduto getUltInfoProd(Long idProduto) {
        return getDao().getUltInfoProd(idProduto);
    }

    public Double getUltimoCustoNF(Long idProduto) {
        CustoProdutoUltimaNF data1 = serviceNFTerc.getUltimoCustoProd(idProduto);
        CustoProdutoUltimaNF data2 = serviceNFProp.getUltimoCustoProd(idProduto);

        // the most recent purchase date wins; ties go to the own invoice
        Long d1 = ((data1) != null && (data1.getDataUltCompra() != null)) ? data1.getDataUltCompra().getTime() : 0;
        Long d2 = ((data2) != null && (data2.getDataUltCompra() != null)) ? data2.getDataUltCompra().getTime() : 0;
        // An absent record contributes 0.0, so when both services return null the comparison is 0
        // against 0 and the result is v2, which is 0.0.
        Double v1 = (data1) != null ? data1.getValorCusto().doubleValue() : 0.0;
        Double v2 = (data2) != null ? data2.getValorCusto().doubleValue() : 0.0;
        // Example: a third-party date of 2000 ms against an own date of 1500 ms gives v1. If only
        // the third-party record exists but has no date, d1 is 0 and the result is v2, which is
        // 0.0.
        return (d1 > d2) ? v1 : v2;
    }

    /**
     * Same date comparison as the single-argument version, scoped to one company, but when only
     * one record is found it is returned directly, whatever its date.
     */
    public Double getUltimoCustoNF(Long idProduto, Long idEmpresa) {
        CustoProdutoUltimaNF data1 = serviceNFTerc.getUltimoCustoProd(idProduto, idEmpresa);
        CustoProdutoUltimaNF data2 = serviceNFProp.getUltimoCustoProd(idProduto, idEmpresa);

        if ((data1 != null) && (data2 == null)) {
            return data1.getValorCusto();
        } else if ((data1 == null) && (data2 != null)) {
            return data2.getValorCusto();
        } else if ((data1 == null) && (data2 == null)) {
            return 0.0;
        }

        // Both records exist at this point. A null purchase date becomes 0, so the dated record
        // wins, and when both are undated the own invoice wins.
        Long d1 = ((data1 != null) && (data1.getDataUltCompra() != null)) ? data1.getDataUltCompra().getTime() : 0;
        Long d2 = ((data2 != null) && (data2.getDataUltCompra() != null)) ? data2.getDataUltCompra().getTime() : 0;
        Double v1 = (data1 != null) ? data1.getValorCusto() : null;
        Double v2 = (data2 != null) ? data2.getValorCusto() : null;
        return (d1 > d2) ? v1 : v2;
    }

    public InfoUltEntradaProduto getUltInfoProd(Long idProduto, Long idEmpresa) {
        return getDao().getUltInfoProd(idProduto, idEmpresa);
    }

    /**
     * Returns the last purchase price rather than the cost, using the same branches as
     * getUltimoCustoNF(idProduto, idEmpresa). The identifier of emp is read before either lookup.
     */
    public Double getUltPrecoCompraNF(Long idProduto, Empresa emp) {
        CustoProdutoUltimaNF data1 = serviceNFTerc.getUltimoCustoProd(idProduto, emp.getIdentificador());
        CustoProdutoUltimaNF data2 = serviceNFProp.getUltimoCustoProd(idProduto, emp.getIdentificador());

        if ((data1 != null) && (data2 == null)) {
            return data1.getValorUltPrecoCompra();
        } else if ((data1 == null) && (data2 != null)) {
            return data2.getValorUltPrecoCompra();
        } else if ((data1 == null) && (data2 == null)) {
            return 0.0;
        }

        Long d1 = ((data1 != null) && (data1.getDataUltCompra() != null)) ? data1.getDataUltCompra().getTime() : 0;
        Long d2 = ((data2 != null) && (data2.getDataUltCompra() != null)) ? data2.getDataUltCompra().getTime() : 0;
        Double v1 = (data1 != null) ? data1.getValorUltPrecoCompra() : null;
        Double v2 = (data2 != null) ? data2.getValorUltPrecoCompra() : null;
        return (d1 > d2) ? v1 : v2;
    }

    /**
     * Variant of the price lookup with no company filter. Unlike the cost method without a company
     * filter, it returns a single present record before comparing dates, and it yields 0.0 only
     * when neither service finds a record.
     */
    public Double getUltPrecoCompraNF(Long idProduto) {
        CustoProdutoUltimaNF data1 = serviceNFTerc.getUltimoCustoProd(idProduto);
        CustoProdutoUltimaNF data2 = serviceNFProp.getUltimoCustoProd(idProduto);

        if ((data1 != null) && (data2 == null)) {
            return data1.getValorUltPrecoCompra();
        } else if ((data1 == null) && (data2 != null)) {
            return data2.getValorUltPrecoCompra();
        } else if ((data1 == null) && (data2 == null)) {
            return 0.0;
        }

        Long d1 = ((data1 != null) && (data1.getDataUltCompra() != null)) ? data1.getDataUltCompra().getTime() : 0;
        Long d2 = ((data2 != null) && (data2.getDataUltCompra() != null)) ? data2.getDataUltCompra().getTime() : 0;
        Double v1 = (data1 != null) ? data1.getValorUltPrecoCompra() : null;
        Double v2 = (data2 != null) ? data2.getValorUltPrecoCompra() : null;
        return (d1 > d2) ? v1 : v2;
    }

}
