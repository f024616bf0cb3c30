package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.dao.interfaces.DaoNotaFiscalPropria;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalPropria;

import java.util.Date;

import org.jdom2.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<NotaFiscalPropria, Long>
        implements ServiceNotaFiscalPropria {

    @Autowired
    public ServiceNotaFiscalPropriaImpl(DaoNotaFiscalPropria genericDao) {
        super(genericDao);
    }

    @Override
    public DaoNotaFiscalPropria getGenericDao() {
        return (DaoNotaFiscalPropria) super.getGenericDao();
    }

    @Override
    public Date getDataUltimaCompraCliente(Cliente cliente) {
        return getGenericDao().getDataUltimaCompraCliente(cliente);
    }

    /**
     * Builds a NotaFiscalPropria from a parsed JDOM XML document, using the given company,
     * accounting, financial and option settings. A fresh helper instance is created on every call.
     * Any failure during processing is propagated to the caller as an Exception.
     */
    @Override
    public NotaFiscalPropria importarNotaPropriaPorXML(Document d, OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceira, OpcoesECommerce opcoesEcommerce, Empresa empresa,
            EmpresaContabilidade empresaContabilidade, EmpresaFinanceiro empresaFinanceira) throws Exception {
        UtilityGeracaoNotaPropriaXML u = new UtilityGeracaoNotaPropriaXML();
        return u.getProcessarNota(d, opcoesFaturamento, opcoesFinanceira, opcoesEcommerce, empresa,
                empresaContabilidade, empresaFinanceira);
    }

}
