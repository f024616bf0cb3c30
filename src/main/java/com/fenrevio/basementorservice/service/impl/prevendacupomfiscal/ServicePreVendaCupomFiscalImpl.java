/*
 * Spring service for PreVendaCupomFiscal entities that adds three queries to the inherited generic
 * operations. Each query passes its arguments unchanged to the injected
 * DaoPreVendaCupomFiscalImpl, reached through getGenericDao(), and returns that answer as is. Any
 * lookup rules or null handling therefore belong to the DAO, not to this class.
 */
package com.fenrevio.basementorservice.service.impl.prevendacupomfiscal;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoPreVendaCupomFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePreVendaCupomFiscal;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreVendaCupomFiscalImpl extends ServiceGenericEntityImpl<PreVendaCupomFiscal, Long, DaoPreVendaCupomFiscalImpl>
        implements ServicePreVendaCupomFiscal {

    @Autowired
    public ServicePreVendaCupomFiscalImpl(DaoPreVendaCupomFiscalImpl genericDao) {
        super(genericDao);
    }


    /**
     * The return type is a Boolean object rather than a primitive, so whatever the DAO yields,
     * including a null, reaches the caller unchanged.
     */
    @Override
    public Boolean pedidoHasPreVenda(PedidoComercio pedido) {
        return getGenericDao().pedidoHasPreVenda(pedido);
    }

    @Override
    public PreVendaCupomFiscal findPreVendaPorNumeroAndEmpresa(Long nrPreVenda, Long idEmpresa) {
        return getGenericDao().findPreVendaPorNumeroAndEmpresa(nrPreVenda, idEmpresa);
    }

    @Override
    public List<PedidoComercio> findPedidosRelacionadosPreVenda(PreVendaCupomFiscal preVenda) {
        return getGenericDao().findPedidosRelacionadosPreVenda(preVenda);
    }
}
