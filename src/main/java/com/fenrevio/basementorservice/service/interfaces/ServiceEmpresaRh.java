/*
 * Declares the service for EmpresaRh entities keyed by Long, adding an eSocial-aware save and a
 * lookup of the EmpresaRh for an Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEmpresaRh extends ServiceGenericEntity<EmpresaRh, Long> {

    /**
     * Besides the record, it needs the acting Usuario and the OpcoesESocial. It declares eSocial,
     * JAXB and reflection checked exceptions, and callers must handle all three.
     */
    EmpresaRh saveOrUpdateEsocial(EmpresaRh vo, Usuario usuario, OpcoesESocial opcoesESocial) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection;

    /**
     * Takes an Empresa and returns a single EmpresaRh.
     */
    EmpresaRh getEmpresaRh(Empresa empresa);
}
