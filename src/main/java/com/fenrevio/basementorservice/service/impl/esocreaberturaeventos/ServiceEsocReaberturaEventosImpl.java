/*
 * Links each EsocReaberturaEventos record to its eSocial pre-events. beforeSave reloads the
 * pre-event list from the pre-event service when the record has an identifier. buildEsocEventos
 * creates and stores a new pair of pre-events when the record has none, using the injected helper
 * to build them and the pre-event service to save them.
 */
package com.fenrevio.basementorservice.service.impl.esocreaberturaeventos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocReaberturaEventos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocReaberturaEventosImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocReaberturaEventosImpl extends ServiceGenericEntityImpl<EsocReaberturaEventos, Long, DaoEsocReaberturaEventosImpl> {

    /**
     * Supplies the pre-events of an existing record and persists newly built ones.
     */
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private HelperEsocPreEvento helper;

    @Autowired
    public ServiceEsocReaberturaEventosImpl(DaoEsocReaberturaEventosImpl dao) {
        super(dao);
    }

    /**
     * Only a record with an identifier gets its list replaced before saving; a record without one
     * keeps whatever list it already carries.
     */
    @Override
    public EsocReaberturaEventos beforeSave(EsocReaberturaEventos vo) {
        if (!isNull(vo.getIdentificador())) {
            vo.setPreEventosEsocial(serviceEsocPreEvento.getEventosReaberturaEvt(vo));
        }
        return vo;
    }

    public void buildEsocEventos(EsocReaberturaEventos vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        // A record that already has pre-events is left untouched, so calling this again creates
        // and saves nothing.
        if (!isWithData(vo.getPreEventosEsocial())) {
            vo.setPreEventosEsocial(new ArrayList<>());
            // The test-environment event is added first, then the production one; both receive the
            // NAO constant's value converted to a Short.
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            if (isWithData(vo.getPreEventosEsocial())) {
                serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
            }
        }
    }

}
