/*
 * Spring service for ParametrizacaoImpostosFrete on top of the generic entity service. It adds
 * three things: a lookup by company group passed straight to the DAO, a beforeSave override that
 * points both child collections (per product and per NCM) back at their parent, and two factory
 * methods. The factories build new, unlinked child rows for a product or an NCM; they get their
 * parent reference from beforeSave once the caller has added them to the matching collection.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoimpostosfrete;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamImpFreteNcmMod;
import com.fenrevio.basementor.model.vo.ParamImpFreteProdMod;
import com.fenrevio.basementor.model.vo.ParametrizacaoImpostosFrete;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoImpostosFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoImpostosFreteImpl extends ServiceGenericEntityImpl<ParametrizacaoImpostosFrete, Long, DaoParametrizacaoImpostosFreteImpl> {

    @Autowired
    public ServiceParametrizacaoImpostosFreteImpl(DaoParametrizacaoImpostosFreteImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever single result the DAO finds for the group, with no extra checks.
     */
    public ParametrizacaoImpostosFrete pesquisarParametrizacaoImpostosFreteModeloFiscalPorGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        return getGenericDao().pesquisarParametrizacaoImpostosFreteModeloFiscalPorGrupoEmpresa(grupoEmpresa);
    }

    @Override
    public ParametrizacaoImpostosFrete beforeSave(ParametrizacaoImpostosFrete p) {
        // Both collections are linked in turn, and neither has a null check, so an empty
        // collection is fine but a null one throws.
        p.getParamImpFreteProdMod().forEach(i -> i.setParametrizacaoImpostosFrete(p));
        p.getParamImpFreteNcmMod().forEach(i -> i.setParametrizacaoImpostosFrete(p));
        return p;
    }

    /**
     * Only the product is set; the parent link is left empty here and filled in by beforeSave.
     */
    public ParamImpFreteProdMod newProduto(Produto produto){
        ParamImpFreteProdMod p = new ParamImpFreteProdMod();
        p.setProduto(produto);
        return p;
    }

    /**
     * Same pattern as newProduto, keyed by NCM instead of product.
     */
    public ParamImpFreteNcmMod newNcm(Ncm ncm){
        ParamImpFreteNcmMod p = new ParamImpFreteNcmMod();
        p.setNcm(ncm);
        return p;
    }

}
