/*
 * Service contract for AliquotaSt entities, adding lookups by CategoriaSt with UnidadeFederativa,
 * by UnidadeFederativa alone, and by id with NCM.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.aliquota.ExceptionAliquotaNaoEncontrada;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAliquotaSt extends ServiceGenericEntity<AliquotaSt, Long> {

    AliquotaSt get(CategoriaSt categoriaSt, UnidadeFederativa uf);

    AliquotaSt findByUF(UnidadeFederativa uf);

    /**
     * This is the only lookup that declares ExceptionAliquotaNaoEncontrada; the other two declare
     * no exception.
     */
    AliquotaSt get(Long id, Long NCM) throws ExceptionAliquotaNaoEncontrada;

}
