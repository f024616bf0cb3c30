/*
 * Looks up the contabil parametrization for a requisition, matching on company group, product and
 * requisition nature, either straight from the DAO or first from a caller-held list that also
 * collects the results. It can also build entities and DTOs. The getOrThrow variants wrap a get
 * call and turn a null result into an ExceptionParamCtbRequisicao carrying grupo, natureza and
 * produto. beforeSaveEntity links child rows to their parent before the base class saves it.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbrequisicao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbSubEspecie;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.EnumParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbRequisicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceParametrizacaoCtbRequisicao;
import com.fenrevio.touchvomodel.vo.requisicao.web.DTORequisicao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtbRequisicaoImpl
extends ServiceGenericEntityImpl<ParametrizacaoCtbRequisicao, Long, DaoParametrizacaoCtbRequisicaoImpl>
implements ServiceParametrizacaoCtbRequisicao {

    @Autowired
    public ServiceParametrizacaoCtbRequisicaoImpl(DaoParametrizacaoCtbRequisicaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Interface variant: DAO lookup through get; a null result is reported with
     * NENHUMA_PARAETRIZACAO_ENCONTRADA.
     */
    @Override
    public ParametrizacaoCtbRequisicao getOrThrow(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) throws ExceptionParamCtbRequisicao {
        ParametrizacaoCtbRequisicao found = get(grupoEmpresa, produto, naturezaRequisicao);
        if (found == null) {
            throw new ExceptionParamCtbRequisicao(EnumParamCtbRequisicao.NENHUMA_PARAETRIZACAO_ENCONTRADA, new Object[]{grupoEmpresa, naturezaRequisicao, produto});
        }
        return found;
    }

    @Override
    public ParametrizacaoCtbRequisicao get(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) {
        return getGenericDao().get(grupoEmpresa, produto, naturezaRequisicao);
    }

    /**
     * Same contract as the three-argument getOrThrow, but resolves through the cached get, so the
     * list passed in may grow by one entry.
     */
    public ParametrizacaoCtbRequisicao getOrThrow(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao, List<ParametrizacaoCtbRequisicao> cache) throws ExceptionParamCtbRequisicao {
        ParametrizacaoCtbRequisicao found = get(grupoEmpresa, produto, naturezaRequisicao, cache);
        if (found == null) {
            throw new ExceptionParamCtbRequisicao(EnumParamCtbRequisicao.NENHUMA_PARAETRIZACAO_ENCONTRADA, new Object[]{grupoEmpresa, naturezaRequisicao, produto});
        }
        return found;
    }

    /**
     * Scans the list in two passes before falling back to the DAO. The first pass looks for an
     * exact product item and the second for a match on the product's SubEspecie, both within the
     * same natureza. Because the passes are separate, a product match anywhere in the list beats a
     * subespecie match that sits earlier. Example: for cache [A(natureza N, subespecie S),
     * B(natureza N, produto P)] and product P of subespecie S, B is returned. grupoEmpresa is not
     * checked against cached entries, so a list must only hold entries for one group.
     */
    public ParametrizacaoCtbRequisicao get(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao, List<ParametrizacaoCtbRequisicao> cache) {
        // A null or empty list skips both scans and goes straight to the DAO.
        if (cache != null && cache.size() > 0) {
            for (ParametrizacaoCtbRequisicao p : cache) {
                if (p != null && p.getNaturezaRequisicao() != null && p.getNaturezaRequisicao().equals(naturezaRequisicao)) {
                    for (ParametrizacaoCtbProduto prod : p.getParametrizacaoCtbProduto()) {
                        if (prod.getProduto() != null && prod.getProduto().equals(produto)) {
                            return p;
                        }
                    }
                }
            }
            // Reached only when no cached entry lists the product itself; a null produto never
            // matches here.
            for (ParametrizacaoCtbRequisicao p : cache) {
                if (p != null && p.getNaturezaRequisicao() != null && p.getNaturezaRequisicao().equals(naturezaRequisicao)) {
                    for (ParametrizacaoCtbSubEspecie prod : p.getParametrizacaoCtbEspecie()) {
                        if (produto != null && prod.getSubEspecie().equals(produto.getSubEspecie())) {
                            return p;
                        }
                    }
                }
            }
        }

        // Cache miss: DAO lookup by group, product and nature.
        ParametrizacaoCtbRequisicao p = get(grupoEmpresa, produto, naturezaRequisicao);
        if (p == null) {
            p = get(grupoEmpresa, produto, naturezaRequisicao);
        }

        // The DAO result is appended even when it is null. The p != null checks in the scans skip
        // such entries, so a repeated miss queries the DAO again.
        if (cache != null) {
            cache.add(p);
        }
        return p;
    }

    public List<ParametrizacaoCtbRequisicao> getAll(Produto p, Empresa empresa) {
        return getGenericDao().getAll(empresa.getGrupoEmpresa(), p);
    }

    /**
     * Looks up the first parametrization for the company's group and product, ignoring natureza.
     * The error therefore carries null in the natureza slot.
     */
    public ParametrizacaoCtbRequisicao getFirstOrThrow(Empresa empresa, Produto produto) throws ExceptionParamCtbRequisicao {
        ParametrizacaoCtbRequisicao found = getGenericDao().getFirstOrThrow(empresa.getGrupoEmpresa(), produto);
        if (found == null) {
            throw new ExceptionParamCtbRequisicao(EnumParamCtbRequisicao.NENHUMA_PARAETRIZACAO_ENCONTRADA, new Object[]{empresa.getGrupoEmpresa(), null, produto});
        }
        return found;
    }

    /**
     * Same DAO call as getFirstOrThrow, but the result is returned as is, including null.
     */
    public ParametrizacaoCtbRequisicao getFirst(Empresa empresa, Produto produto) {
        return getGenericDao().getFirstOrThrow(empresa.getGrupoEmpresa(), produto);
    }


    /**
     * Converts the found entity to the requested DTO class through buildToDTO. A miss raises
     * ExceptionObjectNotFound with code E.ERP.745.001 and arguments ordered produto, natureza,
     * grupo. That exception needs no throws clause, so it is unchecked.
     */
    public DTORequisicao.DTOParametrizacaoCtbRequisicao getOrThrow(Class dto, GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) {
        ParametrizacaoCtbRequisicao found = getGenericDao().get(grupoEmpresa, produto, naturezaRequisicao);
        if (isNull(found)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.745.001", new Object[]{produto, naturezaRequisicao, grupoEmpresa}));
        }
        return (DTORequisicao.DTOParametrizacaoCtbRequisicao) buildToDTO(found, dto);
    }

    /**
     * Sets the back-reference on every product and subespecie item, so items added with
     * newItemProduto or newItemSubEspecie point to this parent when it is saved.
     */
    @Override
    public ParametrizacaoCtbRequisicao beforeSaveEntity(ParametrizacaoCtbRequisicao e) {
        e.getParametrizacaoCtbProduto().forEach(i -> i.setParametrizacaoCtbRequisicao(e));
        e.getParametrizacaoCtbEspecie().forEach(i -> i.setParametrizacaoCtbRequisicao(e));
        return e;
    }

    /**
     * Builds an unsaved product item with no parent. beforeSaveEntity links it once it is added to
     * a parent's list.
     */
    public ParametrizacaoCtbProduto newItemProduto(Produto p) {
        ParametrizacaoCtbProduto e = new ParametrizacaoCtbProduto();
        e.setProduto(p);
        return e;
    }

    public ParametrizacaoCtbSubEspecie newItemSubEspecie(SubEspecie s) {
        ParametrizacaoCtbSubEspecie e = new ParametrizacaoCtbSubEspecie();
        e.setSubEspecie(s);
        return e;
    }

}
