/*
 * Extends ServiceGenericEntity for VerbaVendaRepItem with Long and adds two overloads of one
 * search.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.VerbaVendaRepItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceVerbaVendaRepItem extends ServiceGenericEntity<VerbaVendaRepItem, Long> {

    /**
     * The no-argument form returns rows as maps keyed by String rather than as entities.
     */
    List<Map<String, Object>> pesquisarVerbasVendaRepGeral();

    /**
     * Takes a Representante and returns a boxed Double, which can be null.
     */
    Double pesquisarVerbasVendaRepGeral(Representante representante);
}
