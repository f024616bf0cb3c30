/*
 * Builds code-numbering parametrizations for asset types and prepares new asset-type links for
 * them. Before a save, it points the child items and asset-type links back at their parent so the
 * relations are stored consistently. Lookups and the next-sequence query are passed straight to
 * the DAO. criarParametrizacaoCodigoBemTipoBem uses ServiceTipoBemImpl to load the requested types
 * and checks each one with findParametrizacaoByTipoBem, so a type is offered as a new link only
 * when no parametrization already claims it.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaocodigobem;

import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBemTipoBem;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCodigoBemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipobem.ServiceTipoBemImpl;
import com.fenrevio.touchvomodel.vo.parametrizacaocodigobem.web.DTOParametrizacaoCodigoBem;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCodigoBemImpl extends ServiceGenericEntityImpl<ParametrizacaoCodigoBem, Long, DaoParametrizacaoCodigoBemImpl> {

    @Autowired
    private ServiceTipoBemImpl serviceTipoBem;

    @Autowired
    public ServiceParametrizacaoCodigoBemImpl(DaoParametrizacaoCodigoBemImpl dao) {
        super(dao);
    }


    /**
     * Sets the parent back-reference on each item and each asset-type link. A collection is
     * skipped when isWithData reports no data, so a null or empty list leaves the entity
     * unchanged.
     */
    @Override
    public ParametrizacaoCodigoBem beforeSaveEntity(ParametrizacaoCodigoBem entity) {
        if (isWithData(entity.getItemParametrizacaoCodigoBem())) {
            entity.getItemParametrizacaoCodigoBem().forEach(i -> i.setParametrizacaoCodigoBem(entity));
        }
        if (isWithData(entity.getTipoBem())) {
            entity.getTipoBem().forEach(i -> i.setParametrizacaoCodigoBem(entity));
        }
        return entity;
    }

    public ParametrizacaoCodigoBemTipoBem findParametrizacaoByTipoBem(TipoBem tipoBem) {
        return getGenericDao().findParametrizacaoByTipoBem(tipoBem);
    }

    /**
     * Passes the prefix, suffix, digit count and type link to the DAO unchanged; the returned
     * string comes from that query.
     */
    public String getMaxSeqCodAuxiliarProd(String prefixo, String sufixo, Integer qtdeCasas, ParametrizacaoCodigoBemTipoBem p) {
        return getGenericDao().getMaxSeqCodAuxiliarProd(prefixo, sufixo, qtdeCasas, p);
    }

    /**
     * Returns one unsaved link DTO for each requested type that is still free, plus a warning for
     * each type that is already linked. For example, ids [1, 2] where type 1 already belongs to a
     * parametrization give one warning and a one-element list. The result list is always set, and
     * is empty when no types load.
     */
    public WebDTOResult<List<DTOParametrizacaoCodigoBem.DTOParametrizacaoCodigoBemTipoBem>> criarParametrizacaoCodigoBemTipoBem(Long[] identificadores) {
        WebDTOResult<List<DTOParametrizacaoCodigoBem.DTOParametrizacaoCodigoBemTipoBem>> result = new WebDTOResult<>();
        List<DTOParametrizacaoCodigoBem.DTOParametrizacaoCodigoBemTipoBem> ret = new ArrayList<>();
        List<TipoBem> tipoBem = serviceTipoBem.gets(identificadores);
        if (isWithData(tipoBem)) {
            for (TipoBem tb : tipoBem) {
                ParametrizacaoCodigoBemTipoBem param = findParametrizacaoByTipoBem(tb);
                if (isNotNull(param)) {
                    // The message receives the type and its current parametrization as text, so
                    // the user can see which parametrization holds the type.
                    result.addWarning(getMessage("E.ERP.2028.001", String.valueOf(tb), String.valueOf(param.getParametrizacaoCodigoBem())));
                } else {
                    ParametrizacaoCodigoBemTipoBem vo = new ParametrizacaoCodigoBemTipoBem();
                    vo.setTipoBem(tb);
                    ret.add(buildToDTOGeneric(vo, DTOParametrizacaoCodigoBem.DTOParametrizacaoCodigoBemTipoBem.class));
                }
            }
        }
        result.setResult(ret);
        return result;
    }
}
