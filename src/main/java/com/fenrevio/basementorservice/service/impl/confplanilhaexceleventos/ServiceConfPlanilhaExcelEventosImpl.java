/*
 * Builds a ConfPlanilhaExcelEventos from the web DTO input, copies the spreadsheet text in as
 * bytes when present, points every item at its parent, then runs the supplied validator. Only a
 * clean validation leads to the inherited saveOrUpdate; otherwise the TempSaveObj is returned with
 * ERRO status, the validator and the unsaved entity.
 */
package com.fenrevio.basementorservice.service.impl.confplanilhaexceleventos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.ConfPlanilhaExcelEventos;
import com.fenrevio.basementorservice.dao.impl.DaoConfPlanilhaExcelEventosImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.confplanilhaexceleventos.web.DTOConfPlanilhaExcelEventos;
import com.fenrevio.touchvomodel.web.WebDTOInputObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfPlanilhaExcelEventosImpl extends ServiceGenericEntityImpl<ConfPlanilhaExcelEventos, Long, DaoConfPlanilhaExcelEventosImpl> {

    @Autowired
    public ServiceConfPlanilhaExcelEventosImpl(DaoConfPlanilhaExcelEventosImpl dao) {
        super(dao);
    }

    public TempSaveObj<ConfPlanilhaExcelEventos> saveOrUpdate(WebDTOInputObject<DTOConfPlanilhaExcelEventos> entity, ValidGeneric<ConfPlanilhaExcelEventos> validator) {
        TempSaveObj temp = new TempSaveObj();
        ConfPlanilhaExcelEventos vo = buildToEntity(entity.getInput());

        // An empty or missing spreadsheet string keeps the value produced by buildToEntity instead
        // of clearing it.
        if (isStrWithData(entity.getInput().getArquivoPlanilha())) {
            vo.setArquivoPlanilha(entity.getInput().getArquivoPlanilha().getBytes());
        }

        // Items need their parent link before validation and saving, because the same entity graph
        // is checked and then persisted.
        vo.getItensConf().forEach(p -> p.setConfPlanilhaExcelEventos(vo));

        temp.setResult(vo);

        validator.isValidData(vo);

        temp.setValidator(validator);

        // Returning early here means nothing is written when any validation error exists.
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }

        temp.setResult(this.saveOrUpdate(vo));
        return temp;
    }

}
