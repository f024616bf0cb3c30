/*
 * Spring service that creates and looks up CartaoIdentContAcesso records. Creation builds a new
 * card in the service and saves it through DaoCartaoIdentificacaoImpl. Every lookup, whether by
 * code, by recorded code or as the ordered list, goes straight to the DAO unchanged.
 */
package com.fenrevio.basementorservice.service.impl.cartaoidentificacao;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoCartaoIdentificacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCartaoIdentificacao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCartaoIdentificacaoImpl extends ServiceGenericEntityImpl<CartaoIdentContAcesso, Long, DaoCartaoIdentificacaoImpl> implements ServiceCartaoIdentificacao {

    @Autowired
    public ServiceCartaoIdentificacaoImpl(DaoCartaoIdentificacaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Always creates a new record rather than reusing one with the same code, and returns what
     * saveOrUpdate returns, not the local object.
     */
    @Override
    public CartaoIdentContAcesso novoCartaoIdentificacao(String codigoCartao, PessoaContAcesso pessoa) {
        CartaoIdentContAcesso c = new CartaoIdentContAcesso();
        // Both flags start at zero for a new card, whatever the caller passes.
        c.setAtivo((short) 0);
        c.setStatusGravacao((short) 0);
        c.setCodigo(codigoCartao);
        c.setPessoaContAcesso(pessoa);
        // The given code is stored as both codigo and codigoGravado, so a new card is found by
        // either getCartaoIdentificacaoByCodigo or getCartaoIdentificacaoByCodigoGravado.
        c.setCodigoGravado(codigoCartao);
        return getGenericDao().saveOrUpdate(c);
    }

    @Override
    public CartaoIdentContAcesso getCartaoIdentificacaoByCodigo(String codigo) {
        return getGenericDao().getCartaoIdentificacaoByCodigo(codigo);
    }

    @Override
    public CartaoIdentContAcesso getCartaoIdentificacaoByCodigoGravado(String codigo) {
        return getGenericDao().getCartaoIdentificacaoByCodigoGravado(codigo);
    }

    /**
     * The method name as spelled here is the interface contract; it calls the DAO method
     * findCartoesOrdenadosCodigo.
     */
    @Override
    public List<CartaoIdentContAcesso> findCartoesOrdernadosCodigo() {
        return getGenericDao().findCartoesOrdenadosCodigo();
    }
}
