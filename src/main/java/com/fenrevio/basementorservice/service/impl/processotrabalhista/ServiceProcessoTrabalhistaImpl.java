/*
 * Spring service for labor-process eSocial records. saveInterno is the entry path: it converts the
 * DTO to an entity, loads the user and company from their capsules, seeds two pre-events when none
 * exist, then calls the inherited validate-and-save. beforeSave normalises the competence dates
 * and links every child collection back to the parent.
 */
package com.fenrevio.basementorservice.service.impl.processotrabalhista;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoProcessoTrabalhistaImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.processotrabalhista.DTOEsocProcessoTrabalhista;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProcessoTrabalhistaImpl extends ServiceGenericEntityImpl<EsocProcessoTrabalhista, Long, DaoProcessoTrabalhistaImpl> {

    /**
     * Builds each pre-event entry that buildEsocEventos adds.
     */
    @Autowired
    private HelperEsocPreEvento helper;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    private ServiceUsuarioImpl serviceUsuario;

    @Autowired
    public ServiceProcessoTrabalhistaImpl(DaoProcessoTrabalhistaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public EsocProcessoTrabalhista beforeSave(EsocProcessoTrabalhista vo) {
        // ajustando competencias...
        if (vo.getCompetenciaInicial() != null) {
            // Each competence date is replaced by what TDate.getDataInicial or getDataFinal
            // returns for it, and a null date is left untouched.
            vo.setCompetenciaInicial(TDate.getDataInicial(vo.getCompetenciaInicial()));
        }
        if (vo.getCompetenciaFinal() != null) {
            vo.setCompetenciaFinal(TDate.getDataFinal(vo.getCompetenciaFinal()));
        }
        if (vo.getBaseCalculoContribPrevidenciarias() != null) {
            // A null child collection is skipped; otherwise every item gets the back-reference to
            // this vo, so the link is also set from the child side.
            vo.getBaseCalculoContribPrevidenciarias().forEach(i -> i.setProcessoTrabalhista(vo));
        }
        if (vo.getAbonos() != null) {
            vo.getAbonos().forEach(i -> i.setProcessoTrabalhista(vo));
        }
        if (vo.getInformacoesFGTS() != null) {
            vo.getInformacoesFGTS().forEach(i -> i.setProcessoTrabalhista(vo));
        }
        if (vo.getRemuneracoes() != null) {
            vo.getRemuneracoes().forEach(i -> i.setProcessoTrabalhista(vo));
        }
        if (vo.getPreEventosEsocial() != null) {
            vo.getPreEventosEsocial().forEach(i -> i.setProcessoTrabalhista(vo));
        }
        return vo;
    }

    /**
     * Acts only when the pre-event list is null or empty, so an entity that already has pre-events
     * keeps them and a second call adds no duplicates.
     */
    public void buildEsocEventos(EsocProcessoTrabalhista vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (vo.getPreEventosEsocial() == null || vo.getPreEventosEsocial().isEmpty()) {
            vo.setPreEventosEsocial(new ArrayList<>());
            // Adds two entries in this order, EVENTO_PRODUCAO_TESTE then EVENTO_PRODUCAO, each
            // flagged with NAO as a Short; if the second helper call throws, the list already
            // holds the first entry.
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        }
    }

    /**
     * Returns the DAO's list for this process number as is.
     */
    public List<EsocProcessoTrabalhista> getEsocProcessoTrabalhistaByNrProcTrab(String nrProcTrab) {
        return getGenericDao().getEsocProcessoTrabalhistaByNrProcTrab(nrProcTrab);
    }

    /**
     * buildEsocEventos needs the resolved usuario and empresa. It must also run before
     * saveOrUpdateValidate so the seeded pre-events are already on vo. An ExceptionEsocial from it
     * stops the save.
     */
    public TempSaveObj<EsocProcessoTrabalhista> saveInterno(DTOEsocProcessoTrabalhista input, CapsUsuario capsUsuario, CapsEmpresa capsEmpresa, ValidGeneric<EsocProcessoTrabalhista> validator, ValidGenericCrud validCrud) throws ExceptionEsocial {
        EsocProcessoTrabalhista vo = buildToEntity(input);
        Usuario usuario = serviceUsuario.get(capsUsuario.get());
        Empresa empresa = serviceEmpresa.get(capsEmpresa.get());
        buildEsocEventos(vo, usuario, empresa);
        return saveOrUpdateValidate(vo, validator, validCrud);
    }
}
