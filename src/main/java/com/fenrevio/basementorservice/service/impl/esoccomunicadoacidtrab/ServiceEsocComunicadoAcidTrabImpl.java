/*
 * Service for EsocComunicadoAcidTrab records that adds two things to the generic entity base. It
 * links child collections before saving, and it bridges to the pre-event service to check,
 * generate or delete eSocial events. The pre-event service arrives through the constructor with
 * the DAO and is shared by event generation and deletion.
 */
package com.fenrevio.basementorservice.service.impl.esoccomunicadoacidtrab;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocComunicadoAcidTrabImpl;
import com.fenrevio.basementorservice.helpers.impl.esocial.esoccomunicadoacidentetrab.HelperEsocComunicadoAcidTrab;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocComunicadoAcidTrabImpl
        extends ServiceGenericEntityImpl<EsocComunicadoAcidTrab, Long, DaoEsocComunicadoAcidTrabImpl> {

    private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    @Autowired
    public ServiceEsocComunicadoAcidTrabImpl(DaoEsocComunicadoAcidTrabImpl dao, ServiceEsocPreEventoImpl serviceEsocPreEvento) {
        super(dao);
        this.serviceEsocPreEvento = serviceEsocPreEvento;
    }

    @Override
    public EsocComunicadoAcidTrab beforeSave(EsocComunicadoAcidTrab vo) {
        if (vo.getAgentesCausadores() != null) {
            vo.getAgentesCausadores().forEach(i -> i.setEsocComunicadoAcidTrab(vo));
        }
        if (vo.getPartesAtingidas() != null) {
            vo.getPartesAtingidas().forEach(i -> i.setEsocComunicadoAcidTrab(vo));
        }
        return vo;
    }

    public List<EsocPreEvento> getEventos(final Long identificador, Empresa empresa) throws ExceptionEsocial, ExceptionObjNotFound {
        // Loads with getOrThrow, builds a new helper for the record and checks its events against
        // the company, always with the test production constant.
        EsocComunicadoAcidTrab vo = this.getOrThrow(identificador);
        return new HelperEsocComunicadoAcidTrab().build(vo).verificarEventos(vo, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE);
    }

    public void gerarEventoCat(final Long identificador, final Empresa empresa, Usuario usuario) throws ExceptionEsocial {
        // Uses get rather than getOrThrow; when no record matches, the method returns without
        // generating anything.
        EsocComunicadoAcidTrab vo = this.get(identificador);
        if (vo == null) {
            return;
        }
        // Hands the loaded record, user and company to the pre-event service to produce the S-2210
        // event.
        serviceEsocPreEvento.geracaoEventoS2210(vo, usuario, empresa);
    }

    public void apagarEvento(final Long identificador) throws ExceptionEsocial {
        // The identifier goes straight to the pre-event service without loading this service's
        // record first.
        serviceEsocPreEvento.apagarEvento(identificador);
    }

}
