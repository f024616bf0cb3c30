/*
 * Turns an incoming web DTO into a ConfPlanilhaExcelCotCompra, stores the uploaded spreadsheet
 * text as bytes, links each configuration item back to its parent, validates it, and persists it
 * only when the validator reports no errors. The returned TempSaveObj always carries the
 * validator, and on failure it also carries the unsaved entity and an error status.
 */
package com.fenrevio.basementorservice.service.impl.confplanilhaexcelcotcompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.ConfPlanilhaExcelCotCompra;
import com.fenrevio.basementorservice.dao.impl.DaoConfPlanilhaExcelCotCompraImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.confplanilhaexcelcotcompra.web.DTOConfPlanilhaExcelCotCompra;
import com.fenrevio.touchvomodel.web.WebDTOInputObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfPlanilhaExcelCotCompraImpl extends ServiceGenericEntityImpl<ConfPlanilhaExcelCotCompra, Long, DaoConfPlanilhaExcelCotCompraImpl> {

    @Autowired
    public ServiceConfPlanilhaExcelCotCompraImpl(DaoConfPlanilhaExcelCotCompraImpl dao) {
        super(dao);
    }

    public TempSaveObj<ConfPlanilhaExcelCotCompra> saveOrUpdate(WebDTOInputObject<DTOConfPlanilhaExcelCotCompra> entity, ValidGeneric<ConfPlanilhaExcelCotCompra> validator) {
        TempSaveObj temp = new TempSaveObj();
        ConfPlanilhaExcelCotCompra vo = buildToEntity(entity.getInput());

        // The spreadsheet is replaced only when the input string has data; otherwise whatever
        // buildToEntity produced stays. getBytes() uses the platform default charset.
        if (isStrWithData(entity.getInput().getArquivoPlanilha())) {
            vo.setArquivoPlanilha(entity.getInput().getArquivoPlanilha().getBytes());
        }

        // Back-references are set before validation so that both the validator and the persistence
        // step see each item tied to this parent.
        vo.getItensConf().forEach(p -> p.setConfPlanilhaExcelCotCompra(vo));

        // Set before validation so the error path returns the built entity to the caller.
        temp.setResult(vo);

        validator.isValidData(vo);

        temp.setValidator(validator);

        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }

        // On success the result is replaced by what the inherited saveOrUpdate returns, and the
        // status is left untouched here.
        temp.setResult(this.saveOrUpdate(vo));
        return temp;
    }

}
