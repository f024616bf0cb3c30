/*
 * Extends the generic entity service for GradeCor with two lookups, one by Produto and one by
 * barcode.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceGradeCor extends ServiceGenericEntity<GradeCor, Long>{

    /**
     * One Produto can yield several GradeCor, hence the List.
     */
    List<GradeCor> get(Produto produto);

    /**
     * Returns one GradeCor for the string passed as strip.
     */
    GradeCor getByCodigoBarras(String strip);

}
