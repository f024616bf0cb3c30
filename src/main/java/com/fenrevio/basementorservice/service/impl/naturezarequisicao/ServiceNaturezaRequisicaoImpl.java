/*
 * Finds NaturezaRequisicao records for a product within a company group, in lenient and strict
 * forms. get and getFirst return an empty list or null when nothing matches, while getOrThrow and
 * getFirstOrThrow raise ExceptionParamCtbRequisicao. Empresa overloads use its GrupoEmpresa, and
 * the Long overload first loads the product through ServiceProdutoImpl; every path ends in the DAO
 * query get(produto, grupoEmpresa).
 */
package com.fenrevio.basementorservice.service.impl.naturezarequisicao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.EnumParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaRequisicaoImpl
        extends ServiceGenericEntityImpl<NaturezaRequisicao, Long, DaoNaturezaRequisicaoImpl> {

    /**
     * Used only to turn a product id into a Produto in the Long overload of getOrThrow.
     */
    ServiceProdutoImpl serviceProduto;

    @Autowired
    public ServiceNaturezaRequisicaoImpl(DaoNaturezaRequisicaoImpl genericDao,
                                         ServiceProdutoImpl serviceProduto) {
        super(genericDao);
        this.serviceProduto = serviceProduto;
    }

    public List<NaturezaRequisicao> get(Produto produto, GrupoEmpresa grupoEmpresa) {
        // A null product short-circuits to an empty mutable list without querying the DAO.
        if (produto == null) {
            return new LinkedList<>();
        }
        return getGenericDao().get(produto, grupoEmpresa);
    }

    public List<NaturezaRequisicao> get(Produto produto, Empresa empresa) {
        // empresa must not be null, since getGrupoEmpresa is called on it directly.
        return get(produto, empresa.getGrupoEmpresa());
    }

    public List<NaturezaRequisicao> getOrThrow(Produto produto, Empresa empresa) throws ExceptionParamCtbRequisicao {
        return getOrThrow(produto, empresa.getGrupoEmpresa());
    }

    public List<NaturezaRequisicao> getOrThrow(Long produto, Empresa empresa) throws ExceptionParamCtbRequisicao {
        // If the product lookup yields null, the null-product branch below returns an empty list
        // instead of throwing.
        return getOrThrow(serviceProduto.get(produto), empresa.getGrupoEmpresa());
    }

    public List<NaturezaRequisicao> getOrThrow(Produto produto, GrupoEmpresa grupoEmpresa) throws ExceptionParamCtbRequisicao {
        if (produto == null) {
            return new LinkedList<>();
        }
        List<NaturezaRequisicao> res = getGenericDao().get(produto, grupoEmpresa);
        if (res != null && !res.isEmpty()) {
            return res;
        }
        // Reached when the DAO returns null or an empty list; the message arguments are the group,
        // null and the product, in that order.
        throw new ExceptionParamCtbRequisicao(EnumParamCtbRequisicao.NENHUMA_PARAETRIZACAO_ENCONTRADA, new Object[]{grupoEmpresa, null, produto});
    }

    public NaturezaRequisicao getFirstOrThrow(Produto produto, GrupoEmpresa grupoEmpresa) throws ExceptionParamCtbRequisicao {
        List<NaturezaRequisicao> found = getOrThrow(produto, grupoEmpresa);
        // Example: with a null product getOrThrow returns an empty list, so this check fails and
        // the exception is thrown here instead.
        if (found != null && found.size() > 0) {
            return found.get(0);
        }
        throw new ExceptionParamCtbRequisicao(EnumParamCtbRequisicao.NENHUMA_PARAETRIZACAO_ENCONTRADA, new Object[]{grupoEmpresa, null, produto});
    }

    public NaturezaRequisicao getFirst(Produto produto, GrupoEmpresa grupoEmpresa) {
        List<NaturezaRequisicao> found = get(produto, grupoEmpresa);
        // Takes the first element in the DAO's order; a null product or no match gives null.
        if (found != null && found.size() > 0) {
            return found.get(0);
        }
        return null;
    }

    public NaturezaRequisicao getFirstOrThrow(Produto produto, Empresa empresa) throws ExceptionParamCtbRequisicao {
        return getFirstOrThrow(produto, empresa.getGrupoEmpresa());
    }
}
