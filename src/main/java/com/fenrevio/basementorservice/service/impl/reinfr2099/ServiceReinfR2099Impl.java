/*
 * Spring service for ReinfR2099 records that layers rules over the generic entity service. An
 * override rejects any record whose company the helper does not report as matriz. Two other
 * operations hand a record to the pre-event service, either to reopen its period for the current
 * user or to build its events for a given user and company.
 */
package com.fenrevio.basementorservice.service.impl.reinfr2099;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.helper.impl.empresa.HelperEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoReinfR2099Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceReinfR2099Impl extends ServiceGenericEntityImpl<ReinfR2099, Long, DaoReinfR2099Impl> {

    /**
     * Pre-event service that reabrirPeriodo and buildEventos both delegate all their work to.
     */
    final ServiceReinfPreEventoImpl serviceReinfPreEventoImpl;
    final ServiceUsuarioImpl serviceUsuarioImpl;
    final HelperEmpresa helperEmpresa;

    /**
     * Spring injects all four beans, and the DAO goes to the generic base class.
     */
    public ServiceReinfR2099Impl(ServiceReinfPreEventoImpl serviceReinfPreEventoImpl,
                                 ServiceUsuarioImpl serviceUsuarioImpl,
                                 HelperEmpresa helperEmpresa,
                                 DaoReinfR2099Impl genericDao) {
        super(genericDao);
        this.serviceReinfPreEventoImpl = serviceReinfPreEventoImpl;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.helperEmpresa = helperEmpresa;
    }

    @Override
    public ReinfR2099 beforeSaveEntity(ReinfR2099 vo) {
        // Na capa do fechamento, deve ser realizada a indicação de que se trata da matriz.
        if (!helperEmpresa.build(vo.getEmpresa()).isEmpresaMatriz()) {
            // Rejection is by exception with a fixed message key, so vo comes back unchanged only
            // when the company check passes.
            throw new ExceptionRuntimeBase("E.ERP.1721.001");
        }
        return vo;
    }

    /**
     * Reabre o período referente, gerando pré-eventos de alteração/retificação
     * para que as informações contidas no evento possam ser alteradas.
     *
     * @param idR2099
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound
     */
    public void reabrirPeriodo(final Long idR2099, final CapsUsuario capsUsuario) throws ExceptionObjNotFound {
        // The record and then the user are loaded before anything is delegated, so a failed lookup
        // surfaces as the declared ExceptionObjNotFound and no pre-event is requested.
        ReinfR2099 vo = getOrThrow(idR2099);
        Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());
        serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(vo, usuario, "1", new Date(), null);
    }

    public ReinfR2099 buildEventos(final ReinfR2099 vo, final Usuario usuario, final Empresa empresa) {
        // The cast assumes criarPreEventos returns the ReinfR2099 it was given; any other object
        // type raises ClassCastException here.
        return (ReinfR2099) serviceReinfPreEventoImpl.criarPreEventos(vo, usuario, empresa);
    }
}
