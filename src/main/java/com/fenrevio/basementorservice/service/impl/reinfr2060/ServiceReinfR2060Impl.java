/*
 * Spring service for R2060 records, built on the generic entity service and its DAO. Saving is
 * refused unless the company is a matriz, and each item and adjustment is pointed back to its
 * parent first. Deleting is refused while a linked event has the NAO status. Otherwise the
 * record's pre-events are removed before the record itself. Pre-event creation, rectification and
 * exclusion go to ServiceReinfPreEventoImpl, and value recalculation to HelperReinfR2060.
 */
package com.fenrevio.basementorservice.service.impl.reinfr2060;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.helper.impl.empresa.HelperEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.ReinfR2060Ajuste;
import com.fenrevio.basementor.model.vo.ReinfR2060Item;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoReinfR2060Impl;
import com.fenrevio.basementorservice.helpers.impl.reinfr2060.HelperReinfR2060;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;
import com.fenrevio.touchvomodel.vo.reinfr2060.web.DTOReinfR2060;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceReinfR2060Impl extends ServiceGenericEntityImpl<ReinfR2060, Long, DaoReinfR2060Impl> {

    final ServiceReinfPreEventoImpl serviceReinfPreEvento;
    final HelperReinfR2060 helper;
    final HelperEmpresa helperEmpresa;

    public ServiceReinfR2060Impl(ServiceReinfPreEventoImpl serviceReinfPreEvento, HelperReinfR2060 helper, HelperEmpresa helperEmpresa, DaoReinfR2060Impl genericDao) {
        super(genericDao);
        this.serviceReinfPreEvento = serviceReinfPreEvento;
        this.helper = helper;
        this.helperEmpresa = helperEmpresa;
    }

    @Override
    public ReinfR2060 beforeSaveEntity(ReinfR2060 entity) {
        // Fails with E.ERP.1720.001 unless the helper built from the entity's company reports it
        // as matriz.
        if (!helperEmpresa.build(entity.getEmpresa()).isEmpresaMatriz())
            throw new ExceptionRuntimeBase("E.ERP.1720.001");
        if (isWithData(entity.getItens()))
            for (ReinfR2060Item item : entity.getItens()) {
                // Sets the parent link on each item and on each item's adjustments, so children
                // are saved under this record whatever parent they came with.
                item.setR2060(entity);
                if (isWithData(item.getAjustes()))
                    item.getAjustes().forEach(i -> i.setR2060Item(item));
            }
        return entity;
    }

    @Override
    public ReinfR2060 beforeDeleteEntity(ReinfR2060 entity) {
        if (isWithData(entity.getPreEventosReinf())) {
            for (ReinfPreEvento r : entity.getPreEventosReinf()) {
                if (isNotNull(r.getReinfEvento())) {
                    // Any pre-event whose event status equals the NAO value, as a Long, blocks
                    // deletion with E.ERP.1720.002; pre-events without an event are ignored.
                    if (isEquals(r.getReinfEvento().getStatus(), Long.valueOf(EnumConstantsMentorSimNao.NAO.getValue()))) {
                        throw new ExceptionRuntimeBase("E.ERP.1720.002");
                    }
                }
            }
        }
        return entity;
    }

    @Override
    public boolean deleteOnly(ReinfR2060 entity) {
        // Routes deletion through deletarReinfE2060NaoEnviada so pre-events are removed before the
        // record.
        return deletarReinfE2060NaoEnviada(entity);
    }


    public ReinfR2060 buildEventos(ReinfR2060 entity, Usuario usuario, Empresa empresa) {
        // The result is cast back to ReinfR2060, so criarPreEventos must return the entity type it
        // was given, or a ClassCastException follows.
        return (ReinfR2060) serviceReinfPreEvento.criarPreEventos(entity, usuario, empresa);
    }

    public boolean deletarReinfE2060NaoEnviada(ReinfR2060 vo) {
        if (isWithData(vo.getPreEventosReinf())) {
            List<ReinfPreEvento> eventos = vo.getPreEventosReinf();
            // The list is detached and replaced with an empty one, and each pre-event's link to
            // this record is cleared before it is deleted. This way the record no longer refers to
            // them when the DAO removes it.
            vo.setPreEventosReinf(new ArrayList<>());

            for (ReinfPreEvento r : eventos) {
                r.setR2060(null);
                serviceReinfPreEvento.delete(r);
            }
        }

        return getDao().delete(vo);
    }

    public DTOReinfR2060.DTOReinfR2060Ajuste novoAjuste() {
        // Maps a fresh, unsaved adjustment, so the DTO carries only the entity's default field
        // values.
        return buildToDTOGeneric(new ReinfR2060Ajuste(), DTOReinfR2060.DTOReinfR2060Ajuste.class);
    }

    public DTOReinfR2060.DTOReinfR2060Item novoItem() {
        return buildToDTOGeneric(new ReinfR2060Item(), DTOReinfR2060.DTOReinfR2060Item.class);
    }

    public void gerarEventoRetificacao(Long identificador, Short tipoAmbiente, Usuario usuario, Empresa empresa)
            throws ExceptionObjNotFound {
        ReinfR2060 vo = getOrThrow(identificador);
        if (isNotNull(vo)) {

            // Ambiente 1 or 2 becomes the code "1" or "2"; any other value creates nothing. The
            // new pre-events start now and have no end date.
            if (isEquals(tipoAmbiente, (short) 1)) {
                serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(vo, usuario, "1", new Date(), null);
            } else if (isEquals(tipoAmbiente, (short) 2)) {
                serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(vo, usuario, "2", new Date(), null);
            }
        }
    }

    public void gerarEventoExclusao(Long identificador, Short tipoAmbiente, Usuario usuario, Empresa empresa)
            throws ExceptionObjNotFound {
        ReinfR2060 vo = getOrThrow(identificador);
        if (isNotNull(vo)) {

            if (isEquals(tipoAmbiente, (short) 1)) {
                // Uses the same mapping as rectification: 1 or 2 become "1" or "2", with the start
                // set to now and no end date; other values do nothing.
                serviceReinfPreEvento.criarPreEventosExclusao(vo, usuario, "1", new Date(), null);
            } else if (isEquals(tipoAmbiente, (short) 2)) {
                serviceReinfPreEvento.criarPreEventosExclusao(vo, usuario, "2", new Date(), null);
            }
        }
    }

    public DTOReinfR2060.DTOReinfR2060Item recalcularValores(DTOReinfR2060.DTOReinfR2060Item item) {
        // The whole recalculation happens in HelperReinfR2060, working only on the given item DTO.
        return helper.recalcularValores(item);
    }

}
