/*
 * Reads a client's billing options through the DAO by client, by product and client, or as the
 * general set. Before a save, it links each product row back to its options and each item back to
 * its product, so child rows are stored with their parent references set.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamentocliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFaturamentoClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoClienteImpl extends ServiceGenericEntityImpl<OpcoesFaturamentoCliente, Long, DaoOpcoesFaturamentoClienteImpl> {

    @Autowired
    public ServiceOpcoesFaturamentoClienteImpl(DaoOpcoesFaturamentoClienteImpl dao) {
        super(dao);
    }

    @Override
    public OpcoesFaturamentoCliente beforeSave(OpcoesFaturamentoCliente e) {
        // getProdutos() and every product's getItens() must be non-null here. Neither collection
        // is null-checked, unlike the option collections handled by the NFS-e and transport
        // services.
        e.getProdutos().forEach(i -> {
            i.setOpcoesFaturamentoCliente(e);
            i.getItens().forEach(p -> p.setParamNomeclaturaProdutoXML(i));
        });
        return e;
    }

    public OpcoesFaturamentoCliente getParametrizacaoByCliente(Cliente e) {
        return getDao().getParametrizacaoByCliente(e);
    }

    /**
     * The product comes first and the client second, both for this method and for the DAO call.
     */
    public OpcoesFaturamentoCliente getParametrizacaoByClienteAndProduto(Produto p, Cliente c) {
        return getDao().getParametrizacaoByClienteAndProduto(p, c);
    }

    /**
     * Takes no client or product, so the result does not depend on any caller.
     */
    public OpcoesFaturamentoCliente getParametrizacaoGeral() {
        return getDao().getParametrizacaoGeral();
    }
}
