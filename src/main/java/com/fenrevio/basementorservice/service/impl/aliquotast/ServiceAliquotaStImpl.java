/*
 * Looks up ST tax rate records (AliquotaSt) by ST category and destination federative unit,
 * passing queries to the DAO handed to the generic base class. The overload that takes ids first
 * loads the category and the unit through two other services. It then reuses the object-based
 * lookup and turns a null result into a not-found exception. The two services are field-injected,
 * so Spring sets them only after the constructor has run.
 */
package com.fenrevio.basementorservice.service.impl.aliquotast;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.aliquota.ExceptionAliquotaNaoEncontrada;
import com.fenrevio.basementorservice.dao.impl.DaoAliquotaStImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceAliquotaSt;
import com.fenrevio.basementorservice.service.impl.categoriast.ServiceCategoriaStImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAliquotaStImpl extends ServiceGenericEntityImpl<AliquotaSt, Long, DaoAliquotaStImpl> implements ServiceAliquotaSt {

    @Autowired
    ServiceUnidadeFederativaImpl serviceUnidadeFederativa;
    @Autowired
    ServiceCategoriaStImpl serviceCategoriaSt;

    @Autowired
    public ServiceAliquotaStImpl(DaoAliquotaStImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes both arguments straight to the DAO and returns what it finds as is; the id-based
     * overload below treats null as no match.
     */
    public AliquotaSt get(CategoriaSt cat, UnidadeFederativa ufDestino) {
        return getGenericDao().get(cat, ufDestino);
    }

    /**
     * Looks up by destination unit alone and returns a single record.
     */
    public AliquotaSt findByUF(UnidadeFederativa ufDestino) {
        return getGenericDao().findByUF(ufDestino);
    }

    public AliquotaSt get(Long cat, Long ufDestino) throws ExceptionAliquotaNaoEncontrada {
        CategoriaSt categoriaSt = serviceCategoriaSt.get(cat);
        UnidadeFederativa uf = serviceUnidadeFederativa.get(ufDestino);
        AliquotaSt aliquotaSt = this.get(categoriaSt, uf);
        if (aliquotaSt == null) {
            // The message arguments are the category name and the unit abbreviation. Either one
            // becomes an empty string when its lookup returned null, so the exception can still be
            // built.
            throw new ExceptionAliquotaNaoEncontrada("E.ERP.1066.016", new Object[]{categoriaSt != null ? categoriaSt.getNome() : "", uf != null ? uf.getSigla() : ""});
        }
        return aliquotaSt;
    }


}
