/*
 * Spring service for reinstatement records (EsocCadastroReintegracao2298) that builds on the save
 * and delete hooks of the generic entity service. Before a save, each pre-event is linked back to
 * the record. After the save, the employee tied to the record's termination has the dismissal date
 * cleared. Before a delete, the pre-events are deleted first. gerarEventos adds a test pre-event
 * and a production pre-event to a record that has none and saves them.
 */
package com.fenrevio.basementorservice.service.impl.esoccadastroreintegracao2298;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroReintegracao2298;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCadastroReintegracao2298Impl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCadastroReintegracao2298Impl extends ServiceGenericEntityImpl<EsocCadastroReintegracao2298, Long, DaoEsocCadastroReintegracao2298Impl> {


    @Autowired
    public ServiceEsocCadastroReintegracao2298Impl(DaoEsocCadastroReintegracao2298Impl dao) {
        super(dao);
    }

    @Autowired
    private ServiceColaboradorImpl serviceColaborador;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private HelperEsocPreEvento helper;

    @Override
    public EsocCadastroReintegracao2298 beforeSaveEntity(EsocCadastroReintegracao2298 entity) {
        // This checks only for null, so an empty list passes and the loop simply does nothing.
        if (isNotNull(entity.getPreEventosEsocial())) {
            entity.getPreEventosEsocial().forEach((i) -> i.setEsocCadastroReintegracao(entity));
        }
        return entity;
    }

    /**
     * After the reinstatement is stored, the employee reached through getRescisao has dataDemissao
     * set to null and is written with saveOrUpdateOnly. If there is no termination or it has no
     * employee, nothing changes.
     */
    @Override
    public EsocCadastroReintegracao2298 afterSaveEntity(EsocCadastroReintegracao2298 entity) {
        if (isNotNull(entity.getRescisao())) {
            Colaborador colaborador = entity.getRescisao().getColaborador();
            if (isNotNull(colaborador)) {
                colaborador.setDataDemissao(null);
                serviceColaborador.saveOrUpdateOnly(colaborador);
            }
        }
        return entity;
    }

    @Override
    public EsocCadastroReintegracao2298 beforeDeleteEntity(EsocCadastroReintegracao2298 entity) {
        // Runs before the record's own delete, so its pre-events are removed in one call to
        // deleteCollection before the record goes.
        if (isWithData(entity.getPreEventosEsocial())) {
            serviceEsocPreEvento.deleteCollection(entity.getPreEventosEsocial());
        }
        return entity;
    }

    public void gerarEventos(EsocCadastroReintegracao2298 vo, Usuario usuario, Empresa empresa) throws ExceptionObjNotFound, ExceptionEsocial {
        // A null record, or one that already has pre-events, is left alone. Otherwise it works
        // like the other pre-event builders: same user, company and NAO flag, one TESTE event and
        // one PRODUCAO event, saved together.
        if (isNotNull(vo) && (!isWithData(vo.getPreEventosEsocial()))) {
            vo.setPreEventosEsocial(new ArrayList());
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
        }
    }
}
