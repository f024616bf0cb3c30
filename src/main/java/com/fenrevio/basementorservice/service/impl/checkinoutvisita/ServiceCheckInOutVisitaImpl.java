/*
 * Manages visit check-in/check-out entities together with their photo files. Both saveOrUpdate
 * overloads end in the list version. That version first persists the entity through the DAO so its
 * identifier exists, then links each photo to that identifier and saves it through the binary
 * photo service. The web entry point converts a DTO to an entity, reuses or creates the one photo
 * tied to it, and wraps the result in a TempSaveObj. delete removes the photo before the entity.
 */
package com.fenrevio.basementorservice.service.impl.checkinoutvisita;

import com.fenrevio.basementor.model.vo.CheckInOutVisita;
import com.fenrevio.basementorbinary.model.ArqFotosCheckinoutVisita;
import com.fenrevio.basementorbinary.service.impl.arqfotoscheckinoutvisita.ServiceBinaryArqFotosCheckinoutVisitaImpl;
import com.fenrevio.basementorservice.dao.impl.DaoCheckInOutVisitaImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCheckInOutVisita;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.checkinoutvisita.web.DTOCheckInOutVisita;
import com.fenrevio.touchvomodel.web.WebDTOInputObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCheckInOutVisitaImpl
        extends ServiceGenericEntityImpl<CheckInOutVisita, Long, DaoCheckInOutVisitaImpl>
        implements ServiceCheckInOutVisita {

    ServiceBinaryArqFotosCheckinoutVisitaImpl binaryArqFotosCheckinoutVisitaImpl;

    @Autowired
    public ServiceCheckInOutVisitaImpl(DaoCheckInOutVisitaImpl genericDao, ServiceBinaryArqFotosCheckinoutVisitaImpl binaryArqFotosCheckinoutVisitaImpl) {
        super(genericDao);
        this.binaryArqFotosCheckinoutVisitaImpl = binaryArqFotosCheckinoutVisitaImpl;
    }

    @Override
    public CheckInOutVisita saveOrUpdate(CheckInOutVisita inout, ArqFotosCheckinoutVisita img) {
        // A single photo is wrapped in a list by ToolMethods.toList and takes the list path.
        return saveOrUpdate(inout, ToolMethods.toList(img));
    }

    @Override
    public CheckInOutVisita saveOrUpdate(CheckInOutVisita inout, List<ArqFotosCheckinoutVisita> imgs) {
        // The entity is saved before the photos because each photo takes the identifier this save
        // returns; a null photo list saves the entity alone.
        inout = getGenericDao().saveOrUpdate(inout);
        if (imgs != null) {
            for (ArqFotosCheckinoutVisita img : imgs) {
                // The photo service is fetched from the container with getBean on every pass
                // rather than through the injected field.
                ServiceBinaryArqFotosCheckinoutVisitaImpl service = getBean(ServiceBinaryArqFotosCheckinoutVisitaImpl.class);
                img.setIdCheckinoutVisita(inout.getIdentificador());
                service.saveOrUpdate(img);
            }
        }
        return inout;
    }

    /**
     * Finds a mobile-sent record by user identifier and the device's own id; the mobile import
     * treats a null result as not yet imported.
     */
    public CheckInOutVisita getCheckInOutVisitaMobile(Long idUser, Long idMobile) {
        return getDao().getCheckInOutVisita(idUser, idMobile);
    }

    public TempSaveObj<CheckInOutVisita> saveOrUpdate(WebDTOInputObject<DTOCheckInOutVisita> entity) {
        CheckInOutVisita vo = buildToEntity(entity.getInput());
        // The stored photo is found by visit identifier alone, so on this web path a visit keeps
        // one photo whose content is overwritten.
        ArqFotosCheckinoutVisita arq = binaryArqFotosCheckinoutVisitaImpl.getArqFotosCheckinoutVisita(vo.getIdentificador());
        if (arq == null) {
            arq = new ArqFotosCheckinoutVisita();
        }
        arq.setConteudoArquivo(entity.getInput().getFoto());
        TempSaveObj temp = new TempSaveObj<>();
        temp.setResult(saveOrUpdate(vo, arq));
        return temp;
    }

    @Override
    public boolean delete(CheckInOutVisita vo) {
        // The photo is deleted first, found by visit identifier. The parent class then removes the
        // entity itself, and its boolean is returned.
        Long id = binaryArqFotosCheckinoutVisitaImpl.getArqFotosCheckinoutVisitaIdentificador(vo.getIdentificador());
        binaryArqFotosCheckinoutVisitaImpl.delete(id);
        return super.delete(vo);
    }
}
