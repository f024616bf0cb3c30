/*
 * Service contract for SetorEmpresa entities, typed with SetorEmpresa and Long, that adds one
 * lookup by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSetorUnidade extends ServiceGenericEntity<SetorEmpresa, Long> {
     /**
      * Returns a List of SetorEmpresa for the given Empresa.
      */
     List<SetorEmpresa> findByEmpresa(Empresa empresa);
}
